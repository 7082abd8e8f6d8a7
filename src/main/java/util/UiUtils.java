package util;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.text.NumberFormat;

/** Static UI helpers of the list screens: the shared toolbar and counts as the user's locale writes them. */
public final class UiUtils {
    private UiUtils() {
    }

    /** The host activity's toolbar, or null. */
    public static Toolbar findToolbar(Fragment fragment) {
        return UiHelpers.findToolbar(fragment);
    }

    /** A count with the locale's grouping, e.g. 1,234. */
    public static String formatNumber(int number) {
        return NumberFormat.getInstance().format(number);
    }
}
