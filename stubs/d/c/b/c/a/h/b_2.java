// Stand-in for Play Core's OnSuccessListener.
package d.c.b.c.a.h;

public interface b_2 {
    void b(Object result);
}
