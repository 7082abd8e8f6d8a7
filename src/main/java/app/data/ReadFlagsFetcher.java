/*
 * Sends a session-deletion request through the stored client. deleteSessions turns an int array
 * into a comma-separated id string and an all flag into 1 or 0.
 */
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

    public final Object deleteSessions(Continuation continuation, boolean all, int[] sessionIds) {
        String ids = null;
        if (sessionIds != null) {
            // Arrays.toString gives "[3, 7]" and the substring drops the brackets, leaving "3, 7";
            // the replace below makes it "3,7".
            String joined = Arrays.toString(sessionIds).substring(1, Arrays.toString(sessionIds).length() - 1);
            // An empty array gives "[]" and then "", so ids stays null, the same as for a null
            // array.
            if (!TextUtils.isEmpty(joined)) {
                ids = joined.replace(" ", "");
            }
        }
        Object deleteSessions = ((SessionApi) this.client).deleteSessions(ids, all ? 1 : 0, continuation);
        // Passes COROUTINE_SUSPENDED back when the request suspends; in every other case the
        // result is Unit.
        return deleteSessions == CoroutineSingletons.COROUTINE_SUSPENDED ? deleteSessions : Unit.INSTANCE;
    }

    public ReadFlagsFetcher(AuthApi authApi, int i) {
        super(null);
        this.client = authApi;
    }
}
