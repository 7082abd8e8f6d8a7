package util;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * The settings screens' helpers: the Kotlin null checks (name first, then value) and the
 * toolbar and message helpers of {@link UiHelpers}.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNullParameter(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    public static void checkNotNullExpressionValue(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** The host activity's toolbar, or null. */
    public static Toolbar findToolbar(Fragment fragment) {
        return UiHelpers.findToolbar(fragment);
    }

    /** Puts the shared toolbar back to its plain look (no subtitle, opaque). */
    public static void prepareToolbar(Toolbar toolbar) {
        UiHelpers.reset(toolbar);
    }

    /** A short message with the given text. */
    public static void showMessage(Fragment fragment, int messageRes) {
        UiHelpers.showMessage(fragment, messageRes);
    }
}
