/*
 * Runnable that, while holding the worker's g lock, calls the worker's b() when its h_2 flag is
 * set, and otherwise hands the stored future to i.n on the worker.
 */
package c.y.r.r;

import androidx.work.impl.workers.ConstraintTrackingWorker;

public class a implements Runnable {

    public final ConstraintTrackingWorker c;
    public final d.c.c.a.a.a b;

    public a(ConstraintTrackingWorker worker,
             d.c.c.a.a.a future) {
        this.c = worker;
        this.b = future;
    }

    @Override
    public void run() {
        synchronized (c.g) {
            if (c.h_2)
                c.b();
            else {
                c.i.n(b);
            }
        }
    }
}
