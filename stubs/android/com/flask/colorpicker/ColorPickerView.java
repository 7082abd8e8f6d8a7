// Stand-in for com.flask.colorpicker.ColorPickerView (QuadFlask colorpicker, served by no registry
// this build reaches): a colour wheel of dots in `density` rings; a touch selects the nearest dot.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private int selectedColor = Color.WHITE;

    /**
     * There is only a Context constructor, so this view cannot be inflated from XML, unlike the
     * library's, which takes attributes such as density.
     */
    public ColorPickerView(Context context) {
        super(context);
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    /** Colour of the dot at ring r (0 = centre), step i of the ring's dots. */
    private int colorAt(int ring, int step, int steps) {
        float hue = steps == 0 ? 0 : 360f * step / steps;
        float saturation = (float) ring / (density - 1);
        return Color.HSVToColor(new float[]{hue, saturation, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = Math.min(getWidth(), getHeight()) / 2f;
        float ringStep = half / density;
        for (int ring = 0; ring < density; ring++) {
            int steps = ring == 0 ? 1 : ring * 6;
            for (int step = 0; step < steps; step++) {
                double angle = 2 * Math.PI * step / steps;
                paint.setColor(colorAt(ring, step, steps));
                canvas.drawCircle(half + (float) (Math.cos(angle) * ring * ringStep),
                        half + (float) (Math.sin(angle) * ring * ringStep), ringStep / 2.2f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float half = Math.min(getWidth(), getHeight()) / 2f;
        if (half <= 0) {
            return false;
        }
        float dx = event.getX() - half, dy = event.getY() - half;
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / (half / density)));
        int steps = ring == 0 ? 1 : ring * 6;
        double angle = Math.atan2(dy, dx);
        if (angle < 0) {
            angle += 2 * Math.PI;
        }
        selectedColor = colorAt(ring, (int) Math.round(angle / (2 * Math.PI) * steps) % steps, steps);
        invalidate();
        return true;
    }
}
