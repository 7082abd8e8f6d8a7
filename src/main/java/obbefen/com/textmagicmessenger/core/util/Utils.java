/*
 * Static helpers for Android UI code. They convert dp and sp to pixels from the context's display
 * metrics, check whether a view's right edge stays a given gap inside its parent's, and join
 * integers into comma-separated strings. They also build a colored oval drawable with an optional
 * centered icon and white label, parse integers with a fallback, and pick one error message out of
 * a Paging CombinedLoadStates. The methods share no state, and the private constructor stops the
 * class from being instantiated.
 */
package obbefen.com.textmagicmessenger.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.paging.CombinedLoadStates;
import androidx.paging.LoadState;
import androidx.paging.LoadStates;

import java.util.Arrays;
import java.util.List;

public class Utils {

    private static final String TAG = "Utils";

    private Utils() {
    }

    /**
     * Multiplies by the display density without rounding, so 16 dp at a density of 2.625 gives
     * 42.0 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return valueInDp * metrics.density;
    }

    /**
     * Uses scaledDensity, which also carries the user's font scale, so the same value can give
     * more pixels here than in dpToPx.
     */
    public static float spToPx(Context context, float valueInSp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return valueInSp * metrics.scaledDensity;
    }

    /**
     * Compares right edges in window coordinates. With the parent at x 0 and 1080 wide and the
     * view at x 900 and 150 wide, 1080 - 1050 = 30, so a gap of 16 gives true and 40 gives false.
     * Measured widths are used, so both views must already be measured.
     */
    public static boolean isFitInParent(View view, ViewGroup parent, int gap) {
        int[] parentCoordinates = new int[]{0, 1};
        int[] viewCoordinates = new int[]{0, 1};
        parent.getLocationInWindow(parentCoordinates);
        view.getLocationInWindow(viewCoordinates);
        return parentCoordinates[0] + parent.getMeasuredWidth() - (viewCoordinates[0] + view.getMeasuredWidth()) >= gap;
    }

    /**
     * Strips the brackets from List.toString, so [1, 2, 3] becomes "1, 2, 3" with its spaces kept.
     * An empty list gives "[]", then an empty string, and so null.
     */
    public static String join(List<Integer> list) {
        String string = list.toString();
        string = string.substring(1, string.length() - 1);
        return TextUtils.isEmpty(string) ? null : string;
    }

    /**
     * Strips the brackets the same way and also removes spaces, so {1, 2, 3} gives "1,2,3". An
     * empty array gives null.
     */
    public static String join(int[] list) {
        String string = Arrays.toString(list);
        string = string.substring(1, string.length() - 1);
        return TextUtils.isEmpty(string) ? null : string.replace(" ", "");
    }

    /**
     * Plain oval: -1 turns the icon off and the null text turns the label off.
     */
    public static Drawable ovalDrawable(Context context, int color, int res) {
        return ovalDrawable(context, color, res, null, -1.f);
    }

    /**
     * The drawable fills the oval in color, then draws res on top when it is above -1, then text
     * when it is non-empty. textSize matters only when text is drawn.
     */
    public static Drawable ovalDrawable(final Context context, final int color, final int res, final String text, final float textSize) {
        OvalShape shape = new OvalShape() {

            private void drawText(Canvas canvas, Paint paint, String text, float size) {
                Rect bounds = new Rect();
                canvas.getClipBounds(bounds);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(size);
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.FILL);
                Rect r = new Rect();
                paint.getTextBounds(text, 0, text.length(), r);
                float x = getWidth() / 2;
                // Adding half the text's bound height to the vertical center sets the baseline so
                // the glyphs sit roughly centered.
                float y = getHeight() / 2 + r.height() / 2.0f;
                canvas.drawText(text, x, y, paint);
            }

            private void drawIcon(Canvas canvas, Paint paint, int res) {
                // The resource is decoded and scaled to 21 dp square on every draw, for example 42
                // by 42 px at density 2.0, and then centered in the shape.
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), res);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) Utils.dpToPx(context, 21), (int) Utils.dpToPx(context, 21),false);
                canvas.drawBitmap(bitmap, (int) (getWidth()/2.0f -(bitmap.getWidth()/2)), (int) (getHeight()/2.0f - bitmap.getHeight()/2), paint);
            }

            @Override
            public void draw(Canvas canvas, Paint paint) {
                // The color is set on each draw because drawText leaves the shared paint white.
                paint.setColor(color);
                super.draw(canvas, paint);
                if (res > -1) {
                    drawIcon(canvas, paint, res);
                }
                if (!TextUtils.isEmpty(text)) {
                    drawText(canvas, paint, text, textSize);
                }
            }
        };
        ShapeDrawable d = new ShapeDrawable(shape);
        return d;
    }

    /**
     * Null and empty input return the default. Anything parseInt rejects also falls back to
     * default_value, such as "12a", "1.5" or "3000000000", which overflows int.
     */
    public static int safeParseInt(String data, int default_value) {
        if (TextUtils.isEmpty(data)) {
            return default_value;
        }

        try {
            return Integer.parseInt(data);
        } catch (Exception ignore) {
        }

        return default_value;
    }

    /**
     * Each later check overwrites the earlier result, so precedence is loadState.b, then c, then
     * d.b, then d.c, then a. Returns null when none is a LoadState.Error.
     */
    public static String getLoadStateError(CombinedLoadStates loadState) {
        boolean refreshState = loadState.getRefresh() instanceof LoadState.Error;
        boolean appendState = loadState.getAppend() instanceof LoadState.Error;
        boolean prependState = loadState.getPrepend() instanceof LoadState.Error;
        LoadStates sourceStates = loadState.getSource();
        boolean sourceFreshState = sourceStates.getAppend() instanceof LoadState.Error;
        boolean sourcePrependError = sourceStates.getPrepend() instanceof LoadState.Error;
        // Each cast runs only when its matching instanceof check above was true.
        // getLocalizedMessage may itself return null.
        String errorMessage = refreshState? ((LoadState.Error) loadState.getRefresh()).getError().getLocalizedMessage():null;
        errorMessage = sourceFreshState? ((LoadState.Error) loadState.getSource().getAppend()).getError().getLocalizedMessage():errorMessage;
        errorMessage = sourcePrependError? ((LoadState.Error) loadState.getSource().getPrepend()).getError().getLocalizedMessage():errorMessage;
        errorMessage = appendState? ((LoadState.Error) loadState.getAppend()).getError().getLocalizedMessage():errorMessage;
        errorMessage = prependState? ((LoadState.Error) loadState.getPrepend()).getError().getLocalizedMessage():errorMessage;
        return errorMessage;
    }
}
