/*
 * Runnable that passes the result of b.e() to owner c's listener, but only while that listener is
 * non-null under lock c.b.
 */
package d.c.b.c.a.h;

public final class g implements Runnable {

    public final h c;
    public final o b;

    public g(h owner, o task) {
        this.c = owner;
        this.b = task;
    }

    @Override
    public final void run() {
        synchronized (this.c.b) {
            if (this.c.c != null) {
                this.c.c.b(this.b.e());
            }

        }
    }

}
