/*
 * Formats a timestamp, given either as a date-time string or as epoch milliseconds, as a short
 * label relative to the current day in a chosen zone. When no output pattern is set, smartFormat
 * picks the time alone for today, a yesterday label, day and month for the current year, or day,
 * month and two-digit year for other years. applyPattern then renders with a US locale and
 * lower-case am/pm. formatInput sets a pattern, formats, and on any exception falls back to
 * defaultValue or to the raw input. When both are set, milliseconds take precedence over the
 * string.
 */
package app.auth2;

import android.util.Log;

import app.format.RecipientsFormatter;

import com.obbefen.app.core.entity.TimeFormat;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.jdk8.Jdk8Methods;

public final class SmartDateTime {
    /**
     * When true, the time pattern is added to the day and year patterns.
     */
    public boolean withTime;
    /**
     * smartFormat stores the pattern it picks here, so a second call reuses that choice instead of
     * comparing with the current day again; the yesterday label is returned without storing a
     * pattern.
     */
    public String outputPattern;
    public final String inputDateTime;
    public final Long timeMillis;
    public final String defaultValue;
    public ZoneId zone;
    public final boolean showYesterday;
    public final String yesterdayLabel;
    public final String inputPattern;

    // Bits of defaultsMask mark arguments that are left at their default (null).
    public SmartDateTime(String inputDateTime, Long timeMillis, String defaultValue, int defaultsMask) {
        String input = (defaultsMask & 1) != 0 ? null : inputDateTime;
        Long millis = (defaultsMask & 2) != 0 ? null : timeMillis;
        String fallback = (defaultsMask & 4) != 0 ? null : defaultValue;
        this.inputDateTime = input;
        this.timeMillis = millis;
        this.defaultValue = fallback;
        zone = DateDefaults.zone;
        showYesterday = true;
        yesterdayLabel = "Yesterday";
        // The optional [XXX] and [X] sections accept offsets such as +02:00, +02 or Z; when the
        // text has no offset, the formatter's override zone is used.
        inputPattern = "yyyy-MM-dd'T'HH:mm:ss[XXX][X]";
    }

