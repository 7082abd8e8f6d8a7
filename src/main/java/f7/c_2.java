/*
 * Sends reports through a transport h and keeps a bounded single-thread executor whose queue size
 * and interval come from a configuration object. a() maintains a counter j from 0 to 100 that
 * rises while the queue is full and falls while it is not, one step per elapsed interval. b()
 * wraps a report as a highest-priority event and hands it to h together with a b_2 callback.
 */
package f7;

import a4.q_2;
import android.os.SystemClock;
import android.util.Log;
import app.work.store.l_2;
import b7.g2_2;
import d5.TaskCompletionSource;
import x3.d_2;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class c_2 {
    public final double a;
    public final double b;
    // interval in milliseconds
    public final long c;
    public final q_2 h;
    public final l_2 i;
    // creation time from SystemClock.elapsedRealtime()
    public final long d;
    // queue capacity
    public final int e;
    public final ArrayBlockingQueue f;
    public final ThreadPoolExecutor g;
    /**
     * Counter that a() keeps between 0 and 100.
     */
    public int j;
    /**
     * Wall-clock time of the last change of j; 0 until a() first runs.
     */
    public long k;

    public c_2(q_2 transport, g7.b_2 config, l_2 listener) {
        this.a = config.d;
        this.c = config.f * 1000L;
        this.b = config.e;
        this.h = transport;
        this.i = listener;
        this.d = SystemClock.elapsedRealtime();
        int capacity = (int) this.a;
        this.e = capacity;
        this.f = new ArrayBlockingQueue(capacity);
        // One thread and a queue of capacity e; a() also reads the queue f to test whether it is
        // full.
        this.g = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, this.f);
        this.j = 0;
        this.k = 0L;
    }

    public final int a() {
        if (this.k == 0L) {
            this.k = System.currentTimeMillis();
        }

        // Counts whole intervals since k, and partial time carries over because k moves only when
        // j changes. With c = 60000 and 150000 ms elapsed, intervals is 2, so j = 5 becomes 7 with
        // a full queue and 3 otherwise.
        int intervals = (int) ((System.currentTimeMillis() - this.k) / this.c);
        int updated;
        if (this.f.size() == this.e) {
            updated = Math.min(100, this.j + intervals);
        } else {
            updated = Math.max(0, this.j - intervals);
        }

        if (this.j != updated) {
            this.j = updated;
            this.k = System.currentTimeMillis();
        }

        return updated;
    }

    public final void b(z6.a_2 report, TaskCompletionSource callback) {
        String message = "Sending report through Google DataTransport: " + report.b;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", message, null);
        }

        // Reports sent within 2000 ms of construction make b_2 wait for the flush before
        // completing.
        boolean recentlyStarted = SystemClock.elapsedRealtime() - this.d < 2000L;
        d_2 priority = d_2.HIGHEST;
        g2_2 payload = report.a;
        x3.a_2 event = new x3.a_2(payload, priority, null);
        b_2 scheduleCallback = new b_2(this, callback, recentlyStarted, report);
        this.h.a(event, scheduleCallback);
    }
}
