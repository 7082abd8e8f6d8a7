/*
 * Static helpers shared by the app's screens. They turn server error messages and codes into a
 * logout, a toast or a dialog, and do the page arithmetic for lists loaded page by page. They also
 * normalize names, phone numbers, country codes and comma-joined lists, and wrap Android services
 * for the keyboard, clipboard, files, contacts, animations and links. No instance is created; the
 * only shared state is the constants and two static executors, one running tasks one at a time and
 * one running up to two page requests at once. Error handling is layered:
 * defaultDialogBehaviorOnServerError defers to checkOnAllDefinedErrors, which consults
 * checkErrorOnWrongToken before any dialog is shown.
 */
package obbefen.com.textmagicmessenger.util;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.OpenableColumns;
import android.telephony.TelephonyManager;
import android.text.Layout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.BuildConfig;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.core.entity.AuthToken;
import obbefen.com.textmagicmessenger.core.entity.AuthUser;
import obbefen.com.textmagicmessenger.core.repository.AuthRepository;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.EndAnimationListener;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.models.CountryInfo;
import obbefen.com.textmagicmessenger.util.format.DateFormatter;

/**
 * Helpers of the older version shared by its screens and loaders: server error handling,
 * keyboard, paging arithmetic, numbers and names, files, animations and links.
 */
public class AppUtil {

    /**
     * Log tag for every error this class writes, so its entries can be filtered together.
     */
    private static final String TAG = "AppUtil";

    /**
     * Scheme handled by the store app; redirectToGooglePlay appends the package name and falls
     * back to the web prefix below.
     */
    private static final String STORE_LINK = "market://details?id=";

    /**
     * Browser form of the store page, used when no app handles the market scheme.
     */
    private static final String STORE_WEB_LINK = "https://play.google.com/store/apps/details?id=";

    /**
     * Shared by all callers, so at most two page requests run at once and any more wait in its
     * queue.
     */
    private static final ExecutorService apiPagesCallExecutorService = Executors.newFixedThreadPool(2);

    /**
     * Built once at class load; being single-threaded, it runs submitted tasks one after another
     * in submission order.
     */
    private static final ExecutorService defaultExecutorService = createDefaultExecutorService();

    // ---- text, names and numbers

    public static String nullToEmpty(String value) {
        // Lets callers concatenate or compare without null checks; an empty string passes through
        // unchanged.
        return value == null ? "" : value;
    }

    public static String nullToEmpty(CharSequence value) {
        // Converts through toString, so spanned text loses its styling here.
        return value == null ? "" : value.toString();
    }

    public static String getFullName(String firstName, String lastName) {
        // Trimming removes the joining space when either part is missing, so ("Ann", null) gives
        // "Ann" rather than "Ann ".
        return (nullToEmpty(firstName) + " " + nullToEmpty(lastName)).trim();
    }

    /**
     * Up to two capital letters: the first letters of the first two words, "John Doe" giving "JD".
     */
    public static String getNameInitials(String name) {
        // Both null and "" yield an empty result, so callers can always show the return value.
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder initials = new StringBuilder();
        // Splitting on runs of whitespace after trimming means "  John   Doe " yields exactly two
        // parts, "John" and "Doe".
        for (String part : name.trim().split("\\s+")) {
            // The limit counts chars, not letters, so a code point outside the Basic Multilingual
            // Plane takes two chars and fills the limit alone.
            if (!part.isEmpty() && initials.length() < 2) {
                initials.appendCodePoint(part.codePointAt(0));
            }
        }
        // Uses the device locale's case rules, so the same initials can differ in upper case
        // between locales.
        return initials.toString().toUpperCase(Locale.getDefault());
    }

