package app.startup;

import com.obbefen.app.MainActivity;

/**
 * Launches ActivityStartup and then SocketConnector into the scope it receives. Both hold the
 * activity.
 */
public final class SecondaryStartupCoroutine extends ud.i_2 implements ae.p_2 {
    public final MainActivity activity;
    public Object scope;

    public SecondaryStartupCoroutine(MainActivity activity, sd.e_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object k(Object object, Object object2) {
        // A fresh instance keeps the scope and runs at once with the unit value.
        SecondaryStartupCoroutine secondaryStartupCoroutine = (SecondaryStartupCoroutine) n((ke.z_2) object, (sd.e_2) object2);
        od.x_2 unit = od.x_2.a;

        secondaryStartupCoroutine.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object object, sd.e_2 continuation) {
        SecondaryStartupCoroutine secondaryStartupCoroutine = new SecondaryStartupCoroutine(this.activity, continuation);
        secondaryStartupCoroutine.scope = object;
        return secondaryStartupCoroutine;
    }

    @Override
    public final Object r(Object object) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;

        w6.c_2.W(object);
        ke.z_2 scope = (ke.z_2) this.scope;
        MainActivity mainActivity = this.activity;
        ae.p_2 startup = new ActivityStartup(mainActivity, null);

        w6.c_2.G(scope, null, 0, startup, 3);

        ae.p_2 socketConnector = new SocketConnector(mainActivity, null);

        w6.c_2.G(scope, null, 0, socketConnector, 3);
        return od.x_2.a;
    }
}
