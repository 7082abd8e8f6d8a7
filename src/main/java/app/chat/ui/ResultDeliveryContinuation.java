package app.chat.ui;

import com.obbefen.app.core.entity.Result;

/**
 * Coroutine body that passes the stored result to callback at most once. A null callback makes it
 * a no-op.
 */
public final class ResultDeliveryContinuation extends ud.i_2 implements ae.p_2 {
    public final ae.l_2 callback;
    public final Result result;

    public ResultDeliveryContinuation(ae.l_2 callback, Result result, sd.e_2 continuation) {
        super(2, continuation);
        this.callback = callback;
        this.result = result;
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        return new ResultDeliveryContinuation(this.callback, this.result, continuation);
    }

    /**
     * Builds a fresh copy through n, bound to the given continuation, and runs it at once. The
     * final fields are shared by the copy.
     */
    @Override
    public final Object k(Object obj, Object obj2) {
        ResultDeliveryContinuation continuation = (ResultDeliveryContinuation) n((ke.z_2) obj, (sd.e_2) obj2);
        od.x_2 unit = od.x_2.a;
        continuation.r(unit);
        return unit;
    }

    @Override
    public final Object r(Object obj) {
        td.a_2 coroutineSuspended = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(obj);
        ae.l_2 callback = this.callback;
        if (callback != null) {
            callback.l(this.result);
        }
        return od.x_2.a;
    }
}
