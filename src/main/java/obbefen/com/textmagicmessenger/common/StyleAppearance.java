/*
 * Caches four typefaces loaded from the app's font assets and applies them to TextViews by an int
 * code. Each getter creates its Typeface on the first call and reuses it until onClearCache drops
 * all four. setFont maps codes 1 to 4 to Roboto regular, light and medium and to Helvetica Neue
 * light, uses Roboto regular for any other code, and keeps the view's current style when it
 * changes the face.
 */
package obbefen.com.textmagicmessenger.common;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class StyleAppearance {
    private static final String DEFAULT_FONT_PATH = "fonts/";
    /**
     * These are the codes setFont accepts; any other value falls back to Roboto regular.
     */
    public static final int HELVETICA_NEUE_LIGHT = 4;
    public static final int ROBOTO_LIGHT = 2;
    public static final int ROBOTO_MEDIUM = 3;
    public static final int ROBOTO_REGULAR = 1;
    private static Typeface helveticaNeueLight;
    private static Typeface lightRoboto;
    private static Typeface mediumRoboto;
    private static Typeface regularRoboto;

    public static synchronized Typeface getHelveticaNeueLight(Context context) {
        // The context is used only to reach the assets on this first load; later calls ignore it.
        if (helveticaNeueLight == null) {
            helveticaNeueLight = Typeface.createFromAsset(context.getAssets(), "fonts/Helvetica-Neue-Light.otf");
        }
        return helveticaNeueLight;
    }

    public static synchronized Typeface getRobotoLightTypeFace(Context context) {
        if (lightRoboto == null) {
            lightRoboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf");
        }
        return lightRoboto;
    }

    public static Typeface getRobotoMediumTypeFace(Context context) {
        if (mediumRoboto == null) {
            mediumRoboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
        }
        return mediumRoboto;
    }

    public static synchronized Typeface getRobotoRegularTypeFace(Context context) {
        if (regularRoboto == null) {
            regularRoboto = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        }
        return regularRoboto;
    }

    public static synchronized void onClearCache() {
        // The next getter call reloads from the assets; typefaces already set on views are not
        // affected.
        regularRoboto = null;
        mediumRoboto = null;
        lightRoboto = null;
        helveticaNeueLight = null;
    }

    public static void setFont(int typeface, TextView tv) {
        Typeface newTypeface;
        // The literals 1 to 4 match ROBOTO_REGULAR, ROBOTO_LIGHT, ROBOTO_MEDIUM and
        // HELVETICA_NEUE_LIGHT.
        if (typeface == 1) {
            newTypeface = getRobotoRegularTypeFace(tv.getContext());
        } else if (typeface == 2) {
            newTypeface = getRobotoLightTypeFace(tv.getContext());
        } else if (typeface == 3) {
            newTypeface = getRobotoMediumTypeFace(tv.getContext());
        } else if (typeface == 4) {
            newTypeface = getHelveticaNeueLight(tv.getContext());
        } else {
            newTypeface = getRobotoRegularTypeFace(tv.getContext());
        }
        Typeface previousTypeface = tv.getTypeface();
        // When the view already has a typeface, its style, such as bold, is carried over; an equal
        // typeface is left alone. A view with no typeface gets the new one with the default style.
        if (previousTypeface != null) {
            if (!newTypeface.equals(previousTypeface)) {
                tv.setTypeface(newTypeface, previousTypeface.getStyle());
                return;
            }
            return;
        }
        tv.setTypeface(newTypeface);
    }
}
