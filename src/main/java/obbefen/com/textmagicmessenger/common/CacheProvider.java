/*
 * Groups cache resets with lazily built contacts-query strings. clearCache empties the style,
 * string, time-zone memory and phone caches in one call. DbCacheExpressions builds its
 * ContactsContract selections and projections once and returns that same instance afterwards;
 * clearCache does not reset it.
 */
package obbefen.com.textmagicmessenger.common;

import android.provider.ContactsContract;

import org.jetbrains.annotations.NotNull;

import obbefen.com.textmagicmessenger.net.TimeZonesManager;
import obbefen.com.textmagicmessenger.util.PhoneUtil;

public class CacheProvider {
    public static void clearCache() {
        StyleAppearance.onClearCache();
        CachedValues.clearCache();
        TimeZonesManager.getManager().clearMemoryCache();
        PhoneUtil.clearCache();
    }

    public static class DbCacheExpressions {
        private static DbCacheExpressions cache = null;
        @NotNull
        public final String phonebookCompanyNameSelection;
        @NotNull
        public final String[] singleCompanyDataProjection;
        @NotNull
        public final String phonebookEmailSelection;
        @NotNull
        public final String[] singleEmailProjection;

        private DbCacheExpressions() {

            // company name of a contact: selection by contact id and mime type
            phonebookCompanyNameSelection = ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";

            singleCompanyDataProjection = new String[]{ContactsContract.CommonDataKinds.Organization.COMPANY};

            // Has one placeholder, so callers pass a single selection argument, the contact id.
            phonebookEmailSelection = ContactsContract.Data.CONTACT_ID + " = ?";
            singleEmailProjection = new String[]{ContactsContract.CommonDataKinds.Email.DATA};
        }

        /**
         * Double-checked lazy creation: the unlocked read skips the lock once the instance exists,
         * and the second read inside the lock stops two threads that both saw null from each
         * building one.
         */
        public static DbCacheExpressions getCache() {

            DbCacheExpressions localInstance = DbCacheExpressions.cache;
            if (localInstance == null) {
                synchronized (DbCacheExpressions.class) {
                    localInstance = DbCacheExpressions.cache;
                    if (localInstance == null) {
                        DbCacheExpressions.cache = localInstance = new DbCacheExpressions();
                    }
                }
            }
            return localInstance;
        }
    }

}
