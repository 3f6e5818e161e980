/*
 * Runnable that reads the exception stored on task b and passes it to owner c's listener. It does
 * this only if that listener is still set when the task runs.
 */
package d.c.b.c.a.h;

public final class e implements Runnable {
    public final f c;
    public final o b;

    public e(f owner, o task) {
        this.c = owner;
        this.b = task;
    }

    @Override
    public final void run() {
        // Holding c.b while checking and using c.c stops the listener from changing between the
        // null check and the call.
        synchronized (this.c.b) {
            if (this.c.c != null) {
                a listener = this.c.c;
                o task = this.b;
                Exception exception;
                // The exception is read under the task's own lock a, so a value written under that
                // lock is seen.
                synchronized (task.a) {
                    exception = task.e;
                }
                listener.a(exception);
            }

        }
    }

}
