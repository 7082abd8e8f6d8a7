/*
 * Formats and compares date-time text with ThreeTen backport types. Values come in as epoch
 * milliseconds or as strings in BASE_PATTERN (date, time and a numeric offset). They go out in a
 * pattern the caller picks, shown in a named zone, the device zone or UTC.
 */
package obbefen.com.textmagicmessenger.core.util;

import android.text.TextUtils;

import org.threeten.bp.Instant;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class DateTimeUtils {

	public static final String BASE_PATTERN = "yyyy-MM-dd'T'HH:mm:ssZ";
	public static final String SCHEDULE_PATTERN = "yyyy-MM-dd HH:mm:ss";

	private DateTimeUtils() {
	}

	public static String format(long millisValue, String tmz) {
		return format(millisValue, tmz, BASE_PATTERN);
	}

	/**
	 * tmz is passed to ZoneId.of twice: once for the instant and once for the formatter.
	 */
	public static String format(long millisValue, String tmz, String targetPattern) {
		ZonedDateTime date = ZonedDateTime.ofInstant(Instant.ofEpochMilli(millisValue), ZoneId.of(tmz));
		return date.format(DateTimeFormatter.ofPattern(targetPattern).withZone(ZoneId.of(tmz)));
	}

	public static String format(String value, String targetPattern) {
		return format(value, targetPattern, BASE_PATTERN);
	}

	public static String format(String value, String targetPattern, String basePattern) {
		ZonedDateTime base = ZonedDateTime.parse(value, DateTimeFormatter.ofPattern(basePattern).withZone(ZoneOffset.UTC));
		// The parsed value is rebuilt as an offset date-time, then given at the same instant in
		// the device's default zone, so the output shows local wall-clock time rather than the
		// stored offset.
		OffsetDateTime offsetDate = OffsetDateTime.of(base.toLocalDateTime(), base.getOffset());
		ZonedDateTime target = ZonedDateTime.ofInstant(offsetDate.toLocalDateTime(), offsetDate.getOffset(), ZoneId.systemDefault());
		return target.format(DateTimeFormatter.ofPattern(targetPattern));
	}

	public static boolean isSameDay(String one, String two) {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(BASE_PATTERN).withZone(ZoneOffset.UTC);
		ZonedDateTime oneDate = ZonedDateTime.parse(one, formatter);
		ZonedDateTime twoDate = ZonedDateTime.parse(two, formatter);
		// Only the calendar dates of the two parsed values are compared, so times of day are
		// ignored; if either string fails to parse, the call throws.
		return oneDate.toLocalDate().compareTo(twoDate.toLocalDate()) == 0;
	}

	public static String now() {
		return now(null);
	}

	public static String now(String pattern) {
		// A null or empty pattern falls back to BASE_PATTERN; the formatter's UTC override makes
		// the text show UTC time even though the value is built in the device zone.
		if (TextUtils.isEmpty(pattern)) { pattern = BASE_PATTERN; }
		return ZonedDateTime
				.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()), ZoneId.systemDefault())
				.format(DateTimeFormatter.ofPattern(pattern).withZone(ZoneOffset.UTC));
	}
}
