/*
 * Process-wide access point for sign-in: it issues authentication requests through the API service
 * and keeps the token and signed-in user in preference storage. The requests return futures and
 * store nothing, so the caller must pass the results to setToken and setAuthUser; clearAuthData
 * removes both again.
 */
package obbefen.com.textmagicmessenger.core.repository;

import android.text.TextUtils;

import obbefen.com.textmagicmessenger.core.api.ApiService;
import obbefen.com.textmagicmessenger.core.db.AppDatabase;
import obbefen.com.textmagicmessenger.core.db.PrefStorage;
import obbefen.com.textmagicmessenger.core.entity.AuthToken;
import obbefen.com.textmagicmessenger.core.entity.AuthUser;
import obbefen.com.textmagicmessenger.core.util.MyExecutors;

import com.google.common.util.concurrent.ListenableFuture;

public class AuthRepository {

    private static final String TAG = "AuthRepository";
    /**
     * volatile so that a thread which sees a non-null INSTANCE also sees its fully constructed
     * fields under the double-checked locking below.
     */
    private static volatile AuthRepository INSTANCE;
    private final ApiService apiService;
    private final AppDatabase db;
    private final MyExecutors myExecutors;
    private final PrefStorage prefStorage;

    private AuthRepository(ApiService apiService, AppDatabase db, PrefStorage prefStorage, MyExecutors myExecutors) {
        this.apiService = apiService;
        this.db = db;
        this.prefStorage = prefStorage;
        this.myExecutors = myExecutors;
    }

    private AppDatabase getDb() {
        return db;
    }

    /**
     * Only the first call builds the instance; any later call ignores its arguments and returns
     * the existing instance.
     */
    public static AuthRepository getInstance(
            ApiService apiService,
            AppDatabase db,
            PrefStorage prefStorage,
            MyExecutors myExecutors
    ) {
        if (INSTANCE == null) {
            synchronized (AuthRepository.class) {
                if (INSTANCE == null)
                    INSTANCE = new AuthRepository(apiService, db, prefStorage, myExecutors);
            }
        }
        return INSTANCE;
    }

    public void clearAuthData() {
        prefStorage.removeToken();
        prefStorage.removeAuthUser();
    }

    public AuthUser getAuthUser() {
        return prefStorage.getAuthUser();
    }

    public AuthToken getToken() {
        return prefStorage.getToken();
    }

    public ListenableFuture<AuthToken> loadAuthUser(String login, String password) {
        return apiService.getUser("obbefen-rest-java/v2", login, password);
    }

    /**
     * Picks the request overload by the two-factor code. Null or empty, as judged by
     * TextUtils.isEmpty, sends only login and password; anything else, such as "123456", is sent
     * as an extra argument.
     */
    public ListenableFuture<AuthToken> loadToken(String login, String password, String tfaCode) {
        return TextUtils.isEmpty(tfaCode) ?
                apiService.auth("obbefen-rest-java/v2", "obbefen", login, password) :
                apiService.auth("obbefen-rest-java/v2", "obbefen", login, password, tfaCode);
    }

    public void runInDbTransaction(Runnable runnable) {
        getDb().runInTransaction(runnable);
    }

    public void setAuthUser(AuthUser authUser) {
        prefStorage.setAuthUser(authUser);
    }

    public void setToken(AuthToken value) {
        prefStorage.setToken(value);
    }
}
