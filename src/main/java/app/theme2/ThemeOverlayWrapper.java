/*
 * Returns a context carrying the materialThemeOverlay from a view's attributes or default style,
 * then reapplies the view's own theme attribute on top. When there is no overlay, or the context
 * is already a ThemedContextWrapper for that same overlay, the original context comes back
 * unchanged, so repeated wrapping does not stack.
 */
package app.theme2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.yalantis.ucrop.R;

import app.themes.ThemedContextWrapper;

public abstract class ThemeOverlayWrapper {

    public static final int[] themeAttrs = new int[]{
            android.R.attr.theme
            , R.attr.theme
    };
    public static final int[] overlayAttrs = new int[]{
            obbefen.com.textmagicmessenger.R.attr.materialThemeOverlay
    };

    public static Context wrapWithThemeOverlay(Context context, AttributeSet set,
                                               int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(set, overlayAttrs, defStyleAttr, defStyleRes);
        int themeOverlayId = a.getResourceId(0, 0);
        // Recycled before the second obtainStyledAttributes call; a TypedArray must not be read
        // after recycle.
        a.recycle();

        boolean wrapped = false;
        if (context instanceof ThemedContextWrapper) {
            wrapped = ((ThemedContextWrapper) context).themeResId == themeOverlayId;
        }

        if (themeOverlayId != 0 && !wrapped) {
            ThemedContextWrapper wrapper = new ThemedContextWrapper(context, themeOverlayId);

            // android:theme wins over app:theme; the latter is only used as a fallback.
            TypedArray ta = context.obtainStyledAttributes(set, themeAttrs);
            int theme = ta.getResourceId(0, 0);
            int legacyTheme = ta.getResourceId(1, 0);
            ta.recycle();
            if (theme == 0) {
                theme = legacyTheme;
            }
            if (theme != 0) {
                // Force true lets the view's theme values override the overlay's wherever both set
                // an attribute. Example: theme 0 and legacyTheme 0 apply nothing.
                wrapper.getTheme().applyStyle(theme, true);
            }

            return wrapper;
        } else {
            return context;
        }
    }
}
