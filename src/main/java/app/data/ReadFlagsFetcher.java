package app.data;

import android.text.TextUtils;
import app.api.AuthApi;
import app.api.SessionApi;
import app.common.BaseFetcher;
import java.util.Arrays;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class ReadFlagsFetcher extends BaseFetcher {
    public final Object client;

    public ReadFlagsFetcher(AuthApi authApi) {
        super(null);
        this.client = authApi;
    }

    public final Object sendReadFlags(Continuation continuation, boolean z, int[] iArr) {
        String ids = null;
        if (iArr != null) {
            String joined = m8.b_2.o("toString(...)", Arrays.toString(iArr), 1, 1, "substring(...)");
            if (!TextUtils.isEmpty(joined)) {
                ids = ie.k_2.K0(joined, " ", "");
            }
        }
        Object deleteSessions = ((SessionApi) this.client).deleteSessions(ids, z ? 1 : 0, continuation);
        return deleteSessions == CoroutineSingletons.COROUTINE_SUSPENDED ? deleteSessions : Unit.INSTANCE;
    }

    public ReadFlagsFetcher(AuthApi authApi, int i) {
        super(null);
        this.client = authApi;
    }
}
