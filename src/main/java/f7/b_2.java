/*
 * Completion callback for one report send started by c_2.b. A non-null exception goes straight to
 * the task source j. Otherwise, when k is set, it starts a thread with a latch and blocks for up
 * to two seconds waiting on that latch. It then calls j.c with the report l.
 */
package f7;

import d5.TaskCompletionSource;
import app.dispatch.m0_2;
import x3.g_2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class b_2 implements g_2 {
    public final c_2 i;
    public final TaskCompletionSource j;
    /**
     * Set by c_2 when the send happens within two seconds of its creation.
     */
    public final boolean k;
    public final z6.a_2 l;

    public b_2(c_2 sender, TaskCompletionSource callback, boolean waitForFlush, z6.a_2 report) {
        this.i = sender;
        this.j = callback;
        this.k = waitForFlush;
        this.l = report;
    }

    @Override
    public final void b(Exception e) {
        c_2 sender = this.i;
        TaskCompletionSource callback = this.j;
        // On failure j.c is never called and no thread is started.
        if (e != null) {
            callback.b(e);
            return;
        }
        if (this.k) {
            CountDownLatch latch = new CountDownLatch(1);
            new Thread(new m0_2(sender, 21, latch)).start();
            boolean interrupted = false;
            try {
                // Waits up to two seconds for the flush, ignoring interrupts until the end
                long remaining = TimeUnit.SECONDS.toNanos(2L);
                long deadline = System.nanoTime() + remaining;
                // Each interrupt is recorded and the wait resumes with the time left, so an
                // interrupt after 0.5 s leaves about 1.5 s; await with zero or negative time
                // returns at once.
                while (true) {
                    try {
                        latch.await(remaining, TimeUnit.NANOSECONDS);
                        break;
                    } catch (InterruptedException ignored) {
                        interrupted = true;
                        remaining = deadline - System.nanoTime();
                    }
                }
            } finally {
                if (interrupted) {
                    // Restores the interrupt flag for callers once the waiting ends.
                    Thread.currentThread().interrupt();
                }
            }
        }
        callback.c(this.l);
    }
}
