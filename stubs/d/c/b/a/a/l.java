// Stand-in for the ads SDK's LoadAdError.
package d.c.b.a.a;

public class l extends a {
    public l(int code, String message) {
        super(code, message);
    }
}
