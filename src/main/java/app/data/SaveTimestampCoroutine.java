package app.data;

/**
 * Preferences edit block that stores {@code timestamp}.
 */
public final class SaveTimestampCoroutine extends ud.i_2 implements ae.p_2 {

    public final long timestamp;
    public Object prefs;

    public SaveTimestampCoroutine(long j, sd.e_2 continuation) {
        super(2, continuation);
        this.timestamp = j;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        // Runs once on a fresh copy bound to obj. The return is always Unit.
        SaveTimestampCoroutine mutate = (SaveTimestampCoroutine) n(obj, (sd.e_2) obj2);
        od.x_2 unit = od.x_2.a;
        mutate.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        // The copy keeps timestamp, so every run writes the value given at construction.
        SaveTimestampCoroutine mutate = new SaveTimestampCoroutine(this.timestamp, continuation);
        mutate.prefs = obj;
        return mutate;
    }

    @Override
    public final Object r(Object o) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(o);
        ((d1.b_2) this.prefs).d(PreferenceKeys.KEY_LAST_APP_VERSION_DIALOG, Long.valueOf(this.timestamp));
        return od.x_2.a;
    }
}
