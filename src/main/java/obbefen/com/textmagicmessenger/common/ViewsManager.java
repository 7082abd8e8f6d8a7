package obbefen.com.textmagicmessenger.common;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Small view transitions shared by screens.
 */
public class ViewsManager {

    /**
     * Shows the tabs above the pager.
     */
    public static void expand(View tabs, View pager) {
        tabs.setVisibility(View.VISIBLE);
        pager.requestLayout();
    }

    /**
     * Hides the tabs, the pager taking their place.
     */
    public static void collapse(View tabs, View pager) {
        tabs.setVisibility(View.GONE);
        pager.requestLayout();
    }

    public static void playAlphaAnimation(View view) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(250);
        view.startAnimation(animation);
    }
}