    public final String smartFormat() {
        if (outputPattern != null) {
            // A pattern that is already set bypasses all relative-day checks.
            return applyPattern().replace("AM", "am").replace("PM", "pm");
        }
        String timePattern;
        // With H12, a time of 14:05 is rendered as 2:05 pm; with the other format it is rendered
        // as 14:05.
        if (DateDefaults.timeFormat == TimeFormat.H12) {
            timePattern = "h:mm a";
        } else {
            timePattern = "HH:mm";
        }
        String dayPattern;
        if (!withTime) {
            dayPattern = "d MMM";
        } else {
            dayPattern = "d MMM ".concat(timePattern);
        }
        String yearPattern = !withTime ? "d MMM yy" : "d MMM yy ".concat(timePattern);
        String input = this.inputDateTime;
        Long millis = this.timeMillis;
        boolean isToday;
        if (millis == null) {
            Objects.requireNonNull(input);
            ZoneId zone = this.zone;
            // "Today" means the date in the chosen zone equals today's date in that zone.
            isToday = ZonedDateTime.parse(input, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[XXX][X]")
                    .withZone(zone == null ? DateDefaults.zone : zone).withLocale(Locale.US)).toLocalDate()
                    .isEqual(LocalDate.now(zone == null ? DateDefaults.zone : zone));
        } else {
            long epochMillis = millis;
            ZoneId zone = this.zone;
            isToday = ZonedDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), zone == null ? DateDefaults.zone : zone)
                    .toLocalDate().isEqual(LocalDate.now(zone == null ? DateDefaults.zone : zone));
        }
        // A timestamp from today shows only the time.
        if (isToday) {
            outputPattern = timePattern;
            return applyPattern();
        }
        boolean isYesterday;
        if (millis == null) {
            Objects.requireNonNull(input);
            ZoneId zone = this.zone;
            ZonedDateTime parsed = ZonedDateTime.parse(input, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[XXX][X]")
                    .withZone(zone == null ? DateDefaults.zone : zone).withLocale(Locale.US));
            // plusDays(-1) crosses month and year boundaries, so on the first day of a month,
            // yesterday is the last day of the previous month.
            LocalDate yesterday = LocalDate.now(zone == null ? DateDefaults.zone : zone).plusDays(-1L);
            isYesterday = parsed.toLocalDate().isEqual(yesterday);
        } else {
            long epochMillis = millis;
            ZoneId zone = this.zone;
            isYesterday = ZonedDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), zone == null ? DateDefaults.zone : zone)
                    .toLocalDate().isEqual(LocalDate.now(zone == null ? DateDefaults.zone : zone).plusDays(-1L));
        }
        if (isYesterday) {
            // With showYesterday off, yesterday gets the day pattern without a year, even when
            // yesterday falls in the previous year.
            if (showYesterday) {
                return yesterdayLabel;
            }
            outputPattern = dayPattern;
            return applyPattern();
        }
        if (millis == null) {
            Objects.requireNonNull(input);
            // For string input, the same-year test is handed to RecipientsFormatter.isCurrentYear
            // along with the zone field as it is.
            if (RecipientsFormatter.isCurrentYear(input, this.zone)) {
                outputPattern = dayPattern;
                return applyPattern();
            }
        } else {
            long epochMillis = millis;
            ZoneId zone = this.zone;
            if (ZonedDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), zone == null ? DateDefaults.zone : zone)
                    .toLocalDate().getYear() == LocalDate.now(zone == null ? DateDefaults.zone : zone).getYear()) {
                outputPattern = dayPattern;
                return applyPattern();
            }
        }
        // Any date that is not today, yesterday or in the current year, including a date in a
        // later year, gets the two-digit year pattern.
        outputPattern = yearPattern;
        return applyPattern();
    }

    /**
     * A null pattern lets smartFormat choose one. Any exception is logged along with the input and
     * both patterns, and the result becomes defaultValue, otherwise the input string, otherwise an
     * empty string.
     */
    public final String formatInput(String pattern) {
        outputPattern = pattern;
        String result;
        try {
            result = smartFormat();
        } catch (Exception e) {
            Object[] args = new Object[3];
            String input = this.inputDateTime;
            args[0] = input;
            args[1] = inputPattern;
            args[2] = pattern;
            String message = String.format("input: %s - inPattern: %s - outPattern: %s", Arrays.copyOf(args, 3));
            Log.w("MyDateTime", message, e);
            result = defaultValue;
            if (result == null) {
                if (input == null) {
                    result = "";
                } else {
                    result = input;
                }
            }
        }
        return result;
    }

    /**
     * String input is parsed with inputPattern, turned back into an instant from its local time
     * and offset, and shown in the target zone; with no output pattern, day, month, four-digit
     * year and 24-hour time are used.
     */
    public final String applyPattern() {
        String fallbackPattern = "d MMM yyyy HH:mm";
        Long millis = this.timeMillis;
        String formatted;
        if (millis == null) {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(inputPattern).withZone(this.zone);
            Locale locale = Locale.US;
            DateTimeFormatter localized = formatter.withLocale(locale);
            ZonedDateTime parsed = ZonedDateTime.parse(inputDateTime, localized);
            OffsetDateTime offsetDateTime = OffsetDateTime.of(parsed.toLocalDateTime(), parsed.getOffset());
            ZoneId zone = this.zone;
            LocalDateTime localDateTime = offsetDateTime.toLocalDateTime();
            Jdk8Methods.requireNonNull(localDateTime, "localDateTime");
            ZoneOffset offset = offsetDateTime.getOffset();
            Jdk8Methods.requireNonNull(offset, "offset");
            Jdk8Methods.requireNonNull(zone, "zone");
            // Example: 10:00 at +02:00 is the instant 08:00 UTC, so with a UTC zone the output
            // shows 08:00.
            ZonedDateTime converted = ZonedDateTime.ofInstant(
                    Instant.ofEpochSecond(localDateTime.toEpochSecond(offset), localDateTime.getNano()), zone);
            String pattern = outputPattern;
            formatted = DateTimeFormatter.ofPattern(pattern != null ? pattern : fallbackPattern).withLocale(locale).format(converted);
        } else {
            ZonedDateTime dateTime = ZonedDateTime.ofInstant(Instant.ofEpochMilli(millis), this.zone);
            String pattern = outputPattern;
            formatted = DateTimeFormatter.ofPattern(pattern != null ? pattern : fallbackPattern).withZone(this.zone)
                    .withLocale(Locale.US).format(dateTime);
        }
        // Locale.US produces AM and PM, which are lower-cased here, so callers always see am or
        // pm.
        return formatted.replace("AM", "am").replace("PM", "pm");
    }

    /**
     * Only the input string, the milliseconds and the default value are compared; zone, patterns
     * and withTime are ignored, so two instances that format differently can still be equal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SmartDateTime)) {
            return false;
        }
        SmartDateTime other = (SmartDateTime) o;
        String otherInput = other.inputDateTime;
        if (!Objects.equals(this.inputDateTime, otherInput)) {
            return false;
        }
        if (!Objects.equals(timeMillis, other.timeMillis)) {
            return false;
        }
        if (!Objects.equals(defaultValue, other.defaultValue)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String input = this.inputDateTime;
        int result = (input == null ? 0 : input.hashCode()) * 31;
        Long millis = this.timeMillis;
        int result2 = (result + (millis == null ? 0 : millis.hashCode())) * 31;
        String fallback = this.defaultValue;
        return result2 + (fallback != null ? fallback.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return new StringBuilder("Builder(inputDateTime=").append(inputDateTime).append(", timeMillis=").append(timeMillis)
                .append(", defaultValue=").append(defaultValue).append(")").toString();
    }
}
