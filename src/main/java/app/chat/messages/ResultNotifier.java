package app.chat.messages;

import com.obbefen.app.core.entity.Result;

/**
 * Passes result to the listener once when run. A null listener makes the run a no-op.
 */
public final class ResultNotifier extends ud.i_2 implements ae.p_2 {
    public final ae.l_2 listener;

    public final Result result;

    public ResultNotifier(ae.l_2 listener, Result result, sd.e_2 continuation) {
        super(2, continuation);
        this.listener = listener;
        this.result = result;
    }

    @Override
    public final Object k(Object scope, Object continuation) {
        ResultNotifier notifier = (ResultNotifier) this.n((ke.z_2) scope, (sd.e_2) continuation);
        od.x_2 unit = od.x_2.a;
        notifier.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object value, sd.e_2 continuation) {
        // The scope value is ignored; only the listener and the result carry over.
        return new ResultNotifier(this.listener, this.result, continuation);
    }

    @Override
    public final Object r(Object result) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(result);
        ae.l_2 listener = this.listener;
        if (listener != null) {
            listener.l(this.result);
        }

        return od.x_2.a;
    }
}
