/*
 * Loads the two animations that every subclass chains, animation1 from to_center_anim and
 * animation2 from from_center_anim, and ties each one to its own listener through the app context.
 */
package obbefen.com.textmagicmessenger.util.animators;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;

public abstract class BaseAnimator {
    public Animation animation1;
    public Animation animation2;

    /**
     * Each call reloads both animations, so any listeners passed earlier are dropped along with
     * the old instances.
     */
    public void initAnimations(Animation.AnimationListener animationListenerFirst,
                               Animation.AnimationListener animationListenerSecond) {
        animation1 = AnimationUtils.loadAnimation(App.getContext(), R.anim.to_center_anim);
        animation1.setAnimationListener(animationListenerFirst);
        animation2 = AnimationUtils.loadAnimation(App.getContext(), R.anim.from_center_anim);
        animation2.setAnimationListener(animationListenerSecond);
    }
}
