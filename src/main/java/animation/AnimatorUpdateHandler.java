package animation;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import com.obbefen.app.message_input.MessageInputFragment;

/**
 * Animator update listeners of the screens, chosen by kind. Kind 3 (MessageInputFragment): the
 * price line's height follows the animated value (InputHeightAnimator runs it from 0 to the
 * measured height or back).
 */
public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object owner;

    public AnimatorUpdateHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (kind == 3) {
            MessageInputFragment fragment = (MessageInputFragment) owner;
            if (fragment.binding == null) {
                return;
            }
            ViewGroup.LayoutParams params = fragment.binding.hintText.getLayoutParams();
            params.height = (Integer) animation.getAnimatedValue();
            fragment.binding.hintText.setLayoutParams(params);
        }
    }
}
