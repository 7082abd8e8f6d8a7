/*
 * Draws a round color swatch centered in its bounds: a filled disc and, when the outline width is
 * above zero, a stroked ring around it. Each setter changes only a Paint or the width and then
 * calls invalidateSelf, so the next draw picks up the change. setAlpha reaches only the fill paint
 * and setOutlineAlpha only the outline paint, while a color filter goes to both.
 */
package obbefen.com.textmagicmessenger.views;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A filled circle with an outline ring, as the color swatch of a settings row. Fill and outline
 * keep separate alphas.
 */
public class ColorCircleDrawable extends Drawable {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float outlineWidth;

    public ColorCircleDrawable(int color) {
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setColor(Color.TRANSPARENT);
    }

    public void setColor(int color) {
        fillPaint.setColor(color);
        invalidateSelf();
    }

    public void setOutlineColor(int color) {
        // The outline starts transparent, so its alpha is 0 and the first outline color brings its
        // own alpha. After setOutlineAlpha has set, say, 128, a later outline color keeps 128.
        int alpha = outlinePaint.getAlpha();
        outlinePaint.setColor(color);
        if (alpha != 0) {
            outlinePaint.setAlpha(alpha);
        }
        invalidateSelf();
    }

    public void setOutlineWidth(float width) {
        outlineWidth = width;
        outlinePaint.setStrokeWidth(width);
        invalidateSelf();
    }

    public void setOutlineAlpha(int alpha) {
        outlinePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f;
        float cx = b.exactCenterX();
        float cy = b.exactCenterY();
        // The stroke is centered on its circle. With bounds 40 by 30 and width 2, the radius is 15
        // and the fill radius is 13. The ring is drawn at 14 and covers 13 to 15, so it stays
        // inside the bounds.
        canvas.drawCircle(cx, cy, radius - outlineWidth, fillPaint);
        if (outlineWidth > 0) {
            canvas.drawCircle(cx, cy, radius - outlineWidth / 2f, outlinePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        outlinePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
