// Stand-in for Play Core's holder of a task's success listener (run by g).
package d.c.b.c.a.h;

public class h {
    public final Object b = new Object();
    public b_2 c;

    public h(b_2 listener) {
        this.c = listener;
    }
}
