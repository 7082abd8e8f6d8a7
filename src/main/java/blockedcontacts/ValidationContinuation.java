package blockedcontacts;

import app.callbacks.SwitchCollector;

public final class ValidationContinuation extends ud.c_2 {
    public final SwitchCollector collector;
    public int label;
    public Object validation;

    public ValidationContinuation(SwitchCollector switchCollector, sd.e_2 continuation) {
        super(continuation);
        this.collector = switchCollector;
    }

    @Override
    public final Object r(Object obj) {
        this.validation = obj;
        // Setting the sign bit lets a() tell this resumed continuation from a new call.
        this.label |= Integer.MIN_VALUE;
        return this.collector.a(null, this);
    }
}
