// Stand-in for the ads SDK's AdError: a code and a message.
package d.c.b.a.a;

public class a {
    public final int a;
    public final String b;

    public a(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
