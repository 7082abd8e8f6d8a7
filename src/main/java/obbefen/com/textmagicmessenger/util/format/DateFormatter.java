/*
 * Gives the app its date and time formatters through one lazily created shared instance. Every
 * getter returns a new SimpleDateFormat, either built directly from a DateFormatCore pattern in
 * the English locale or taken from a DateFormatCore builder that follows the user's hour setting.
 * The isByTimeZoneUser flags decide whether the user's time zone is applied. The GMT and UTC
 * getters force a fixed zone afterwards.
 */
package obbefen.com.textmagicmessenger.util.format;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import obbefen.com.textmagicmessenger.util.TimePatterns;

public class DateFormatter {

    private final DateFormatCore formatCore = new DateFormatCore();

    /**
     * The field is volatile, so a thread that reads a non-null value sees a fully built instance.
     */
    private static volatile DateFormatter dateFormatter;

    /**
     * The field is checked a second time inside the lock, so two threads that both saw null do not
     * each create an instance.
     */
    public static DateFormatter get() {
        DateFormatter localInstance = dateFormatter;
        if (localInstance == null) {
            synchronized (DateFormatter.class) {
                localInstance = dateFormatter;
                if (localInstance == null) {
                    synchronized (DateFormatter.class) {
                        dateFormatter = localInstance = new DateFormatter();
                    }
                }
            }

        }
        return localInstance;
    }


    /**
     * These two ignore the user's hour setting and always use the fixed 12-hour or 24-hour
     * pattern.
     */
    public SimpleDateFormat get12HoursMinutesFormat() {
        return new SimpleDateFormat(DateFormatCore.TIME_12_FORMAT, formatCore.getFormatLocale());
    }

    public SimpleDateFormat get24HoursMinutesFormat() {
        return new SimpleDateFormat(DateFormatCore.TIME_24_FORMAT, formatCore.getFormatLocale());
    }

    /**
     * The pattern follows the user's hour setting, and the user's zone is applied only when the
     * flag is set and a session exists.
     */
    public SimpleDateFormat getByServerFormat(boolean isByTimeZoneUser) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatCore.getServerPatternByTimeSettings(), formatCore.getFormatLocale());
        if (isByTimeZoneUser) {
            formatCore.applyTimeZone(simpleDateFormat);
        }
        return simpleDateFormat;
    }

    /**
     * The pattern comes from TimePatterns rather than DateFormatCore and is not affected by the
     * user's hour setting.
     */
    public SimpleDateFormat getSendMessageListNameFormat() {
        return new SimpleDateFormat(TimePatterns.SEND_MESSAGE_LIST_NAME.pattern, formatCore.getFormatLocale());
    }

    /**
     * Gives "d MMM yyyy, " followed by the time with seconds, in the user's hour style.
     */
    public SimpleDateFormat getDateMonthYearTimeFullFormat(boolean isByTimeZoneUser) {
        return formatCore.buildFullTimeFormat(DateFormatCore.DATE_MONTH_YEAR_COMMA_FORMAT, isByTimeZoneUser);
    }

    /**
     * The formatter is built without the user's zone and then forced to GMT, so its output does
     * not depend on the device zone.
     */
    public SimpleDateFormat getDateMonthYearTimeFullGMTFormat() {
        SimpleDateFormat simpleDateFormat = getDateMonthYearTimeFullFormat(false);
        if (!simpleDateFormat.getTimeZone().getID().equals("GMT")) {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return simpleDateFormat;
    }

    /**
     * Like getDateMonthYearTimeFullFormat but without the comma and the seconds.
     */
    public SimpleDateFormat getDateMonthYearTimeFormat(boolean isByTimeZoneUser) {
        return formatCore.buildTimeFormat(DateFormatCore.DATE_MONTH_YEAR_FORMAT, isByTimeZoneUser);
    }

    public SimpleDateFormat getHoursMinutesFormat(boolean isByTimeZoneUser) {
        return formatCore.builtSimpleTimeFormat(isByTimeZoneUser);
    }

    /**
     * The date-only getters below are not affected by the hour setting and differ only in their
     * pattern.
     */
    public SimpleDateFormat getDateMonthFormat(boolean isByTimeZoneUser) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormatCore.DATE_FORMAT, formatCore.getFormatLocale());
        if (isByTimeZoneUser) {
            formatCore.applyTimeZone(simpleDateFormat);
        }
        return simpleDateFormat;
    }

    public SimpleDateFormat getDateMonthYearFormat(boolean isByTimeZoneUser) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormatCore.DATE_MONTH_YEAR_FORMAT, formatCore.getFormatLocale());
        if (isByTimeZoneUser) {
            formatCore.applyTimeZone(simpleDateFormat);
        }
        return simpleDateFormat;
    }

    /**
     * "yy" prints a two-digit year.
     */
    public SimpleDateFormat getDateMonthYearShortFormat(boolean isByTimeZoneUser) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DateFormatCore.DATE_MONTH_YEAR_FORMAT_COUNTRIES, formatCore.getFormatLocale());
        if (isByTimeZoneUser) {
            formatCore.applyTimeZone(simpleDateFormat);
        }
        return simpleDateFormat;
    }

    /**
     * Short-hour time such as "9:05" in the user's hour style, always rendered in UTC.
     */
    public SimpleDateFormat getSimpleUTCTimeFormatWithShortHours() {
        SimpleDateFormat simpleDateFormat = formatCore.builtSimpleTimeFormatWithShortHours(false);
        if (!simpleDateFormat.getTimeZone().getID().equals("UTC")) {
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return simpleDateFormat;
    }

    /**
     * Returns IS_USE_24_FORMAT_BY_DEFAULT when there is no valid session.
     */
    public boolean is24HoursSelected() {
        return formatCore.isNeedUse24Format();
    }

}
