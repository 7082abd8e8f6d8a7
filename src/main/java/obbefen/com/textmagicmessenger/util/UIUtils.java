package obbefen.com.textmagicmessenger.util;

import android.view.View;

/**
 * View helpers of the older screens.
 */
public final class UIUtils {

    private static final long FLIP_DURATION = 300L;

    private UIUtils() {
    }

    /**
     * Turns a row's icon over: selected shows the back (front turned 180 degrees and hidden),
     * unselected shows the front again. Does nothing without both views.
     */
    public static void flip(View front, View back, boolean selected) {
        if (front == null || back == null) {
            return;
        }
        View hide = selected ? front : back;
        View show = selected ? back : front;
        hide.animate().cancel();
        show.animate().cancel();
        hide.animate().rotationY(180f).alpha(0f).setDuration(FLIP_DURATION).start();
        show.setRotationY(-180f);
        show.animate().rotationY(0f).alpha(1f).setDuration(FLIP_DURATION).start();
    }
}
