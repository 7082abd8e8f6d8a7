/*
 * Supplies a view's outline from one of three sources, selected by variant: a chip's content
 * drawable, a rounded-rectangle shape, or a path shape.
 */
package app.chips;

import android.graphics.Outline;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

import app.chips.shape.OutlineShape;
import app.chips.shape.ChipRoundRectShape;
import app.chips.shape.ChipPathShape;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final int variant;
    public final Object target;

    public ChipOutlineProvider(int i, Object obj) {
        this.variant = i;
        this.target = obj;
    }

    @Override // android.view.ViewOutlineProvider
    public final void getOutline(View view, Outline outline) {
        int i2 = this.variant;
        Object obj = this.target;
        switch (i2) {
            case 0:
                ChipContentDrawable chipDrawable = ((Chip) obj).m;
                if (chipDrawable != null) {
                    chipDrawable.getOutline(outline);
                    return;
                } else {
                    // With no drawable the outline is made fully transparent, so the view casts no
                    // shadow from it.
                    outline.setAlpha(0.0f);
                    return;
                }
            case 1:
                ChipRoundRectShape chipRoundRectShape = (ChipRoundRectShape) obj;
                // Without a shape path, or with empty bounds, the outline is left untouched.
                // Otherwise the float bounds are truncated toward zero, so a left edge of 2.7
                // becomes 2.
                if (chipRoundRectShape.shapePath != null && !chipRoundRectShape.bounds.isEmpty()) {
                    RectF rectF = chipRoundRectShape.bounds;
                    outline.setRoundRect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom, chipRoundRectShape.cornerRadius);
                    return;
                }
                return;
            default:
                OutlineShape outlineShape = (ChipPathShape) obj;
                // An empty path leaves the outline unchanged rather than setting an empty one.
                if (!outlineShape.path.isEmpty()) {
                    outline.setPath(outlineShape.path);
                    return;
                }
                return;
        }
    }
}
