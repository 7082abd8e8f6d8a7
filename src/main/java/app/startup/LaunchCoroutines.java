package app.startup;

/**
 * Launches three coroutines of a {@link BaseActivity} in the given scope.
 */
public final class LaunchCoroutines extends ud.i_2 implements ae.p_2 {
    public final BaseActivity owner;
    public Object scope;

    public LaunchCoroutines(BaseActivity baseActivity, sd.e_2 continuation) {
        super(2, continuation);
        this.owner = baseActivity;
    }

    @Override
    public final Object k(Object object, Object object2) {
        // The arguments are a scope and a continuation. A fresh instance runs at once with the
        // unit value.
        LaunchCoroutines launchCoroutines = (LaunchCoroutines) n((ke.z_2) object, (sd.e_2) object2);
        od.x_2 unit = od.x_2.a;
        launchCoroutines.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object object, sd.e_2 continuation) {
        LaunchCoroutines launchCoroutines = new LaunchCoroutines(this.owner, continuation);
        // The scope is kept on the new instance so that r can launch into it.
        launchCoroutines.scope = object;
        return launchCoroutines;
    }

    @Override
    public final Object r(Object object) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;

        w6.c_2.W(object);
        ke.z_2 coroutineScope = (ke.z_2) this.scope;

        BaseActivity baseActivity = this.owner;

        // All three launches use the same scope and the same trailing arguments: null, 0 and 3.
        w6.c_2.G(coroutineScope, null, 0, new SocketStartCoroutine(baseActivity, null), 3);

        w6.c_2.G(coroutineScope, null, 0, new PrefLoadCoroutine(baseActivity, null), 3);

        w6.c_2.G(coroutineScope, null, 0, new PrefStoreFlowCoroutine(baseActivity, null), 3);

        return od.x_2.a;
    }
}
