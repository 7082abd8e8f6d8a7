package app.data;

import app.auth2.AppServices;
import app.json.JsonConfig;
import com.obbefen.app.core.entity.AuthUser;

/**
 * Preferences edit block that stores the serialized {@link AuthUser}.
 */
public final class SaveAuthUserCoroutine extends ud.i_2 implements ae.p_2 {

    public Object prefs;
    public final AuthUser user;

    public SaveAuthUserCoroutine(AuthUser user, sd.e_2 completion) {
        super(2, completion);
        this.user = user;
    }

    /**
     * Builds a fresh copy bound to obj and runs it once. The return is always Unit, because r
     * never hands back the suspended marker.
     */
    @Override
    public final Object k(Object obj, Object obj2) {
        SaveAuthUserCoroutine mutate = (SaveAuthUserCoroutine) n(obj, (sd.e_2) obj2);
        od.x_2 unit = od.x_2.a;
        mutate.r(unit);
        return unit;
    }

    @Override
    public final sd.e_2 n(Object obj, sd.e_2 continuation) {
        SaveAuthUserCoroutine mutate = new SaveAuthUserCoroutine(this.user, continuation);
        mutate.prefs = obj;
        return mutate;
    }

    @Override
    public final Object r(Object o) {
        td.a_2 coroutineSingletons = td.a_2.COROUTINE_SUSPENDED;
        w6.c_2.W(o);
        d1.b_2 prefs = (d1.b_2) this.prefs;
        // The user is serialized with the shared JSON config, so the stored string follows that
        // config's format.
        String authUserStr = AppServices.getInstance(JsonConfig.INSTANCE).b(AuthUser.Companion.serializer(), this.user);
        prefs.d(AuthRepository.PREF_USER_KEY, authUserStr);
        return od.x_2.a;
    }
}
