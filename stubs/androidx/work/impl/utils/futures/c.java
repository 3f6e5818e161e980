// Stand-in for WorkManager's SettableFuture: complete(...) sets it, n(other) follows another future.
package androidx.work.impl.utils.futures;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import d.c.c.a.a.a;

public class c extends CompletableFuture<Object> {
    // Completes this future with the other future's outcome once that one is done.
    public boolean n(a future) {
        if (isDone()) {
            return false;
        }
        // Later complete() calls still win here; WorkManager's SettableFuture rejects set() after
        // setFuture.
        future.a(() -> {
            try {
                complete(future.get());
            } catch (CancellationException e) {
                cancel(false);
            } catch (ExecutionException e) {
                completeExceptionally(e.getCause());
            } catch (InterruptedException e) {
                completeExceptionally(e);
            }
        }, Runnable::run);
        return true;
    }
}
