package blockedcontacts;

import app.callbacks.SwitchCollector;

/**
 * Continuation for a() that keeps the resumed value in phoneNumber.
 */
public final class PhoneContinuation extends ud.c_2 {
    public final SwitchCollector collector;
    public int label;
    public Object phoneNumber;

    public PhoneContinuation(SwitchCollector switchCollector, sd.e_2 continuation) {
        super(continuation);
        this.collector = switchCollector;
    }

    @Override
    public final Object r(Object obj) {
        this.phoneNumber = obj;
        // Setting the sign bit lets a() tell this resumed continuation from a new call.
        this.label |= Integer.MIN_VALUE;
        return this.collector.a(null, this);
    }
}
