/*
 * Suspend lambda that handles each Result for MainActivity. It sets the main navigation's verified
 * flag from whether the result is still loading, and shows a short "something went wrong" toast
 * for an error result. invoke clones itself with the result through create and runs the body at
 * once; nothing suspends.
 */
package app.startup;

import app.binding2.MainBindingBase;
import app.entity.serializers.ErrorResult;
import app.entity.serializers.LoadingResult;
import com.obbefen.app.MainActivity;
import com.obbefen.app.core.entity.Result;

import obbefen.com.textmagicmessenger.R;

public final class ResultErrorHandler extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final MainActivity activity;
    public Object result;

    public ResultErrorHandler(MainActivity activity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        ResultErrorHandler resultErrorHandler = (ResultErrorHandler) create((Result) object, (kotlin.coroutines.Continuation) object2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;

        resultErrorHandler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        ResultErrorHandler resultErrorHandler = new ResultErrorHandler(this.activity, continuation);
        resultErrorHandler.result = object;
        return resultErrorHandler;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        kotlin.ResultKt.throwOnFailure(object);
        Result result = (Result) this.result;
        MainActivity activity = this.activity;
        MainBindingBase mainBindingBase = activity.binding;

        // binding must be set, or checkNotNull throws; this handler may run only while the
        // activity's view binding exists.
        kotlin.jvm.internal.Intrinsics.checkNotNull(mainBindingBase);

        // setVerified gets true only for a LoadingResult; every other result, including an
        // ErrorResult, sets false.
        Boolean isLoading = result instanceof LoadingResult;

        mainBindingBase.mainNav.setVerified(isLoading);

        // Only an ErrorResult adds a toast; the verified flag has already been set to false for it
        // above.
        if (result instanceof ErrorResult) {
            android.widget.Toast.makeText(activity, R.string.something_went_wrong, android.widget.Toast.LENGTH_SHORT).show();
        }

        return kotlin.Unit.INSTANCE;
    }
}
