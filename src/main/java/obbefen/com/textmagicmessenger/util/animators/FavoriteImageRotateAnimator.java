/*
 * Swaps a FavoriteCircleImageView between the image built from urlLink, firstResId and initials
 * and the selected-contact icon in two animation stages. A start call records the target state in
 * isPlaySelect, and playAnim draws the opposite state, which is the current one, then starts
 * animation1. When animation1 ends, the first listener notifies the AnimListener, draws the target
 * state through FavoriteImageDrawer, sets the star if isManageFavoriteStar is true, and starts
 * animation2. When animation2 ends the animator releases itself, so once a sequence completes,
 * later start calls do nothing. Values from setDrawData are read at draw time, so they should be
 * set before a start call.
 */
package obbefen.com.textmagicmessenger.util.animators;

import android.view.animation.Animation;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.util.FavoriteImageDrawer;
import obbefen.com.textmagicmessenger.views.FavoriteCircleImageView;

public class FavoriteImageRotateAnimator extends BaseAnimator {
    private AnimListener listener;
    private int firstResId;
    private int bgColor;
    private String urlLink;
    private String initials;
    private boolean isPlaySelect;
    private boolean isFavorite;
    private boolean isReleased;
    /**
     * Only when this is true do the listeners and playAnim touch the star; the first two
     * constructors always set it to true.
     */
    private final boolean isManageFavoriteStar;
    private FavoriteCircleImageView imageView;
    private FavoriteImageDrawer drawer;

    /**
     * Runs between the two stages: the view gets its target state here, and then animation2 is
     * started on the same view.
     */
    private Animation.AnimationListener firstAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // After release the view and animations are null, so nothing is drawn or started.
            if (!isReleased) {
                if (listener != null) {
                    listener.onFirstAnimationEnd();
                }
                // Example: after startSelectAnimation the selected icon replaces the image and the
                // star is hidden; after startUnSelectAnimation the image returns and the star
                // follows isFavorite.
                if (isPlaySelect) {
                    drawer.draw(null, R.drawable.selected_contact_icon, null);
                    if(isManageFavoriteStar) imageView.hideStar();
                } else {
                    if(isManageFavoriteStar){
                        if(isFavorite){
                            imageView.showStar();
                        } else{
                            imageView.hideStar();
                        }
                    }
                    drawer.draw(urlLink, firstResId, initials);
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
     * initData assigns bgColor before it creates the drawer, so the drawer starts with this color;
     * the other constructors leave the color at 0 until setBgColor is called.
     */
    public FavoriteImageRotateAnimator(FavoriteCircleImageView circleImageView, int bgColorId, int defRes) {
        initData(circleImageView, bgColorId, defRes);
        this.isManageFavoriteStar = true;
    }

    public FavoriteImageRotateAnimator(FavoriteCircleImageView size) {
        this.imageView = size;
        initAnimations();
        this.isManageFavoriteStar = true;
    }

    public FavoriteImageRotateAnimator(FavoriteCircleImageView imageView, boolean isManageFavoriteStar) {
        this.imageView = imageView;
        this.isManageFavoriteStar = isManageFavoriteStar;
        initAnimations();
    }

    private void initAnimations() {
        drawer = new FavoriteImageDrawer(imageView);
        drawer.setBgColor(bgColor);
        initAnimations(firstAnimationListener, secondAnimationListener);
    }

    private void initData(FavoriteCircleImageView circularImageView, int bgColorId, int defRes) {
        imageView = circularImageView;
        bgColor = bgColorId;
        firstResId = defRes;
        initAnimations();
    }

    private void playAnim() {
        if (!isReleased) {
            // Draw the current state first; the first listener swaps to the target state mid-flip
            if (isPlaySelect) {
                drawer.draw(urlLink, firstResId, initials);
                if(isManageFavoriteStar){
                    if(isFavorite){
                        imageView.showStar();
                    } else{
                        imageView.hideStar();
                    }
                }
            } else {
                drawer.draw(null, R.drawable.selected_contact_icon, null);
                if(isManageFavoriteStar) imageView.hideStar();
            }
            // Clearing the view's animation first means a repeated start begins again from
            // animation1.
            imageView.clearAnimation();
            if (isReleased) return;
            // Posting defers the start to the view's message queue instead of starting it inside
            // this call.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    imageView.startAnimation(animation1);
                }
            });
        }
    }

    /**
     * Drops the view, the animations and the listener; the drawer and the draw data stay, but
     * isReleased blocks every later draw or start.
     */
    private void release() {
        imageView = null;
        animation1 = null;
        animation2 = null;
        listener = null;
        isReleased = true;
    }

    public AnimListener getListener() {
        return listener;
    }

    public String getUrlLink() {
        return urlLink;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * Stores the color and passes it to the drawer at once; every constructor creates the drawer,
     * so it exists here.
     */
    public void setBgColor(int color) {
        this.bgColor = color;
        drawer.setBgColor(bgColor);
    }

    /**
     * Only stores the values; they are drawn on the next start call, not immediately.
     */
    public void setDrawData(String urlLink, int defRes, String initials, boolean isFavorite) {
        this.urlLink = urlLink;
        this.firstResId = defRes;
        this.initials = initials;
        this.isFavorite = isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setListener(AnimListener listener) {
        this.listener = listener;
    }

    public void setUrlLink(String urlLink) {
        this.urlLink = urlLink;
    }

    /**
     * Forwards the flag to the drawer when one exists; the flag is not stored here.
     */
    public void setUseDarkFilter(boolean isUseDarkFilter) {
        if(drawer != null) drawer.setUseDarkColorFilter(isUseDarkFilter);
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
     * Called when animation1 ends, before the target state is drawn.
     */
    public interface AnimListener {
        void onFirstAnimationEnd();
    }
}
