package app.data;

/**
 * Preferences edit block that removes the stored message draft.
 */
public final class ClearTagCacheCoroutine extends ud.i_2 implements ae.p_2 {

    public Object prefs;

    public ClearTagCacheCoroutine(int i, sd.e_2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Object k(Object obj, Object obj2) {
        // Runs once on a fresh copy and returns Unit regardless of what r gives back.
        ClearTagCacheCoroutine mutate = (ClearTagCacheCoroutine) n(obj, (sd.e_2) obj2);
        od.x_2 unit = od.x_2.a;
        mutate.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        // Always passes 2, whatever value this instance was built with, so the copy does not
        // inherit the constructor's i.
        ClearTagCacheCoroutine mutate = new ClearTagCacheCoroutine(2, continuation);
        mutate.prefs = obj;
        return mutate;
    }

    @Override
    public final Object r(Object o) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(o);
        ((d1.b_2) this.prefs).c(PreferenceKeys.KEY_MESSAGE_DRAFT);
        return od.x_2.a;
    }
}
