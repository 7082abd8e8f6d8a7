/*
 * Image span that draws its drawable vertically centred on the middle of the text line rather than
 * on the baseline. getSize widens the line's font metrics so they fit the drawable around that
 * middle, and draw translates the canvas to the same centre before drawing.
 */
package fb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import kotlin.jvm.internal.Intrinsics;

public final class CenteredImageSpan extends ImageSpan {
    @Override // android.text.style.DynamicDrawableSpan, android.text.style.ReplacementSpan
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        int descent = fontMetricsInt.descent;
        // Example: ascent -40, descent 10 and a 20-pixel drawable give fontHeight 50 and a shift
        // of y + 10 - 25 - 10 = y - 25, so the drawable spans y - 25 to y - 5, centred on y - 15.
        int fontHeight = descent - fontMetricsInt.ascent;
        int drawableBottom = drawable.getBounds().bottom;
        int drawableTop = drawable.getBounds().top;
        // Centers the drawable on the middle of the text line
        canvas.translate(x, y + descent - fontHeight / 2 - (drawableBottom - drawableTop) / 2);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override // android.text.style.ImageSpan, android.text.style.DynamicDrawableSpan, android.text.style.ReplacementSpan
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        Rect bounds = getDrawable().getBounds();
        Intrinsics.checkNotNullExpressionValue(bounds, "getBounds(...)");
        if (fontMetricsInt != null) {
            Paint.FontMetricsInt paintMetrics = paint.getFontMetricsInt();
            int descent = paintMetrics.descent;
            int ascent = paintMetrics.ascent;
            int drawableHeight = bounds.bottom - bounds.top;
            // With the same numbers, center is 25 - 40 = -15, ascent becomes -25 and descent and
            // bottom -5, so a drawable taller than the text grows the line equally up and down.
            int center = ((descent - ascent) / 2) + ascent;
            fontMetricsInt.ascent = center - (drawableHeight / 2);
            int lineBottom = (drawableHeight / 2) + center;
            fontMetricsInt.descent = lineBottom;
            fontMetricsInt.bottom = lineBottom;
            fontMetricsInt.top = fontMetricsInt.ascent;
        }
        // The span's width is the drawable's right bound.
        return bounds.right;
    }

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }
}