    /**
     * The number with everything but digits and a leading "+" removed; null stays null.
     */
    public static String clearNumber(String number) {
        if (number == null) {
            return null;
        }
        String trimmed = number.trim();
        // Strips spaces, brackets, dashes and any plus sign; the leading plus is restored below
        // from the trimmed text.
        String digits = trimmed.replaceAll("[^0-9]", "");
        // Only a plus at the very start survives: " +44 20 7946" becomes "+44207946", while
        // "44+20" becomes "4420".
        return trimmed.startsWith("+") ? "+" + digits : digits;
    }

    /**
     * True when the label is a number (digits, spaces, "+", "-", brackets) with the same digits
     * as the other number.
     */
    public static boolean isContainsOnlyNumbersAndEqual(String label, String number) {
        // The pattern requires the whole label to be made of those characters, so any letter makes
        // the result false even when the digits match.
        if (TextUtils.isEmpty(label) || TextUtils.isEmpty(number) || !label.matches("[0-9+\\-() ]+")) {
            return false;
        }
        // Compares digits only, so "+1 (555) 0100" equals "15550100"; a label such as "+ -" has no
        // digits and matches only a number that also has none.
        return label.replaceAll("[^0-9]", "").equals(number.replaceAll("[^0-9]", ""));
    }

    public static String trimAllWhiteSpaces(String text) {
        // Each run of whitespace, newlines included, becomes one space; the ends are not trimmed,
        // so a leading run stays as a single space.
        return nullToEmpty(text).replaceAll("\\s+", " ");
    }

    public static String listIntegersToString(List<Integer> list) {
        // Joins with "," and no spaces, the form stringToList and stringToIntegerList read back;
        // an empty list gives "".
        return list == null ? null : TextUtils.join(",", list);
    }

    public static String listToString(List<String> list) {
        // Null stays null, so callers can tell a missing list from an empty one (which gives "").
        return list == null ? null : TextUtils.join(",", list);
    }

    /**
     * Builds on stringToList, so empty items are already dropped: "1, 2,,3" gives [1, 2, 3]; any
     * non-numeric item throws NumberFormatException.
     */
    public static List<Integer> stringToIntegerList(String value) {
        List<Integer> result = new ArrayList<>();
        for (String item : stringToList(value)) {
            result.add(Integer.valueOf(item.trim()));
        }
        return result;
    }

