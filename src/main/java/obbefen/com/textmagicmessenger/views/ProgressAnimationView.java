/*
 * ImageView that spins its drawable by redrawing at a growing rotation angle. A self-posting
 * runnable adds 30 degrees every 32 ms and invalidates, while onDraw rotates the canvas about the
 * view's centre before drawing the image. The isShowLoadingAnimation flag, switched by
 * startShowAnimation and stopShowAnimation, gates both the rotation and rescheduling. The runnable
 * stops itself on detach, and onAttachedToWindow restarts it if the animation is still on.
 */
package obbefen.com.textmagicmessenger.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import obbefen.com.textmagicmessenger.R;

public class ProgressAnimationView extends ImageView {

    private Runnable animationRunnable;
    /**
     * Kept in the range 0 to below 360 by the wrap step in the runnable.
     */
    private float mRotateDegrees;
    private boolean isShowLoadingAnimation = false;
    private static final int ANIMATION_DEGREE_STEP = 30;
    /**
     * At 30 degrees per 32 ms frame, one full turn takes 12 frames, or about 384 ms.
     */
    private static final int FRAME_TIME = 32;
    private static final int CIRCLE_DEGREE_RADIUS = 360;

    public ProgressAnimationView(Context context) {
        super(context);
        init();
    }

    public ProgressAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        animationRunnable = new Runnable() {
            @Override
            public void run() {
                // The chain ends as soon as the flag is off or the view is detached, so no frames
                // are posted for a hidden spinner.
                if (isShowLoadingAnimation && ViewCompat.isAttachedToWindow(ProgressAnimationView.this)) {
                    mRotateDegrees += ANIMATION_DEGREE_STEP;
                    // The value wraps by subtracting one circle, so 330 + 30 = 360 becomes 0.
                    mRotateDegrees = mRotateDegrees < CIRCLE_DEGREE_RADIUS ? mRotateDegrees : mRotateDegrees - CIRCLE_DEGREE_RADIUS;
                    invalidate();
                    postDelayed(this, FRAME_TIME);
                }
            }
        };
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pending frames are removed before posting so that attaching again never starts a second
        // chain running alongside the first.
        removeCallbacks(animationRunnable);
        if (isShowLoadingAnimation) {
            post(animationRunnable);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (isShowLoadingAnimation) {
            // Canvas rotation only affects this draw pass, so the stored angle alone sets the
            // pose; when stopped, the image draws upright.
            canvas.rotate(mRotateDegrees, getWidth() / 2, getHeight() / 2);
        }
        super.onDraw(canvas);
    }

    public void startShowAnimation() {
        isShowLoadingAnimation = true;
        // The spinner image is set each time the animation starts, replacing any image already
        // shown.
        setImageResource(R.drawable.rotation_progress_view);
        // Removing first keeps exactly one runnable chain active when start is called repeatedly.
        removeCallbacks(animationRunnable);
        post(animationRunnable);
    }

    public void stopShowAnimation() {
        isShowLoadingAnimation = false;
        // The angle is not reset, but with the flag off onDraw ignores it.
        removeCallbacks(animationRunnable);
    }
}
