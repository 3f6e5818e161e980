/*
 * Robolectric tests for the o, p0 and c.y.r.r.a classes. The first two tests complete an o with f
 * and a value or g and an exception and check which listeners added through b or a are called and
 * whether p's counter a reaches zero. The third runs p0 against a local Binder that decodes each
 * transaction into text, and the last runs c.y.r.r.a with a ConstraintTrackingWorker and a
 * Listenable delegate and reads the worker's future i.
 */
package d.c.b.c.a;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import d.c.b.c.a.e.p0;
import d.c.b.c.a.h.o;
import d.c.b.c.a.h.p;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayCoreTest {
    /**
     * A CompletableFuture that runs each added listener on the given executor once it completes,
     * normally or with an error; used as the delegate in the worker test.
     */
    static class Listenable extends CompletableFuture<Object> implements d.c.c.a.a.a {
        public void a(Runnable r, Executor ex) {
            whenComplete((v, t) -> ex.execute(r));
        }
    }

    @Test
    public void taskSuccessReachesListenerAndOpensLatch() {
        o task = new o();
        p latch = new p(null);
        List<Object> got = new ArrayList<>();
        // Listeners are added by chaining b; after f("ok") the list holds the value and the
        // latch's counter is zero.
        task.b(got::add).b(latch);
        task.f("ok");
        assertEquals(List.of("ok"), got);
        assertEquals(0, latch.a.getCount());
    }

    @Test
    public void taskFailureReachesFailureListenersOnlyAndLateOnes() {
        o task = new o();
        p latch = new p(null);
        List<Object> got = new ArrayList<>();
        Exception boom = new Exception("boom");
        // Only listeners added with a get the exception, including one added after g; the one
        // added with b before g is never called.
        task.a(latch).b(got::add);
        task.g(boom);
        task.a(got::add);
        assertEquals(0, latch.a.getCount());
        assertEquals(List.of(boom), got);
    }

    @Test
    public void callbackProxyTransactsCodesAndBundles() {
        List<String> got = new ArrayList<>();
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The remote checks the interface token, then reads each bundle as a 1 marker and
                // the bundle, recording the code and each bundle's k value.
                data.enforceInterface("com.google.android.play.core.assetpacks.protocol."
                        + "IAssetPackExtractionServiceCallback");
                StringBuilder s = new StringBuilder().append(code);
                while (data.dataAvail() > 0) {
                    assertEquals(1, data.readInt());
                    s.append(' ').append(data.readBundle().getString("k"));
                }
                got.add(s.toString());
                return true;
            }
        };
        p0 proxy = new p0(remote);
        proxy.F4(bundle("a"));
        proxy.G1(bundle("b"), bundle("c"));
        proxy.a2(bundle("d"));
        // F4 sends code 3 with one bundle, G1 code 2 with two, a2 code 4 with one, in call order.
        assertEquals(List.of("3 a", "2 b c", "4 d"), got);
    }

    private static Bundle bundle(String v) {
        Bundle b = new Bundle();
        b.putString("k", v);
        return b;
    }

    @Test
    public void workerTakesDelegateResultOrRetries() throws Exception {
        ConstraintTrackingWorker worker = new ConstraintTrackingWorker();
        Listenable delegate = new Listenable();
        // Run before the delegate completes, worker.i stays pending; completing the delegate with
        // done then sets it, since Listenable calls back on completion.
        new c.y.r.r.a(worker, delegate).run();
        assertFalse(worker.i.isDone());
        delegate.complete("done");
        assertEquals("done", worker.i.get());

        ConstraintTrackingWorker unmet = new ConstraintTrackingWorker();
        // With h_2 set, worker.i holds RETRY without the delegate ever completing.
        unmet.h_2 = true;
        new c.y.r.r.a(unmet, new Listenable()).run();
        assertEquals(ConstraintTrackingWorker.Result.RETRY, unmet.i.get());
    }
}
