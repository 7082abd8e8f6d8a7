/*
 * Phone-number and country helpers built on libphonenumber and the session user's country, plus
 * flag images read from app assets. A flag request first checks a soft-reference cache. On a miss
 * it starts a FlagLoader on a fixed thread pool, registered in a map keyed by the callback's hash
 * code. The loader reads the asset, caches it, hands it to the callback on the main thread and
 * then drops its map entry. A later request for the same callback, or
 * detachCallbackFromFlagLoading, cancels the pending loader, and a cancelled loader never calls
 * back.
 */
package obbefen.com.textmagicmessenger.util;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMCountry;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.Constants;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.models.CountryInfo;
import obbefen.com.textmagicmessenger.views.EditableImageIconView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

public class PhoneUtil {

    /**
     * Pending flag loaders keyed by callback hashCode(). There is one slot per hash, so two
     * different callbacks with equal hash codes share a slot and the later put wins.
     */
    private static final HashMap<Integer, FlagLoader> cachedRunnableTasksMap = new HashMap<>();
    /**
     * Flags keyed by lowercase country code. Soft references let the collector reclaim them under
     * memory pressure, after which a lookup misses and the asset is read again.
     */
    private static final HashMap<String, SoftReference<Drawable>> cachedFlags = new HashMap<>();
    /**
     * Core and maximum size are equal and the queue is unbounded, so the pool stays at
     * NUMBER_OF_CORES * 3 threads and extra requests wait in the queue; with 4 cores that is 12
     * threads. The 60 second keep-alive applies only to threads above the core size, which this
     * pool never creates.
     */
    private static final ExecutorService flagExecutorService = new ThreadPoolExecutor(Constants.NUMBER_OF_CORES * 3, Constants.NUMBER_OF_CORES * 3, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private static final String DOUBLE_ZERO_CONSTANT = "00";

    /**
     * Pairs a caller's callback with the code to load. getFlagByCountryCode compares this callback
     * to decide whether a registered loader belongs to the same caller.
     */
    public static class FlagDataLoader {
        public ResultCallback<Drawable> callback;
        public final String countryCode;

        public FlagDataLoader(ResultCallback<Drawable> callback, String countryCode) {
            this.callback = callback;
            this.countryCode = countryCode;
        }
    }

    public static class FlagLoader extends AsyncTask<Void, Void, Drawable> {
        /**
         * Cleared in onCancelled; every later read treats null as "no request", so nothing is
         * loaded or delivered.
         */
        private volatile FlagDataLoader dataLoader;

        public FlagLoader(FlagDataLoader dataLoader) {
            this.dataLoader = dataLoader;
        }

        @Override
        public Drawable doInBackground(Void... voids) {
            try {
                // AsyncTask runs its work at background priority; this raises the flag load to
                // default priority. A failure to do so is only logged.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
            } catch (Throwable e) {
                Log.e("PhoneUtil", "setThreadPriority", e);
            }

            if (dataLoader != null) {
                String countryCode = dataLoader.countryCode;
                if (!TextUtils.isEmpty(countryCode)) {
                    try {
                        // Runs off the main thread. loadAssetsFlag also fills cachedFlags, so a
                        // later request for this code is answered from the cache without starting
                        // a task.
                        Drawable flag = loadAssetsFlag(countryCode);
                        return flag;
                    } catch (Exception e) {
                        Log.e("PhoneUtil", "", e);
                    }
                }
            }
            return null;
        }

        @Override
        public void onCancelled() {
            // Removes the map entry only if it still points at this loader, so a newer loader
            // registered for the same callback stays in place.
            removeLoaderFromHistory(dataLoader != null ? dataLoader.callback : null, this);
            dataLoader = null;
            super.onCancelled();
        }

        @Override
        public void onPostExecute(Drawable responseDrawable) {
            if (!isCancelled()) {
                if (dataLoader != null && dataLoader.callback != null) {
                    // Runs on the main thread with the drawable, or with null when the code was
                    // empty or the asset could not be read. The map entry is released afterwards.
                    dataLoader.callback.onResult(responseDrawable);
                }
                removeLoaderFromHistory(dataLoader != null ? dataLoader.callback : null, this);
            }
        }
    }

    /**
     * Returns the dialing code of the user's country as a string. The result is "0" when
     * PhoneNumberUtil rejects the region (including null), and a warning is logged.
     */
    public static String getDefaultCountryCode() {
        PhoneNumberUtil numberHelper = PhoneNumberUtil.getInstance();
        String twoLetterRegionCode = getDefaultCountry();
        // 0 (with a logged warning) for a missing or unknown region
        int phoneCode = numberHelper.getCountryCodeForRegion(twoLetterRegionCode);

        String phoneCodeString = String.valueOf(phoneCode);
        if (TextUtils.isEmpty(phoneCodeString)) {
            phoneCodeString = "";
        }
        return phoneCodeString;
    }


    /**
     * Decides whether to overwrite the input field with the new country's dialing code. Both codes
     * get the getPlusSign() prefix if they lack it. If the field is empty or holds only the
     * prefix, the new code is written whenever it exists. Otherwise it is written whenever it
     * differs from the current code, which replaces the whole typed number. A missing newCountry
     * leaves its code empty, so a filled field is then set to "".
     */
    public static boolean checkForUpdateCountryCode(EditableImageIconView editText, CountryInfo currentCountry, CountryInfo newCountry) {
        String currentNumber = getCorrectPhoneNumber(editText.getInputText(), false);
        String currentCountryCode = "";
        String newCountryCode = "";
        if (currentCountry != null && !TextUtils.isEmpty(currentCountry.id)) {
            currentCountryCode = String.valueOf(currentCountry.phoneCode);
            if (!currentCountryCode.startsWith(CachedValues.getPlusSign())) {
                currentCountryCode = CachedValues.getPlusSign() + currentCountryCode;
            }
        }

        if (newCountry != null && !TextUtils.isEmpty(newCountry.id)) {
            newCountryCode = String.valueOf(newCountry.phoneCode);
            if (!newCountryCode.startsWith(CachedValues.getPlusSign())) {
                newCountryCode = CachedValues.getPlusSign() + newCountryCode;
            }
        }

        if (currentNumber.isEmpty() || currentNumber.equals(CachedValues.getPlusSign()) || currentNumber.equals(DOUBLE_ZERO_CONSTANT)) {
            if (!TextUtils.isEmpty(newCountryCode)) {
                editText.setInputTextIgnoreWatchers(newCountryCode);
                return true;
            }
        } else {
            // Example: current code 1, new code 44 and field "0015551234". The field is normalized
            // to a prefixed number, which is not empty, and the codes differ, so the field becomes
            // the prefix plus "44" and true is returned.
            if (!newCountryCode.equals(currentCountryCode)) {
                editText.setInputTextIgnoreWatchers(newCountryCode);
                return true;
            }
        }
        return false;
    }

    /**
     * Empties both caches but does not cancel running loaders. Those loaders still deliver their
     * results, and their cleanup then finds no matching entry.
     */
    public static synchronized void clearCache() {
        cachedFlags.clear();
        cachedRunnableTasksMap.clear();
    }

    /**
     * Cancels whichever loader is registered under the callback's hash code, so that loader's
     * result is never delivered; the loader's onCancelled removes the entry. A null callback is
     * ignored.
     */
    public static void detachCallbackFromFlagLoading(ResultCallback<Drawable> resultCallback) {
        if (resultCallback == null)
            return;
        FlagLoader flagLoader = cachedRunnableTasksMap.get(resultCallback.hashCode());
        if (flagLoader != null) {
            flagLoader.cancel(true);
        }
    }

    /**
     * Returns null both when the code was never cached and when the collector has cleared the
     * flag. Callers must pass the lowercase key.
     */
    public static synchronized Drawable getCachedFlagDrawable(String countryCode) {
        Drawable result = null;
        SoftReference<Drawable> softReference = cachedFlags.get(countryCode);
        if (softReference != null) {
            result = softReference.get();
        }
        return result;
    }

    /**
     * Returns "ZZ" for numbers accepted by Util.isObbeFenNumber, and the default country for
     * numbers longer than two characters that have no "+" or "00". Anything else is resolved
     * through the helper. Returns null for empty input or when parsing throws.
     */
    public static synchronized String getCodeByPhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (Util.isObbeFenNumber(phoneNumber)) {
                return "ZZ";
            }
            // A number without the getPlusSign() prefix or "00", and longer than two characters,
            // is taken as local to the user's country. For example, "5551234" returns
            // getDefaultCountry(), which may be null.
            if (!phoneNumber.startsWith(CachedValues.getPlusSign()) && !phoneNumber.startsWith(DOUBLE_ZERO_CONSTANT) && phoneNumber.length() > 2) {
                return getDefaultCountry();
            }
            // Converts the "00" international form to the prefixed form, so "0044207..." becomes
            // the prefix plus "44207...". The parse below uses an empty default region and can
            // read a country code only from a prefixed number. Input of two characters or fewer
            // reaches the parser unchanged.
            if (phoneNumber.startsWith(DOUBLE_ZERO_CONSTANT) && phoneNumber.length() > 2) {
                StringBuilder builder = new StringBuilder(phoneNumber);
                builder.deleteCharAt(0);
                builder.deleteCharAt(0);
                phoneNumber = CachedValues.getPlusSign() + builder.toString();
            }
            PhoneNumberUtil helper = PhoneNumberUtil.getInstance();
            String regionCode = null;
            try {
                regionCode = helper.getRegionCodeForNumber(helper.parse(phoneNumber, ""));
            } catch (Exception e) {
                Log.e("PhoneUtil", e.getMessage());
            }
            return regionCode;
        }
        return null;
    }

    /**
     * Turns a leading "00" into the getPlusSign() prefix. Other unprefixed input gets the prefix
     * only when addSignIfMissing is true. Examples: "0044123" becomes the prefix plus "44123";
     * "44123" is unchanged with false and prefixed with true; null stays null.
     */
    public static String getCorrectPhoneNumber(String number, boolean addSignIfMissing) {
        if (number == null) {
            return null;
        }
        if (number.startsWith(DOUBLE_ZERO_CONSTANT)) {
            StringBuilder builder = new StringBuilder(number);
            builder.deleteCharAt(0);
            builder.deleteCharAt(0);
            number = CachedValues.getPlusSign() + builder.toString();
        } else if (!number.startsWith(CachedValues.getPlusSign()) && addSignIfMissing) {
            number = CachedValues.getPlusSign() + number;
        }
        return number;
    }

    /**
     * Reads the region id of the session user's country. Returns null when the user has no country
     * or the session is invalid; an invalid session is printed and swallowed.
     */
    public static String getDefaultCountry() {
        String twoLetterRegionCode = null;
        try {
            TMCountry country = SessionModule.getSession().getUser().getCountry();
            if (country != null) {
                twoLetterRegionCode = country.getCountryId();
            }
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
        }
        return twoLetterRegionCode;
    }

    /**
     * Delivers a flag drawable for countryCode to resultCallback. Empty codes and cache hits call
     * back at once on the calling thread; otherwise the drawable arrives later on the main thread
     * through FlagLoader. A null callback does nothing.
     */
    public static void getFlagByCountryCode(String countryCode, ResultCallback<Drawable> resultCallback) {
        if (resultCallback == null)
            return;

        // An earlier load for the same callback is cancelled first, so its flag cannot arrive
        // after this request's result.
        FlagLoader previous = cachedRunnableTasksMap.get(resultCallback.hashCode());
        // Because of the identity check, a loader owned by another callback with the same hash
        // code keeps running, though its map slot is overwritten below.
        FlagDataLoader previousData = previous != null ? previous.dataLoader : null;
        if (previousData != null && previousData.callback == resultCallback) {
            previous.cancel(true);
        }

        if (TextUtils.isEmpty(countryCode)) {
            resultCallback.onResult(null);
            return;
        }

        try {
            // Only the cache key is lowercased here. The loader gets the original code, and
            // loadAssetsFlag lowercases it itself.
            Drawable cached = getCachedFlagDrawable(countryCode.toLowerCase());
            if (cached != null) {
                resultCallback.onResult(cached);
                return;
            }
            FlagDataLoader loader = new FlagDataLoader(resultCallback, countryCode);
            FlagLoader runner = new FlagLoader(loader);

            // The task is registered before it starts so detachCallbackFromFlagLoading can find
            // it. A repeat request with the same callback replaces the entry.
            cachedRunnableTasksMap.put(resultCallback.hashCode(), runner);
            runner.executeOnExecutor(flagExecutorService);
        } catch (final Throwable e) {
            Log.e("PhoneUtil", "getFlagByCountryCode", e);
        }
    }

    /**
     * Reads countries/<lowercase code>.png from the app assets, so "DE" becomes
     * "countries/de.png", and caches the result. Returns the cached flag when present, and null
     * for an empty code or an unreadable asset. Failures are logged and not cached. FlagLoader
     * calls this on a pool thread.
     */
    public static Drawable loadAssetsFlag(String countryCode) {
        if (!TextUtils.isEmpty(countryCode)) {
            countryCode = countryCode.toLowerCase();
            Drawable cached = getCachedFlagDrawable(countryCode);
            if (cached != null) {
                return cached;
            }
            InputStream inputStream = null;
            try {
                inputStream = App.getContext().getAssets().open("countries/" + countryCode + ".png");
                Drawable drawable = Drawable.createFromStream(inputStream, null);
                setCachedFlag(countryCode, drawable);
                return drawable;
            } catch (Throwable t) {
                Log.e("PhoneUtil", "loadAssetsFlag", t);
            } finally {
                // Runs whether decoding succeeds or throws.
                FileManager.closeStream(inputStream);
            }
        }
        return null;
    }

    /**
     * Compares identity with the registered loader, so only the loader that currently owns the
     * callback's slot may free it.
     */
    private static void removeLoaderFromHistory(ResultCallback<Drawable> callback, FlagLoader loader) {
        if (callback != null && cachedRunnableTasksMap.get(callback.hashCode()) == loader) {
            cachedRunnableTasksMap.remove(callback.hashCode());
        }
    }

    private static synchronized void setCachedFlag(String key, Drawable value) {
        cachedFlags.put(key, new SoftReference<>(value));
    }
}
