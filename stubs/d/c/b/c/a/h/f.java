// Stand-in for Play Core's holder of a task's failure listener (run by e).
package d.c.b.c.a.h;

public class f {
    public final Object b = new Object();
    public a c;

    public f(a listener) {
        this.c = listener;
    }
}
