/*
 * Swaps a CircularImageView between a local image resource and the selected-contact icon in two
 * animation stages, using plain resources and no drawer. A start call sets isPlaySelect, and
 * playAnim paints the background and the current state, then starts animation1 on animationView.
 * The first listener sets the target image and starts animation2. The second listener releases the
 * instance, after which start calls do nothing.
 */
package obbefen.com.textmagicmessenger.util.animators;

import android.view.View;
import android.view.animation.Animation;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.views.CircularImageView;

public class LocalResRotateAnimator extends BaseAnimator {
    private CircularImageView circularImageView;
    private int firstResId;
    private int bgColor;
    /**
     * This is the view that actually animates; the progress constructor lets it be a different
     * view from the one whose image is swapped.
     */
    private View animationView;
    private boolean isPlaySelect;
    private boolean isReleased;

    private Animation.AnimationListener firstAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (!isReleased) {
                if (isPlaySelect) {
                    circularImageView.setImageResource(R.drawable.selected_contact_icon);
                } else {
                    circularImageView.setImageResource(firstResId);
                }
                animationView.startAnimation(animation2);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private Animation.AnimationListener secondAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            release();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    public LocalResRotateAnimator(View progress, CircularImageView circularImageView, int bgColorId, int defRes) {
        initData(progress, circularImageView, bgColorId, defRes);
    }

    /**
     * Leaves bgColor and firstResId at 0, so playAnim paints color 0 and the unselected state uses
     * resource id 0.
     */
    public LocalResRotateAnimator(CircularImageView circularImageView) {
        this.circularImageView = circularImageView;
        animationView = circularImageView;
        initAnimations(firstAnimationListener, secondAnimationListener);
    }

    /**
     * Animates the image view itself, because it is passed to initData as both arguments.
     */
    public LocalResRotateAnimator(CircularImageView circularImageView, int bgColorId, int defRes) {
        initData(circularImageView, circularImageView, bgColorId, defRes);
    }

    private void initData(View progress, CircularImageView circularImageView, int bgColorId, int defRes) {
        this.circularImageView = circularImageView;
        bgColor = bgColorId;
        firstResId = defRes;
        animationView = progress;
        initAnimations(firstAnimationListener, secondAnimationListener);
    }

    private void playAnim() {
        if (!isReleased) {
            // The background is set again on every play, not only at construction.
            circularImageView.setBackgroundColor(bgColor);
            // Show the current state first; the first listener swaps to the target state mid-flip
            if (isPlaySelect) {
                circularImageView.setImageResource(firstResId);
            } else {
                circularImageView.setImageResource(R.drawable.selected_contact_icon);
            }
            animationView.clearAnimation();
            animationView.startAnimation(animation1);
        }
    }

    /**
     * This method is public, so a caller can stop the sequence early: if release runs while
     * animation1 is still playing, the first listener sees isReleased and skips its work.
     */
    public void release() {
        circularImageView = null;
        animation1 = null;
        animation2 = null;
        isReleased = true;
    }

    public void startSelectAnimation() {
        isPlaySelect = true;
        playAnim();
    }

    public void startUnSelectAnimation() {
        isPlaySelect = false;
        playAnim();
    }
}
