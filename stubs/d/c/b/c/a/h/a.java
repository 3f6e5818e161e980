// Stand-in for Play Core's OnFailureListener.
package d.c.b.c.a.h;

public interface a {
    void a(Exception e);
}
