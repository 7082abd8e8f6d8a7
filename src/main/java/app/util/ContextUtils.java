package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the app tells the service about itself.
 */
public final class ContextUtils {
    /**
     * The installed version name (the appVersion field of the sign-in calls), or "" when the
     * package manager does not know it.
     */
    public static String getUserAgent(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
