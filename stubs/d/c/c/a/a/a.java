// Stand-in for Guava's ListenableFuture: a Future that runs listeners when done.
package d.c.c.a.a;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface a extends Future<Object> {
    void a(Runnable listener, Executor executor);
}
