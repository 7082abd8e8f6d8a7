/*
 * Oval shape that paints with its own fixed colour, overwriting whatever colour the given paint
 * carries on each draw. A null colour becomes 0, which is fully transparent, so the oval then
 * shows nothing.
 */
package fb;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.shapes.OvalShape;

import kotlin.jvm.internal.Intrinsics;

public final class ColorOvalShape extends OvalShape {
    public final Integer color;

    public ColorOvalShape(Integer color) {
        this.color = color;
    }

    @Override // android.graphics.drawable.shapes.OvalShape, android.graphics.drawable.shapes.RectShape, android.graphics.drawable.shapes.Shape
    public final void draw(Canvas canvas, Paint paint) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        Intrinsics.checkNotNullParameter(paint, "paint");
        Integer color = this.color;
        paint.setColor(color != null ? color.intValue() : 0);
        super.draw(canvas, paint);
    }
}