    public static List<String> stringToList(String value) {
        List<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(value)) {
            // Blank items are skipped and the rest trimmed, so " a, ,b " gives ["a", "b"]; null or
            // "" gives an empty list rather than null.
            for (String item : value.split(",")) {
                if (!item.trim().isEmpty()) {
                    result.add(item.trim());
                }
            }
        }
        return result;
    }

    public static int[] convertToIntArray(Set<Integer> set) {
        // The array is sized from the set up front; element order follows the set's iteration
        // order, and a null element throws when unboxed.
        int[] result = new int[set.size()];
        int i = 0;
        for (Integer value : set) {
            result[i++] = value;
        }
        return result;
    }

    public static Set<Integer> convertIntArrayToSet(int[] values) {
        // Duplicates in the array collapse, so {3, 3, 5} gives a two-element set.
        Set<Integer> result = new java.util.HashSet<>();
        for (int value : values) {
            result.add(value);
        }
        return result;
    }

    /**
     * Removes from the first map every key of the second.
     */
    public static <Item> void deleteMapInMap(LinkedHashMap<Integer, Item> map, Map<Integer, Item> toDelete) {
        // Only the keys of the second map matter, not its values; the remaining entries keep their
        // insertion order in the LinkedHashMap.
        for (Integer key : toDelete.keySet()) {
            map.remove(key);
        }
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> toMap(String json) {
        // The cast is unchecked: nested objects and arrays come back as whatever types the parser
        // builds for them.
        return (Map<String, Object>) com.obbefen.sdk.Parser.fromJson(json, com.obbefen.sdk.Parser.hashMapStringObjectType);
    }

    public static String getCountContacts(int count) {
        // Delegates the wording of the count to InstancesManager.
        return obbefen.com.textmagicmessenger.common.InstancesManager.getCountContactsText(count);
    }

    public static String getCountContacts(Integer count) {
        // A null count is shown as zero.
        return getCountContacts(count == null ? 0 : count);
    }

    // ---- countries

    /**
     * The English name of a country code, "US" giving "United States".
     */
    public static String getCountryName(String countryCode) {
        // Null or empty codes yield null rather than an empty string.
        if (TextUtils.isEmpty(countryCode)) {
            return null;
        }
        // The country is named in English regardless of the device language.
        return new Locale("", countryCode).getDisplayCountry(Locale.ENGLISH);
    }

    /**
     * The country name of a phone number.
     */
    public static String parseCountryDataByNumber(String number) {
        // A null number is treated as empty before lookup; the looked-up code then goes through
        // getCountryName.
        return getCountryName(Util.getPhoneNumberCountry(nullToEmpty(number), true));
    }

    /**
     * The account's country, else the default region.
     */
    public static String getIsoRegion() {
        // The default country from PhoneUtil is used first; the device locale applies only when it
        // is empty.
        String country = PhoneUtil.getDefaultCountry();
        return TextUtils.isEmpty(country) ? getDefaultRegion() : country;
    }

    /**
     * The region of the device's locale, "US" when it has none.
     */
    public static String getDefaultRegion() {
        String country = Locale.getDefault().getCountry();
        // Falls back to "US" because a locale may have only a language and no country part.
        return TextUtils.isEmpty(country) ? "US" : country;
    }

    /**
     * The SIM's or network's country, else the default region; upper case.
     */
    public static String getDeviceCountryCode(Context context) {
        // Only the SIM, the network and the locale are consulted; no location is used.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = null;
        if (manager != null) {
            // The SIM country comes first because the network country reflects where the phone is,
            // which differs when roaming.
            country = manager.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = manager.getNetworkCountryIso();
            }
        }
        // The codes arrive in lower case; upper-casing with the English locale keeps "in" from
        // becoming a dotted capital İ under a Turkish locale.
        return (TextUtils.isEmpty(country) ? getDefaultRegion() : country).toUpperCase(Locale.ENGLISH);
    }

    // ---- display modes and paging

    public static boolean isSearchableMode(DisplayMode mode) {
        // SEARCH_SELECTION counts as both searchable and selectable, so it passes this check and
        // isSelectableMode.
        return mode == DisplayMode.SEARCH || mode == DisplayMode.SEARCH_SELECTION;
    }

    public static boolean isSelectableMode(DisplayMode mode) {
        return mode == DisplayMode.SELECTION || mode == DisplayMode.SEARCH_SELECTION;
    }

    /**
     * The page that holds the last of these items (at least 1), 41 items of 20 giving page 3.
     */
    public static int getPage(int itemsCount, int countOnPage) {
        // Zero, negative or null page sizes give page 1, which also avoids division by zero.
        if (countOnPage <= 0) {
            return 1;
        }
        // Ceiling division: (41 + 19) / 20 = 3. With no items the quotient is 0, and the max lifts
        // it to 1.
        return Math.max(1, (itemsCount + countOnPage - 1) / countOnPage);
    }

    public static int getPage(int itemsCount, Integer countOnPage) {
        // A null page size is mapped to 0, which yields page 1 above.
        return getPage(itemsCount, countOnPage == null ? 0 : countOnPage);
    }

    /**
     * The page after the full pages loaded, 40 items of 20 giving page 3.
     */
    public static int getNextPage(int itemsCount, int countOnPage) {
        // A partly filled last page is requested again: 45 items of 20 give 45 / 20 + 1 = 3, the
        // page that already held items 41 to 45.
        return countOnPage <= 0 ? 1 : itemsCount / countOnPage + 1;
    }

    /**
     * How many items the pages up to this one hold when full.
     */
    public static int getAdapterCountForPage(int page, int countOnPage) {
        // Page 3 of 20 gives 60. There is no guard against overflow or negative input.
        return page * countOnPage;
    }

    public static boolean isAsyncWorks(AsyncTask<?, ?, ?> task) {
        // True while the task is pending or running and has not been cancelled; a null task counts
        // as not working.
        return task != null && task.getStatus() != AsyncTask.Status.FINISHED && !task.isCancelled();
    }

    public static ExecutorService createDefaultExecutorService() {
        // Each call returns a new executor that the caller must shut down;
        // getDefaultExecutorService returns the one shared instance instead.
        return Executors.newSingleThreadExecutor();
    }

    public static ExecutorService getDefaultExecutorService() {
        return defaultExecutorService;
    }

    public static ExecutorService getApiPagesCallExecutorService() {
        return apiPagesCallExecutorService;
    }

    // ---- server errors

    /**
     * Handles what every screen handles alike: a wrong token logs out, a missing connection is
     * told with a toast. Returns whether the error was one of those.
     */
    public static boolean checkOnAllDefinedErrors(String message, int code, Activity activity) {
        // The token case is checked first, so a wrong token leads to login and never also shows a
        // connection toast.
        if (code == RestClient.STATUS_CODE_INVALID_TOKEN || checkErrorOnWrongToken(message, activity)) {
            SessionModule.clearSessionDataAndNavigateToLogin(activity);
            return true;
        }
        // An unavailable connection gets a toast only, and the caller is told the error is
        // handled.
        if (code == RestClient.STATUS_CODE_CONNECTION_UNAVAILABLE) {
            App.showNewToast(R.string.no_internet_connection_message);
            return true;
        }
        // A cancelled request counts as handled without any UI; all other codes return false so
        // the caller can react itself.
        return code == RestClient.STATUS_CODE_CANCELED;
    }

    /**
     * On the sign-in screens: a missing connection, and when asked a wrong token, are told with a
     * toast. Returns whether the error was one of those.
     */
    public static boolean checkOnAllDefinedErrors(String message, Activity activity, boolean checkWrongToken) {
        // A missing or finishing activity reports the error as handled, so callers skip any UI on
        // a screen that is going away.
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        // Only the invalid-credentials message is handled here, and only when checkWrongToken is
        // set; nothing in this overload reads a status code.
        if (checkWrongToken && CachedValues.getInvalidCredentials().equals(message)) {
            App.showNewToast(message);
            return true;
        }
        return false;
    }

    /**
     * True for the invalid-credentials error; the session is then ended and login opened.
     */
    public static boolean checkErrorOnWrongToken(String message, Activity activity) {
        // Calling equals on the non-null message makes a null message simply not match.
        if (message != null && message.equals(CachedValues.getInvalidCredentials())) {
            SessionModule.clearSessionDataAndNavigateToLogin(activity);
            return true;
        }
        return false;
    }

    public static boolean checkOnResourceDoesNotExist(String message) {
        // Matches by prefix, so any message starting with the cached not-exists text counts,
        // whatever follows it.
        return message != null && message.startsWith(CachedValues.getNotExistsPrefixError());
    }

    /**
     * The usual reaction to a failed request on a screen: the common errors as above, else the
     * server's message in a dialog (the default error text when it sent none).
     */
    public static void defaultDialogBehaviorOnServerError(String message, int code, Activity activity) {
        // The order matters: the activity is checked first so no dialog is shown on a dying
        // screen, then the shared handling runs, and only unhandled errors reach a dialog.
        if (activity == null || activity.isFinishing() || checkOnAllDefinedErrors(message, code, activity)) {
            return;
        }
        // An empty server message shows the default error dialog instead of an empty alert.
        if (TextUtils.isEmpty(message)) {
            Dialogs.showDefaultErrorDialog(activity, null);
        } else {
            // The server message is shown as it came, under the attention title with a single OK
            // button and no action.
            Dialogs.showUppercaseAlertDialog(activity, activity.getString(R.string.attention), message,
                    activity.getString(R.string.ok), null);
        }
    }

    // ---- version gate

    /**
     * "1.8.2" gives 182, the form of BuildConfig.VERSION_CODE; null or no digits give 0.
     */
    public static int getParsedAppVersion(String version) {
        // All non-digits are dropped, so "1.10.0" gives 1100, and "v2-beta3" gives 23.
        String digits = nullToEmpty(version).replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            // Only overflow lands here, since the string is all digits; a version too long to
            // parse counts as the highest possible, so checkOnActualVersion then fails.
            return Integer.MAX_VALUE;
        }
    }

    /**
     * True when this build is at least the given minimum version.
     */
    public static boolean checkOnActualVersion(int minVersionCode) {
        // Compares against the build's version code, so the minimum must be in the same form that
        // getParsedAppVersion produces.
        return BuildConfig.VERSION_CODE >= minVersionCode;
    }

    public static String getAppVersionName(Context context) {
        try {
            // Asks the package manager for the installed version name; the catch uses the build
            // constant when the lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return BuildConfig.VERSION_NAME;
        }
    }

    public static void redirectToGooglePlay(Activity activity) {
        String packageName = BuildConfig.APPLICATION_ID;
        try {
            // Tries the store app first through the market scheme.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_LINK + packageName)));
        } catch (ActivityNotFoundException e) {
            // With no app for the market scheme, the same package is opened on the store's web
            // page.
            openLinkInBrowser(activity, STORE_WEB_LINK + packageName);
        }
    }

    public static void closeApp(Activity activity) {
        // Finishes this activity and every activity below it in the same task.
        activity.finishAffinity();
    }

    // ---- sign-in

    public static AuthToken getAuthTokenHack(AuthRepository authRepository) {
        // Returns what the repository holds, without any refresh.
        return authRepository.getToken();
    }

    public static AuthUser getAuthUserHack(AuthRepository authRepository) {
        return authRepository.getAuthUser();
    }

    /**
     * Social sign-in needs a browser to open the provider's page.
     */
    public static boolean isAllowedSocialAuth(Activity activity) {
        // An intent for a bare https URI is only resolved to find a handler; nothing is started.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://"));
        return intent.resolveActivity(activity.getPackageManager()) != null;
    }

    // ---- keyboard

    public static void hideKeyBoard(Activity activity) {
        // Nothing happens when no view has focus; forceHideKeyBoard covers that case.
        View view = activity.getCurrentFocus();
        if (view != null) {
            hideKeyBoard(view, activity);
        }
    }

    public static void hideKeyBoard(View view, Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // The window token of any view in the window is enough to hide the keyboard for that
            // window.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard even when no view has the focus.
     */
    public static void forceHideKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // The decor view always belongs to the window, so its token works even without a
            // focused view.
            view = activity.getWindow().getDecorView();
        }
        hideKeyBoard(view, activity);
    }

    public static void forceHideKeyBoard(TextView view, Activity activity) {
        // Focus is cleared first so the view does not keep focus and bring the keyboard back.
        view.clearFocus();
        hideKeyBoard(view, activity);
    }

    public static void showSoftKeyBoard(Activity activity, EditText editText) {
        // Focus must come first, since the input method shows only for the view that has focus.
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // SHOW_IMPLICIT is a soft request that the system may decline.
            manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Shows the keyboard for the focused view once the screen has settled.
     */
    public static void showKeyboardWithDelay(final Activity activity) {
        // Runs on the main thread after 300 ms; focus and finishing are checked when it runs, not
        // when it was posted.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = activity.getCurrentFocus();
                // Only an EditText gets the keyboard; any other focused view is ignored.
                if (!activity.isFinishing() && view instanceof EditText) {
                    showSoftKeyBoard(activity, (EditText) view);
                }
            }
        }, 300);
    }

    public static float[] getCursorCoordinates(EditText editText) {
        Layout layout = editText.getLayout();
        // Before the first layout pass there is no Layout, and the origin {0, 0} is returned.
        if (layout == null) {
            return new float[]{0f, 0f};
        }
        int position = editText.getSelectionStart();
        int line = layout.getLineForOffset(position);
        // The ascent is negative, so baseline plus ascent gives the top of the cursor's line; both
        // values are in the text layout's own coordinates.
        return new float[]{layout.getPrimaryHorizontal(position), layout.getLineBaseline(line) + layout.getLineAscent(line)};
    }

    // ---- views

    public static int dpToPx(float dp) {
        // Uses the application context's metrics, and the cast truncates: 1.5 dp at density 2.625
        // is 3.9375, which gives 3 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, App.getContext().getResources().getDisplayMetrics());
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the system dimension by name; getIdentifier returns 0 when no such resource
        // exists, and the height is then 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static LayoutInflater prepareInflater(ViewGroup parent) {
        // Inflating with the parent's context keeps the parent's theme.
        return LayoutInflater.from(parent.getContext());
    }

    public static void applyTextSelectable(TextView textView) {
        textView.setTextIsSelectable(true);
    }

    /**
     * Tints the icon white when its item is selected and clears the tint otherwise.
     */
    public static void paintItemDrawable(Drawable drawable, boolean selected) {
        if (drawable == null) {
            return;
        }
        if (selected) {
            // mutate gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            drawable.mutate().setColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
        } else {
            // Clearing also runs on the mutated copy, undoing an earlier tint on this instance
            // only.
            drawable.mutate().clearColorFilter();
        }
    }

    public static Bitmap drawableToBitmap(int drawableRes) {
        Drawable drawable = App.getContext().getResources().getDrawable(drawableRes, null);
        // Width and height are at least 1, because drawables without intrinsic size report -1 and
        // createBitmap rejects sizes below 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must be set before drawing, otherwise the drawable draws into empty bounds
        // and the bitmap stays blank.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static void animateViewBackground(final View view, int fromColor, int toColor) {
        // ArgbEvaluator blends each color channel separately, so the animator yields packed ARGB
        // ints that are read back as Integer below.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setBackgroundColor((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * Lets the tabs scroll away with the list.
     */
    public static void enableViewScrollFlags(AppBarLayout.LayoutParams params, TabLayout tabLayout, int flags) {
        // The flags are set on the shared params and then reapplied to the TabLayout, which makes
        // the change take effect.
        params.setScrollFlags(flags);
        tabLayout.setLayoutParams(params);
    }

    /**
     * Keeps the tabs in place.
     */
    public static void disableViewScrollFlags(AppBarLayout.LayoutParams params, TabLayout tabLayout, int flags) {
        // Writing 0 removes every scroll flag.
        params.setScrollFlags(0);
        tabLayout.setLayoutParams(params);
    }

    public static Animation getFadeInAnimation() {
        // Fades from fully transparent to opaque over 300 ms.
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return animation;
    }

    public static Animation getFadeOutAnimation(final EndAnimationListener listener) {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        // The callback fires once the fade ends; endListener tolerates a null listener.
        animation.setAnimationListener(endListener(listener));
        return animation;
    }

    public static Animation getSlideInAnimation() {
        // Starts one full view height below its place and moves up into it.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        return animation;
    }

    public static Animation playSlideOutAnimation(View view, EndAnimationListener listener) {
        // Moves from its place down by one full view height; unlike the other builders, this one
        // also starts the animation on the view.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(300);
        animation.setAnimationListener(endListener(listener));
        view.startAnimation(animation);
        return animation;
    }

    private static Animation.AnimationListener endListener(final EndAnimationListener listener) {
        return new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A null listener is allowed; the end is then ignored.
                if (listener != null) {
                    listener.onAnimationFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }

    /**
     * Whether the text is cut off (ellipsized) in its view, told once the view is laid out.
     */
    public static void isShowToastForLongTextView(final TextView textView, final ResultCallback<Boolean> callback) {
        // post delays the check until the view has been laid out, when getLayout is no longer
        // null.
        textView.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = textView.getLayout();
                // Only the last line is checked for an ellipsis, since truncation shows there; no
                // layout or no lines count as not cut.
                boolean cut = layout != null && layout.getLineCount() > 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
                callback.onResult(cut);
            }
        });
    }

    /**
     * A tap on a text that does not fit shows it whole in a toast (its last line when asked).
     */
    public static void showToastForLongTextView(final TextView textView, final boolean showLastString) {
        // Replaces any click listener the view already had.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Layout layout = textView.getLayout();
                // Same check as isShowToastForLongTextView, but made at tap time, so the current
                // layout is used.
                if (layout != null && layout.getLineCount() > 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0) {
                    String text = textView.getText().toString();
                    if (showLastString) {
                        // With showLastString, only the text after the last newline is shown; text
                        // without newlines is shown whole.
                        String[] lines = text.split("\n");
                        text = lines[lines.length - 1];
                    }
                    App.showNewToast(text);
                }
            }
        });
    }

    public static void saveTextToBuffer(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip label "text" is only a description; the copied content is the given text.
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
            // The confirmation toast appears only when a clipboard service exists.
            App.showToast(R.string.copied);
        }
    }

    // ---- dates

    public static void updateCalendarToStartDay(Calendar calendar) {
        // Changes the given calendar in place; midnight is taken in the calendar's own time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static Calendar getCurrentCalendarInTimeZone(String timeZone) {
        // An unknown zone ID makes TimeZone.getTimeZone fall back to GMT instead of throwing.
        return Calendar.getInstance(TimeZone.getTimeZone(timeZone));
    }

    public static Calendar getCalendarInTimeZone(String timeZone, long time) {
        Calendar calendar = getCurrentCalendarInTimeZone(timeZone);
        // Keeps the zone but sets the instant, so fields such as the hour read in that zone.
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /**
     * True when the time is later than now.
     */
    public static boolean isFutureTime(long time, String timeZone) {
        // Compares epoch milliseconds with the current instant.
        return time > getCurrentCalendarInTimeZone(timeZone).getTimeInMillis();
    }

    public static String getFormattedDate(Date date) {
        // A null date gives an empty string; otherwise the date, month, year and time format from
        // DateFormatter is used.
        return date == null ? "" : DateFormatter.get().getDateMonthYearTimeFormat(true).format(date);
    }

    /**
     * A date in the server format; null when it is missing or not in that format.
     */
    public static Date parserServerDate(String value) {
        return Util.parseDate(value, null);
    }

    /**
     * A server date as epoch milliseconds; a value not in the server format throws.
     */
    public static long parseServerTime(String value) throws ParseException {
        // A value not matching the server format throws ParseException to the caller, unlike
        // parserServerDate.
        return Util.getServerDateFormat().parse(value).getTime();
    }

    // ---- files and the phone book

    public static String getFileNameFromUri(Activity activity, Uri uri) {
        String name = null;
        // Only content URIs can be asked for a display name; file and other schemes go straight to
        // the path fallback.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            // try-with-resources closes the cursor even when reading fails.
            try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    // A provider without the display-name column returns -1 here, and the path
                    // fallback is used.
                    if (index >= 0) {
                        name = cursor.getString(index);
                    }
                }
            }
        }
        if (name == null) {
            // May still be null, for example for a URI with no path.
            name = uri.getLastPathSegment();
        }
        return name;
    }

    public static boolean isImage(Activity activity, Uri uri) {
        String type = activity.getContentResolver().getType(uri);
        // The type comes from the content resolver; an unknown type is null and counts as not an
        // image.
        return type != null && type.startsWith("image/");
    }

    public static File createFile(File directory, String name) {
        if (!directory.exists()) {
            // Creates missing parent folders only; the file itself is not created here.
            directory.mkdirs();
        }
        return new File(directory, name);
    }

    /**
     * Copies the content behind the uri into the file; false when it cannot be read.
     */
    public static boolean copy(Activity activity, Uri uri, File file) {
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // The output file is already opened, and so created empty, before this check returns
            // false.
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at end of stream, so large files never
            // sit whole in memory.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "copy", e);
            return false;
        }
    }

    /**
     * Re-encodes a larger image as JPEG at falling quality until it fits the size limit.
     */
    public static void compressImage(File file, long maxSize) {
        // Files already within the limit are left untouched, including non-JPEG ones.
        if (file.length() <= maxSize) {
            return;
        }
        // A file that does not decode as an image is left as it is.
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return;
        }
        int quality = 90;
        do {
            try (OutputStream out = new FileOutputStream(file)) {
                // Each pass overwrites the file at the current quality, so the file holds the last
                // attempt.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } catch (IOException e) {
                Log.e(TAG, "compressImage", e);
                return;
            }
            quality -= 10;
        } while (file.length() > maxSize && quality > 10);
    }

    public static String getPhoneBookContactEmail(int contactId, ContentResolver resolver) {
        try (Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS},
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{String.valueOf(contactId)}, null)) {
            // Returns the first email row the provider gives, or null when the contact has none.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public static String getPhoneBookContactCompanyName(int contactId, ContentResolver resolver) {
        try (Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Organization.COMPANY},
                ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{String.valueOf(contactId), ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * The stored sound, else the default notification sound.
     */
    public static Uri getNotificationRingtoneUri(String stored, Context context) {
        // An empty stored value, like null, means the system default notification sound; anything
        // else is parsed as a URI without checks.
        return TextUtils.isEmpty(stored) ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION) : Uri.parse(stored);
    }

    // ---- links

    public static void openLinkInBrowser(Activity activity, String link) {
        try {
            // Without an app for the link, only an error is logged and no message is shown.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "openLinkInBrowser", e);
        }
    }

    public static void startBrowser(Activity activity, String link) {
        String url = link.startsWith("http://") || link.startsWith("https://") ? link : "http://" + link;
        openLinkInBrowser(activity, url);
    }

    public static void sendEmail(Activity activity, String address) {
        // SENDTO with a mailto URI lists only email apps; the address is put in the URI as given.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "sendEmail", e);
        }
    }

    public static void openTermsOfService(Activity activity) {
        // The link is the server's base URL followed by a path from resources.
        openLinkInBrowser(activity, App.getBaseUrl() + activity.getString(R.string.legacy_terms_of_service_path));
    }

    public static void openPrivacyPolicy(Activity activity) {
        openLinkInBrowser(activity, App.getBaseUrl() + activity.getString(R.string.legacy_privacy_policy_path));
    }

    public static void openObbeFenInFacebook(Activity activity) {
        openLinkInBrowser(activity, activity.getString(R.string.legacy_facebook_link));
    }

    public static void openObbeFenInTwitter(Activity activity) {
        openLinkInBrowser(activity, activity.getString(R.string.legacy_twitter_link));
    }

    public static void openObbeFenInLinkedIn(Activity activity) {
        openLinkInBrowser(activity, activity.getString(R.string.legacy_linkedin_link));
    }

    public static void openObbeFenInGooglePlus(Activity activity) {
        openLinkInBrowser(activity, activity.getString(R.string.legacy_google_plus_link));
    }

    // ---- logs

    public static void printDebugInfoLog(String tag, String message) {
        // Release builds log nothing here.
        if (BuildConfig.DEBUG) {
            Log.i(tag, message);
        }
    }

    /**
     * The method that called the caller, for logs.
     */
    public static String getParentMethod() {
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        // Takes the frame at index 4 of the current thread's trace, as "class.method"; a trace of
        // four frames or fewer gives an empty string.
        return trace.length > 4 ? trace[4].getClassName() + "." + trace[4].getMethodName() : "";
    }
}
