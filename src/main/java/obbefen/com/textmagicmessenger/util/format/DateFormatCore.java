/*
 * Builds SimpleDateFormat objects whose patterns follow the signed-in user's 12- or 24-hour
 * setting and, on request, the user's time zone. Each builder reads the user from SessionModule.
 * When InvalidUserSessionException is thrown, it falls back to IS_USE_24_FORMAT_BY_DEFAULT and
 * leaves the formatter in the default time zone. All formatters use the English locale.
 */
package obbefen.com.textmagicmessenger.util.format;

import com.obbefen.sdk.resource.instance.TMTimeZone;
import com.obbefen.sdk.resource.instance.TMUser;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;


import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;

class DateFormatCore {

    private static final String SPACE = " ";
    /**
     * This is the 24-hour choice used whenever there is no valid session.
     */
    private static boolean IS_USE_24_FORMAT_BY_DEFAULT = true;

    /**
     * Set to English so that month names such as "MMM" do not depend on the device language.
     */
    private Locale defaultLocaleFormat;

    public static final String TIME_24_FORMAT = "HH:mm";
    public static final String TIME_12_FORMAT = "hh:mm a";

    public static final String FULL_TIME_12_FORMAT = "hh:mm:ss a";
    public static final String FULL_TIME_24_FORMAT = "HH:mm:ss";

    public static final String SHORT_HOUR_TIME_12_FORMAT = "h:mm a";
    public static final String SHORT_HOUR_TIME_24_FORMAT = "H:mm";

    public static final String DATE_MONTH_YEAR_FORMAT = "d MMM yyyy";
    public static final String DATE_MONTH_YEAR_COMMA_FORMAT = "d MMM yyyy,";

    public static final String DATE_FORMAT = "d MMM";
    public static final String DATE_MONTH_YEAR_FORMAT_COUNTRIES = "d MMM yy";
    /**
     * The 12-hour server pattern ends with an AM/PM marker ('a') followed by the zone offset.
     */
    private static final String SERVER_12_HOURS_DATE_FORMAT = "yyyy-MM-dd'T'hh:mm:ss a Z";

    public DateFormatCore() {
        defaultLocaleFormat = Locale.ENGLISH;
    }

    /**
     * The short-hour patterns use a single hour digit, so nine o'clock prints as "9:05" instead of
     * "09:05".
     */
    private String makeShortHourTimeFormat(boolean isNeedUse24HourFormat) {
        return isNeedUse24HourFormat ? SHORT_HOUR_TIME_24_FORMAT : SHORT_HOUR_TIME_12_FORMAT;
    }

    private String makeTimeFormat(boolean isNeedUse24HourFormat) {
        return isNeedUse24HourFormat ? TIME_24_FORMAT : TIME_12_FORMAT;
    }

    /**
     * Example: "d MMM yyyy," with 24-hour time gives "d MMM yyyy, HH:mm:ss", and with 12-hour time
     * gives "d MMM yyyy, hh:mm:ss a".
     */
    private String makeFullTimeFormat(String dateFormat, boolean isNeedUse24HourFormat) {
        return new StringBuilder(dateFormat).append(SPACE)
                .append(isNeedUse24HourFormat ? FULL_TIME_24_FORMAT : FULL_TIME_12_FORMAT)
                .toString();
    }

    /**
     * Example: "d MMM yyyy" with 12-hour time gives "d MMM yyyy hh:mm a".
     */
    private String makeTimeFormat(String dateFormat, boolean isNeedUse24HourFormat) {
        return new StringBuilder(dateFormat).append(SPACE)
                .append(isNeedUse24HourFormat ? TIME_24_FORMAT : TIME_12_FORMAT)
                .toString();
    }

    public Locale getFormatLocale() {
        return defaultLocaleFormat;
    }

    /**
     * Without a valid session this reports IS_USE_24_FORMAT_BY_DEFAULT, as the builders then use.
     */
    public boolean isNeedUse24Format() {
        try {
            TMUser user = SessionModule.getSession().getUser();
            return user.is24hDateFormat();
        } catch (InvalidUserSessionException ignored) {}
        return IS_USE_24_FORMAT_BY_DEFAULT;
    }

