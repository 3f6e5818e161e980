// Stand-in for the ads SDK's AdRequest and its builder (no targeting options kept).
package d.c.b.a.a;

public class e {
    public e(a builder) {
    }

    public static class a {
    }
}
