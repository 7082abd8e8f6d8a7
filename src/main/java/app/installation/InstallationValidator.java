package app.installation;

import android.text.TextUtils;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Checks the auth token of persisted installation entries.
 */
public final class InstallationValidator {

    public static final long ONE_HOUR_IN_SECONDS = TimeUnit.HOURS.toSeconds(1L);

    public static InstallationValidator instance;
    public final g4.f_2 cache;

    public InstallationValidator(g4.f_2 cache) {
        this.cache = cache;
    }

    /**
     * The shared g4.f_2 and the single validator are created on first call and reused afterwards.
     */
    public static InstallationValidator getInstance() {
        if (g4.f_2.j == null) {
            g4.f_2.j = new g4.f_2(10);
        }
        g4.f_2 cache = g4.f_2.j;

        if (instance == null) {
            instance = new InstallationValidator(cache);
        }

        return instance;
    }

    public static final Pattern TOKEN_PATTERN = Pattern.compile("\\AA[\\w-]{38}\\z");

    /**
     * Returns {@code true} if the entry has no auth token or its token expires within the next hour.
     *
     * @return {@code true} if the token is missing or stale; {@code false} otherwise
     * @param installationEntry the persisted installation entry
     */
    public final boolean isTokenStale(t7.a_2 installationEntry) {
        // A null or empty token counts as stale.
        boolean authToken = TextUtils.isEmpty(installationEntry.c);

        if (authToken) {
            return true;
        }

        long expiresInSecs =
                installationEntry.f + installationEntry.e;

        cache.getClass();
        long now =
                TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

        // Stale when fewer than 3600 seconds remain. For example, expiry 5000 and now 2000 gives
        // 5000 < 5600, so it is stale.
        return expiresInSecs < now + ONE_HOUR_IN_SECONDS;
    }
}
