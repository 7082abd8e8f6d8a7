package app.startup;

import android.util.Log;

/**
 * Receives each message count, stores it on the activity and rechecks review eligibility.
 */
public final class MessageCountCoroutine extends ud.i_2 implements ae.p_2 {
    public final BaseActivity owner;
    public int count;

    public MessageCountCoroutine(BaseActivity baseActivity, sd.e_2 continuation) {
        super(2, continuation);
        this.owner = baseActivity;
    }

    @Override
    public final Object k(Object object, Object object2) {
        int intValue = ((Number) object).intValue();

        sd.e_2 continuation = (sd.e_2) object2;
        // A fresh instance holds the unboxed count and runs at once with the unit value.
        MessageCountCoroutine messageCountCoroutine = (MessageCountCoroutine) n(intValue, continuation);
        od.x_2 unit = od.x_2.a;

        messageCountCoroutine.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object object, sd.e_2 continuation) {
        MessageCountCoroutine messageCountCoroutine = new MessageCountCoroutine(this.owner, continuation);

        int intValue = ((Number) object).intValue();
        messageCountCoroutine.count = intValue;
        return messageCountCoroutine;
    }

    @Override
    public final Object r(Object object) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;

        w6.c_2.W(object);
        int i = this.count;
        BaseActivity baseActivity = this.owner;

        // The count must be stored before the check, which requires at least 5 messages.
        baseActivity.messageCount = i;

        Log.d("BaseActivity", "messageCount: " + i);

        baseActivity.requestReviewIfEligible();
        return od.x_2.a;
    }
}
