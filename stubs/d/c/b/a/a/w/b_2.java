// Stand-in for the ads SDK's initialisation status.
package d.c.b.a.a.w;

public class b_2 {
    public final boolean a;

    public b_2(boolean ready) {
        this.a = ready;
    }
}
