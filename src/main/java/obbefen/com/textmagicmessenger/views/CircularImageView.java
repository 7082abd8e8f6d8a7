/*
 * Draws a round avatar by clipping the inherited image drawing to a circle filled with
 * backgroundPaint, then drawing the initials and a border ring on top without the clip. The
 * initials and an image exclude each other, since drawInitialsText clears the drawable and
 * setImageDrawable clears the initials. The colour, text and border setters only change paints and
 * invalidate, and onDraw reads those paints on the next pass.
 */
package obbefen.com.textmagicmessenger.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A round avatar: the image clipped to a circle over a background colour, or the initials
 * drawn on that colour when there is no image, with an optional border.
 */
public class CircularImageView extends AppCompatImageView {

    /**
     * Starts transparent, so until a colour is set only the image or initials show inside the
     * circle.
     */
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path clipPath = new Path();

    private CharSequence initials;

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.TRANSPARENT);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 16 sp converted to pixels for this display is the initials size until setTextSize is
        // called.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        borderPaint.setStyle(Paint.Style.STROKE);
        // A zero width makes onDraw skip the border until a positive width is set.
        borderPaint.setStrokeWidth(0);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void applyBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
    }

    /**
     * The colour fills the circle, not the view's square.
     */
    @Override
    public void setBackgroundColor(int color) {
        applyBackgroundColor(color);
    }

    /**
     * Shows the initials on the background colour instead of an image.
     */
    public void drawInitialsText(CharSequence text) {
        // The drawable is cleared first because setImageDrawable resets the initials; setting them
        // afterwards keeps them.
        setImageDrawable(null);
        initials = text;
        invalidate();
    }

    /**
     * An image set on the view (setImageResource and setImageBitmap come here too) replaces the initials.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        initials = null;
        super.setImageDrawable(drawable);
    }

    public void drawImage(int resId, ColorFilter filter) {
        setImageResource(resId);
        setColorFilter(filter);
    }

    public void drawBitmap(Bitmap bitmap, int backgroundColor) {
        backgroundPaint.setColor(backgroundColor);
        setImageBitmap(bitmap);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    /**
     * The initials' size in sp.
     */
    public void setTextSize(float sp) {
        setTextSizeInPx(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
    }

    public void setTextSizeInPx(float px) {
        textPaint.setTextSize(px);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderInfo(int color, int width) {
        borderPaint.setColor(color);
        // The width goes through setBorderWidth, so its one invalidate covers both changes.
        setBorderWidth(width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Uses half the shorter side, so a 100 by 60 view gets radius 30 centred at (50, 30).
        float radius = Math.min(cx, cy);
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // save and restore limit the clip to the background and the image, so the initials and the
        // border are drawn after it without clipping.
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawCircle(cx, cy, radius, backgroundPaint);
        super.onDraw(canvas);
        canvas.restore();
        if (!TextUtils.isEmpty(initials)) {
            // Centres the text vertically: ascent is negative, so with ascent -12 and descent 4
            // the baseline sits 4 px below cy.
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(initials.toString(), cx, baseline, textPaint);
        }
        float border = borderPaint.getStrokeWidth();
        if (border > 0) {
            // The stroke is centred on its path, so this insets by half the width to keep the ring
            // inside the view; radius 30 and width 4 give a path radius of 28.
            canvas.drawCircle(cx, cy, radius - border / 2f, borderPaint);
        }
    }
}
