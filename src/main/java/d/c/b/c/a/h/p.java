/*
 * Releases a one-count latch on either a success or a failure callback, so a thread waiting on a
 * is freed whichever way the outcome arrives.
 */
package d.c.b.c.a.h;

import java.util.concurrent.CountDownLatch;

public final class p implements b_2, a {

    public p(byte[] unused) {
        // With a count of 1, the first callback opens the latch; any later countDown on a zero
        // latch has no effect.
        this.a = new CountDownLatch(1);
    }

    public final CountDownLatch a;

    @Override
    public final void b(Object result) {
        this.a.countDown();
    }

    @Override
    public final void a(Exception exception) {
        this.a.countDown();
    }

}
