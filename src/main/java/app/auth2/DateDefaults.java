/*
 * Process-wide date defaults: a 12-hour time format and the device time zone, read once when the
 * class loads.
 */
package app.auth2;

import com.obbefen.app.core.entity.TimeFormat;

import org.threeten.bp.ZoneId;

public abstract class DateDefaults {
    public static TimeFormat timeFormat = TimeFormat.H12;
    public static ZoneId zone;

    static {
        ZoneId systemZone = ZoneId.systemDefault();
        zone = systemZone;
    }
}