    /**
     * Picks between the two server patterns by the same rule as isNeedUse24Format, so parsing and
     * formatting follow the user's hour setting.
     */
    public String getServerPatternByTimeSettings() {
        try {
            TMUser user = SessionModule.getSession().getUser();
            return user.is24hDateFormat() ? "yyyy-MM-dd'T'HH:mm:ssZ" : SERVER_12_HOURS_DATE_FORMAT;
        } catch (InvalidUserSessionException ignored) {
            return IS_USE_24_FORMAT_BY_DEFAULT ? "yyyy-MM-dd'T'HH:mm:ssZ" : SERVER_12_HOURS_DATE_FORMAT;
        }
    }

    /**
     * A null user time zone leaves the formatter's zone unchanged. TimeZone.getTimeZone returns
     * GMT for an ID it does not recognise.
     */
    private void applyTimeZone(SimpleDateFormat sdf, TMUser user) {
        TMTimeZone tzone = user.getTimeZone();
        if (tzone != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(tzone.getTimeZone()));
        }
    }

    /**
     * Without a valid session, the formatter is left as it was.
     */
    public void applyTimeZone(SimpleDateFormat simpleDateFormat) {
        try {
            TMUser user = SessionModule.getSession().getUser();
            applyTimeZone(simpleDateFormat, user);
        }catch (InvalidUserSessionException ignored) {}
    }

    /**
     * In the fallback branch, isApplyTimeZone is ignored because there is no user zone to apply.
     */
    public SimpleDateFormat buildTimeFormat(String datePattern, boolean isApplyTimeZone) {
        try {
            TMUser user = SessionModule.getSession().getUser();
            datePattern = makeTimeFormat(datePattern, user.is24hDateFormat());
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern, getFormatLocale());
            if (isApplyTimeZone) {
                applyTimeZone(sdf, user);
            }
            return sdf;
        } catch (InvalidUserSessionException ignored) {
            datePattern = makeTimeFormat(datePattern, IS_USE_24_FORMAT_BY_DEFAULT);
            return new SimpleDateFormat(datePattern, getFormatLocale());
        }
    }

    public SimpleDateFormat buildFullTimeFormat(String datePattern, boolean isApplyTimeZone) {
        try {
            TMUser user = SessionModule.getSession().getUser();
            datePattern = makeFullTimeFormat(datePattern, user.is24hDateFormat());
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern, getFormatLocale());
            if (isApplyTimeZone) {
                applyTimeZone(sdf, user);
            }
            return sdf;
        } catch (InvalidUserSessionException ignored) {
            datePattern = makeFullTimeFormat(datePattern, IS_USE_24_FORMAT_BY_DEFAULT);
            return new SimpleDateFormat(datePattern, getFormatLocale());
        }
    }

    /**
     * Produces only the time of day, with no date part, in the user's hour style.
     */
    public SimpleDateFormat builtSimpleTimeFormat(boolean isApplyTimeZone) {
        try {
            TMUser user = SessionModule.getSession().getUser();
            String datePattern = makeTimeFormat(user.is24hDateFormat());
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern, getFormatLocale());
            if (isApplyTimeZone) {
                applyTimeZone(sdf, user);
            }
            return sdf;
        } catch (InvalidUserSessionException ignored) {
            String datePattern = makeTimeFormat(IS_USE_24_FORMAT_BY_DEFAULT);
            return new SimpleDateFormat(datePattern, getFormatLocale());
        }
    }

    /**
     * Same as builtSimpleTimeFormat except that it uses the single-digit-hour patterns.
     */
    public SimpleDateFormat builtSimpleTimeFormatWithShortHours(boolean isApplyTimeZone) {
        try {
            TMUser user = SessionModule.getSession().getUser();
            String datePattern = makeShortHourTimeFormat(user.is24hDateFormat());

            SimpleDateFormat sdf = new SimpleDateFormat(datePattern, getFormatLocale());
            if (isApplyTimeZone) {
                applyTimeZone(sdf, user);
            }
            return sdf;
        } catch (InvalidUserSessionException ignored) {
            String datePattern = makeShortHourTimeFormat(IS_USE_24_FORMAT_BY_DEFAULT);
            return new SimpleDateFormat(datePattern, getFormatLocale());
        }
    }

}
