/*
 * Sends data as a call through this client's manager. sendRequest packs the data into a request
 * object with one feature and pairs it with a new task completion source. It posts both to the
 * manager's handler together with the current value of manager.i, then returns the completion
 * source's task at once. When the request's d value is nonzero and manager.a() is true, a listener
 * stamped with wall-clock and elapsed time is attached to the task before the call is posted.
 */
package telemetry;

import android.content.Context;
import android.os.SystemClock;

import d5.q_2;

import n4.e_2;

import o4.a0_2;
import o4.m_2;
import o4.v_2;
import o4.x_2;

import helper.h_2;
import helper.j_2;

import app.contacts3.o_2;

public final class TelemetryClient extends e_2 {
    public static final o_2 api;

    static {
        h_2 clientKey = new h_2();
        TelemetryClientBuilder builder = new TelemetryClientBuilder(0);
        api = new o_2("ClientTelemetry.API", builder, clientKey);
    }

    public TelemetryClient(Context context, o_2 clientApi, n4.d_2 options) {
        super(context, clientApi, options);
    }

    public final q_2 sendRequest(j_2 data) {
        o4.j_2 request = new o4.j_2();
        m4.c_2[] features = (m4.c_2[]) (request.b = new m4.c_2[]{w4.c_2.a});
        request.c = false;
        request.e = new l.q_2(21, data);
        // The request is rebuilt from the first one with its features, false and its own d value,
        // so d reaches the check below unchanged.
        request = new o4.j_2(request, features, false, request.d);
        d5.j_2 taskCompletionSource = new d5.j_2();
        o4.e_2 manager = this.h;
        manager.getClass();
        int i = request.d;
        w4.e_2 handler = manager.m;
        q_2 task = taskCompletionSource.a;
        if (i != 0) {
            o4.a_2 apiKey = e;
            v_2 listener;
            if (manager.a()) {
                h_2.v().getClass();
                listener = new v_2(manager, i, apiKey, System.currentTimeMillis(), SystemClock.elapsedRealtime());
            } else {
                listener = null;
            }
            if (listener != null) {
                handler.getClass();
                task.k(new m_2(handler), listener);
            }
        }
        a0_2 call = new a0_2(request, taskCompletionSource, g);
        // The message is queued, not run inline, so sendRequest returns before the call is
        // handled.
        handler.sendMessage(handler.obtainMessage(4, new x_2(call, manager.i.get(), this)));
        return task;
    }
}
