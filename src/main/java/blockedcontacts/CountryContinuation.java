package blockedcontacts;

import app.callbacks.SwitchCollector;

public final class CountryContinuation extends ud.c_2 {
    public final SwitchCollector collector;
    public Object country;
    public int label;

    public CountryContinuation(SwitchCollector switchCollector, sd.e_2 continuation) {
        super(continuation);
        this.collector = switchCollector;
    }

    @Override
    public final Object r(Object obj) {
        this.country = obj;
        // Setting the sign bit lets a() tell this resumed continuation from a new call.
        this.label |= Integer.MIN_VALUE;
        return this.collector.a(null, this);
    }
}
