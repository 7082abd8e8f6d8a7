/*
 * Hides a floating action button by sliding it below its bottom edge when nested content scrolls
 * down, and slides it back when content scrolls up. CoordinatorLayout drives it through its
 * nested-scroll callbacks, and each move is a 200 ms linear translation.
 */
package obbefen.com.textmagicmessenger.views;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehavior extends FloatingActionButton.Behavior {
    private TimeInterpolator interpolator = new LinearInterpolator();
    private static final long ANIMATION_DURATION = 200L;

    /**
     * Two-argument constructor that CoordinatorLayout needs to create a behavior declared in
     * layout XML.
     */
    public ScrollAwareFABBehavior(Context context, AttributeSet attrs) {
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View directTargetChild,
                                       View target, int nestedScrollAxes) {
        // Tracks only a purely vertical nested scroll.
        return nestedScrollAxes == View.SCROLL_AXIS_VERTICAL;
    }


    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child, View target, int dxConsumed,
                               int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);

        ViewPropertyAnimator animator;
        if (dyConsumed > 0) { // User scrolled down -> hide the FAB
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            // Moves the button by its height plus its bottom margin; for example, height 56 and
            // margin 16 give 72, which puts it fully off screen.
            animator = child.animate().translationY(child.getHeight() + layoutParams.bottomMargin);
        } else if (dyConsumed < 0) { // User scrolled up -> show the FAB
            animator = child.animate().translationY(0);
        } else {
            // A scroll that consumed no vertical distance starts no animation.
            return;
        }
        animator.setDuration(ANIMATION_DURATION).setInterpolator(this.interpolator).start();
    }
}
