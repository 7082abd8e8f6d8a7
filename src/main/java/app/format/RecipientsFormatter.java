package app.format;

import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public final class RecipientsFormatter {
    /**
     * Whether a server date-time ("2024-05-01T10:00:00+02:00") falls in this year, read in the
     * given zone (null keeps the offset written in the input).
     */
    public static boolean isCurrentYear(String input, ZoneId zone) {
        ZonedDateTime parsed = ZonedDateTime.parse(input,
                DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[XXX][X]").withZone(zone).withLocale(Locale.US));
        return parsed.getYear() == LocalDate.now().getYear();
    }
}
