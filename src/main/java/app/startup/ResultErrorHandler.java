package app.startup;

import app.binding2.MainBindingBase;
import app.entity.serializers.ErrorResult;
import app.entity.serializers.LoadingResult;
import com.obbefen.app.MainActivity;
import com.obbefen.app.core.entity.Result;

import obbefen.com.textmagicmessenger.R;

/**
 * Receives each Result and updates the drawer header's loading state. An ErrorResult also passes
 * something_went_wrong to the activity.
 */
public final class ResultErrorHandler extends ud.i_2 implements ae.p_2 {
    public final MainActivity activity;
    public Object result;

    public ResultErrorHandler(MainActivity activity, sd.e_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object k(Object object, Object object2) {
        // Each call builds a fresh handler holding the result, then runs it at once with the unit
        // value.
        ResultErrorHandler resultErrorHandler = (ResultErrorHandler) n((Result) object, (sd.e_2) object2);
        od.x_2 unit = od.x_2.a;

        resultErrorHandler.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object object, sd.e_2 continuation) {
        ResultErrorHandler resultErrorHandler = new ResultErrorHandler(this.activity, continuation);
        resultErrorHandler.result = object;
        return resultErrorHandler;
    }

    @Override
    public final Object r(Object object) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;

        w6.c_2.W(object);
        Result result = (Result) this.result;
        MainActivity activity = this.activity;
        MainBindingBase mainBindingBase = activity.binding;

        // The binding is used directly below, so it must already be set.
        u6.i_2.l(mainBindingBase);

        // Any result other than LoadingResult, including an error, turns loading off.
        Boolean isLoading = result instanceof LoadingResult;

        mainBindingBase.drawerHeader.setLoading(isLoading);

        if (result instanceof ErrorResult) {
            u6.i_2.F0(activity, R.string.something_went_wrong);
        }

        return od.x_2.a;
    }
}
