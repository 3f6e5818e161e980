// Stand-in for Play Core's Task: completes once; listeners run on the completing thread,
// or at once on the adding thread when already complete.
package d.c.b.c.a.h;

import java.util.ArrayList;
import java.util.List;

public class o {
    public final Object a = new Object();
    public Exception e;
    private Object result;
    private boolean complete;
    private final List<h> successes = new ArrayList<>();
    private final List<f> failures = new ArrayList<>();

    public Object e() {
        synchronized (a) {
            return result;
        }
    }

    /**
     * Listeners run on the thread that adds them or completes the task, whereas Play Core runs
     * listeners given without an executor on the main thread.
     */
    public o b(b_2 listener) {
        h holder = new h(listener);
        synchronized (a) {
            successes.add(holder);
            if (!complete || e != null) {
                return this;
            }
        }
        new g(holder, this).run();
        return this;
    }

    public o a(a listener) {
        f holder = new f(listener);
        synchronized (a) {
            failures.add(holder);
            if (!complete || e == null) {
                return this;
            }
        }
        new e(holder, this).run();
        return this;
    }

    public void f(Object value) {
        List<h> holders;
        synchronized (a) {
            finish();
            result = value;
            holders = new ArrayList<>(successes);
        }
        for (h holder : holders) {
            new g(holder, this).run();
        }
    }

    public void g(Exception exception) {
        List<f> holders;
        synchronized (a) {
            finish();
            e = exception;
            holders = new ArrayList<>(failures);
        }
        for (f holder : holders) {
            new e(holder, this).run();
        }
    }

    private void finish() {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        complete = true;
    }
}
