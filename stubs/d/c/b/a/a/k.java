// Stand-in for the ads SDK's FullScreenContentCallback: shown, failed to show, dismissed.
package d.c.b.a.a;

public abstract class k {
    public void a() {
    }

    public void b(a error) {
    }

    public void c() {
    }
}
