/*
 * Paints a round avatar: the oval is filled with a solid color, then an optional bitmap icon and
 * optional text are drawn centered on it. The tint value does two jobs. It is the SRC_IN color
 * filter for the icon, and it is the text color, which falls back to white (-1) when no tint is
 * set. The icon resource is decoded and scaled again on every draw.
 */
package app.auth2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextUtils;

import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import kotlin.jvm.internal.Intrinsics;

import obbefen.com.textmagicmessenger.R;

public final class AvatarShape extends OvalShape {
    public final int color;
    /**
     * Drawable resource id of the icon. When it is null, the icon step is skipped and only the
     * oval and any text are drawn.
     */
    public final Integer iconResId;
    public final String text;
    public final float textSize;
    public final Context context;
    /**
     * When this is null, the icon keeps its own colors and the text is painted white.
     */
    public final Integer tintColor;

    /**
     * Given in dp and turned into pixels with the screen's display metrics on each draw.
     */
    public final float iconSize;

    public AvatarShape(int shapeColor, Integer avatarIcon, String avatarText, float textSize, Context context, Integer textColor, float iconSize) {
        this.color = shapeColor;
        this.iconResId = avatarIcon;
        this.text = avatarText;
        this.textSize = textSize;
        this.context = context;
        this.tintColor = textColor;
        this.iconSize = iconSize;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
        paint.setColor(this.color);
        // The color has to be set on the caller's paint before the superclass fills the oval with
        // it, so that paint leaves this method with this color still set.
        super.draw(canvas, paint);
        Integer tint = this.tintColor;
        Context context = this.context;
        Integer icon = this.iconResId;
        if (icon != null) {
            Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), icon.intValue());
            float size = this.iconSize;
            // Width and height both use the one dp value, so the icon comes out square whatever
            // shape the source has. For example, 24 dp at density 2.0 gives 48 x 48 px.
            Bitmap scaled = Bitmap.createScaledBitmap(decoded, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics()), false);
            Intrinsics.checkNotNullExpressionValue(scaled, "createScaledBitmap(...)");
            float width = getWidth();
            float divisor = 2;
            // The half-size is an integer division, then it is taken from the float center. A 100
            // px wide shape with a 48 px icon gives left = 50 - 24 = 26.
            int left = (int) ((width / divisor) - (scaled.getWidth() / 2));
            int top = (int) ((getHeight() / divisor) - (scaled.getHeight() / 2));
            Paint iconPaint = new Paint();
            if (tint != null) {
                // SRC_IN keeps the icon's alpha and swaps every opaque pixel's color for the tint,
                // so the icon becomes a flat silhouette.
                iconPaint.setColorFilter(new PorterDuffColorFilter(tint.intValue(), PorterDuff.Mode.SRC_IN));
            }
            canvas.drawBitmap(scaled, left, top, iconPaint);
        }
        String text = this.text;
        // A null or empty text skips this step.
        if (!TextUtils.isEmpty(text) && text != null && text.length() != 0) {
            Typeface typeface = ResourcesCompat.getFont(context, R.font.inter_semi_bold);
            Rect rect = new Rect();
            canvas.getClipBounds(rect);
            Paint textPaint = new Paint();
            textPaint.setTypeface(typeface);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(this.textSize);
            textPaint.setColor(tint != null ? tint.intValue() : -1);
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.getTextBounds(text, 0, text.length(), rect);
            // The x value is the center, because the paint aligns text to CENTER. The y value is a
            // baseline pushed down by half the measured glyph height, so the glyphs look
            // vertically centered. For a 100 px tall shape and 20 px tall text bounds, the
            // baseline is at 60.
            canvas.drawText(text, getWidth() / 2.0f, (getHeight() / 2.0f) + (rect.height() / 2.0f), textPaint);
        }
    }
}
