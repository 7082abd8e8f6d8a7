package app.data;

/**
 * Preferences edit block that increments the stored counter while it stays within {@code max}.
 */
public final class IncrementCounterCoroutine extends ud.i_2 implements ae.p_2 {

    public final int max;
    public Object prefs;

    public IncrementCounterCoroutine(int max, sd.e_2 completion) {
        super(2, completion);
        this.max = max;
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        return ((IncrementCounterCoroutine) n(obj, (sd.e_2) obj2)).r(od.x_2.a);
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        IncrementCounterCoroutine mutate = new IncrementCounterCoroutine(this.max, continuation);
        mutate.prefs = obj;
        return mutate;
    }

    @Override
    public final Object r(Object o) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(o);
        d1.b_2 prefs = (d1.b_2) this.prefs;
        d1.f_2 keyReplies = PreferenceKeys.KEY_REPLIES_COUNT;

        // A missing value counts as 0, so the first run writes 1 whenever max is at least 1.
        Integer stored = (Integer) prefs.a(keyReplies);
        int counter = (stored != null ? stored.intValue() : 0) + 1;
        // At the cap the write is skipped. With max 3 and 3 stored, 4 is computed but 3 stays. A
        // max of 0 or less never writes.
        if (counter <= this.max) {
            prefs.d(keyReplies, Integer.valueOf(counter));
        }

        return od.x_2.a;
    }
}
