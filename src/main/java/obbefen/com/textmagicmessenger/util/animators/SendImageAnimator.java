/*
 * Swaps a SendStatusIcon between the image built from urlLink, firstResId and initials and the
 * selected-contact icon in two animation stages, and also shows or hides the message-status
 * overlay. A start call sets isPlaySelect, and playAnim draws the current state through
 * SendImageDrawer, then starts animation1. The first listener notifies the AnimListener, draws the
 * target state, sets the status and starts animation2. The second listener releases the instance,
 * so once a sequence completes, later start calls do nothing. The status text and status come only
 * from the four-argument constructor, while the image data comes from setDrawData.
 */
package obbefen.com.textmagicmessenger.util.animators;

import android.view.animation.Animation;

import com.obbefen.sdk.resource.instance.TMBaseMessage;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.util.SendImageDrawer;
import obbefen.com.textmagicmessenger.views.SendStatusIcon;

public class SendImageAnimator extends BaseAnimator {
    private AnimListener listener;
    private int firstResId;
    private int bgColor;
    private String urlLink;
    private String initials;
    private String text;
    private TMBaseMessage.STATUS status;
    private boolean isPlaySelect;
    /**
     * Set by setDrawData; the status overlay is hidden when this is false, and also in the
     * selected state.
     */
    private boolean isMustShowMessageStatus;
    private boolean isReleased;
    /**
     * Passed to every draw and to showMessageStatus, including when the selected icon is drawn.
     */
    private boolean isBulkMessage = false;
    private SendStatusIcon imageView;
    private SendImageDrawer drawer;

    private Animation.AnimationListener firstAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (!isReleased) {
                if (listener != null) {
                    listener.onFirstAnimationEnd();
                }
                // Example: unselecting with isMustShowMessageStatus true draws urlLink, firstResId
                // and initials and shows text and status; selecting always hides the status.
                if (isPlaySelect) {
                    drawer.draw(null, R.drawable.selected_contact_icon, null, isBulkMessage);
                    imageView.hideMessageStatus();
                } else {
                    if (isMustShowMessageStatus) {
                        imageView.showMessageStatus(isBulkMessage, text, status);
                    } else{
                        imageView.hideMessageStatus();
                    }
                    drawer.draw(urlLink, firstResId, initials, isBulkMessage);
                }
                imageView.startAnimation(animation2);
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

    /**
     * text and status stay null here, so showMessageStatus receives nulls if setDrawData asks for
     * the status to be shown.
     */
    public SendImageAnimator(SendStatusIcon imageView) {
        this.imageView = imageView;
        initAnimations();
    }

    public SendImageAnimator(SendStatusIcon imageView, boolean isFromBulk){
        this.imageView = imageView;
        isBulkMessage = isFromBulk;
        initAnimations();
    }

    public SendImageAnimator(SendStatusIcon imageView, boolean isFromBulk, String text, TMBaseMessage.STATUS status) {
        this.imageView = imageView;
        isBulkMessage = isFromBulk;
        this.text = text;
        this.status = status;
        initAnimations();
    }

    private void playAnim() {
        if (!isReleased) {
            // Draw the current state first; the first listener swaps to the target state mid-flip
            if (isPlaySelect) {
                drawer.draw(urlLink, firstResId, initials, isBulkMessage);
                if (isMustShowMessageStatus) {
                    imageView.showMessageStatus(isBulkMessage, text, status);
                } else{
                    imageView.hideMessageStatus();
                }
            } else {
                drawer.draw(null, R.drawable.selected_contact_icon, null, isBulkMessage);
                imageView.hideMessageStatus();
            }
            // Clearing the view's animation first means a repeated start begins again from
            // animation1.
            imageView.clearAnimation();
            imageView.startAnimation(animation1);
        }
    }

    /**
     * This method is public: calling it again builds a new drawer with the current bgColor and
     * reloads both animations.
     */
    public void initAnimations() {
        drawer = new SendImageDrawer(imageView);
        drawer.setBgColor(bgColor);
        initAnimations(firstAnimationListener, secondAnimationListener);
    }

    public void release() {
        imageView = null;
        animation1 = null;
        animation2 = null;
        listener = null;
        isReleased = true;
    }

    /**
     * Stores the color and passes it to the drawer at once; initAnimations reuses the stored
     * value.
     */
    public void setBgColor(int bgColorId) {
        this.bgColor = bgColorId;
        drawer.setBgColor(bgColor);
    }

    /**
     * Only stores the values; they take effect on the next start call.
     */
    public void setDrawData(String urlLink, int defRes, String initials, boolean isMustShowMessageStatus) {
        this.urlLink = urlLink;
        this.firstResId = defRes;
        this.initials = initials;
        this.isMustShowMessageStatus = isMustShowMessageStatus;
    }

    public void setListener(AnimListener listener) {
        this.listener = listener;
    }

    public void startSelectAnimation() {
        isPlaySelect = true;
        playAnim();
    }

    public void startUnSelectAnimation() {
        isPlaySelect = false;
        playAnim();
    }

    /**
     * Notified as animation1 ends, before the target state is drawn.
     */
    public interface AnimListener {
        void onFirstAnimationEnd();
    }

}
