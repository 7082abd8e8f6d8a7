/*
 * Suspend lambda that takes an Int message count, stores it on its BaseActivity, logs it, and asks
 * the activity to re-check review eligibility.
 */
package app.startup;

import android.util.Log;

public final class MessageCountCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final BaseActivity owner;
    public int count;

    public MessageCountCoroutine(BaseActivity baseActivity, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = baseActivity;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // The first argument must be a Number; it is unboxed here and again in create, so a null
        // or non-Number value throws before the body runs.
        int intValue = ((Number) object).intValue();

        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) object2;
        MessageCountCoroutine messageCountCoroutine = (MessageCountCoroutine) create(intValue, continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;

        messageCountCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object object, kotlin.coroutines.Continuation continuation) {
        MessageCountCoroutine messageCountCoroutine = new MessageCountCoroutine(this.owner, continuation);

        int intValue = ((Number) object).intValue();
        messageCountCoroutine.count = intValue;
        return messageCountCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;

        kotlin.ResultKt.throwOnFailure(object);
        int i = this.count;
        BaseActivity baseActivity = this.owner;

        // The count is written before the check so requestReviewIfEligible sees it; with the
        // threshold of 5, a count of 4 still fails and 5 passes if the other conditions hold.
        baseActivity.messageCount = i;

        Log.d("BaseActivity", "messageCount: " + i);

        // A review is asked for only when review info is loaded, no review was launched yet and
        // eligibility is set; otherwise this call only logs false.
        baseActivity.requestReviewIfEligible();
        return kotlin.Unit.INSTANCE;
    }
}
