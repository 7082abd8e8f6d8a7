package app.startup;

import com.obbefen.app.MainActivity;

/**
 * Launches five startup coroutines into the scope it receives.
 */
public final class MainStartupCoroutine extends ud.i_2 implements ae.p_2 {
    public final MainActivity activity;
    public Object scope;

    public MainStartupCoroutine(MainActivity activity, sd.e_2 continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Object k(Object object, Object object2) {
        // A fresh instance keeps the scope and runs at once with the unit value.
        MainStartupCoroutine mainStartupCoroutine = (MainStartupCoroutine)this.n((ke.z_2)object, (sd.e_2)object2);
        od.x_2 unit = od.x_2.a;
        mainStartupCoroutine.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object object, sd.e_2 continuation) {
        MainStartupCoroutine mainStartupCoroutine = new MainStartupCoroutine(this.activity, continuation);
        mainStartupCoroutine.scope = object;
        return mainStartupCoroutine;
    }

    @Override
    public final Object r(Object object) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;

        w6.c_2.W(object);
        ke.z_2 coroutineScope = (ke.z_2)this.scope;


        // The first launch is a SocketStarter of type 2 and does not hold the activity. The other
        // four all hold it.
        w6.c_2.G(coroutineScope, null, 0, new SocketStarter(2, null), 3);


        MainActivity mainActivity = this.activity;
        ae.p_2 function2 = new SocketCollector(mainActivity, null);
        w6.c_2.G(coroutineScope, null, 0, function2, 3);


        w6.c_2.G(coroutineScope, null, 0, new ActivityObserveCoroutine(mainActivity, null), 3);


        w6.c_2.G(coroutineScope, null, 0, new MainActivityStartCoroutine(mainActivity, null), 3);


        w6.c_2.G(coroutineScope, null, 0, new MainActivityFlowCoroutine(mainActivity, null), 3);

        return od.x_2.a;
    }
}
