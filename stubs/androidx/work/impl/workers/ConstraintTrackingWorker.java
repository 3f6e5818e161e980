// Stand-in for WorkManager's ConstraintTrackingWorker: only the state the delegate hand-off uses.
package androidx.work.impl.workers;

import androidx.work.impl.utils.futures.c;

/**
 * No Context or WorkerParameters constructor, unlike WorkManager's worker.
 */
public class ConstraintTrackingWorker {
    public enum Result { RETRY }

    public final Object g = new Object();
    public volatile boolean h_2;
    public final c i = new c();

    // Constraints became unmet: ask to run again later.
    public void b() {
        i.complete(Result.RETRY);
    }
}
