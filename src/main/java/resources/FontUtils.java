/*
 * Static wrapper over ResourcesCompat.getFont, which loads a typeface by font resource id; the
 * class has no instances.
 */
package resources;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

/** Fonts from the app's font resources. */
public final class FontUtils {
    private FontUtils() {
    }

    public static Typeface getFont(Context context, int fontRes) {
        return ResourcesCompat.getFont(context, fontRes);
    }
}
