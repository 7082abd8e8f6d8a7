/*
 * Slides a FloatingActionButton below its bottom edge when a vertical nested scroll stops after a
 * positive dy, and back into place when it stops after a negative dy. onNestedPreScroll records
 * the direction in scrollDy, and onStopNestedScroll reads it to start a 200 ms linear translationY
 * animation.
 */
package com.obbefen.app.core.util

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import util.dpToPx
import com.google.android.material.floatingactionbutton.FloatingActionButton

class ScrollAwareFABBehavior(context: Context, attrs: AttributeSet?) :
    FloatingActionButton.Behavior(context, attrs) {

    val interpolator: LinearInterpolator = LinearInterpolator()

    /**
     * Last nonzero dy seen. It is not reset between gestures, so a stop with no movement repeats
     * the previous direction.
     */
    private var scrollDy: Int = 0

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: FloatingActionButton,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        // Zero deltas are skipped so that a still frame cannot erase the direction that is read
        // when scrolling stops.
        if (dy != 0) scrollDy = dy
    }

    override fun onStopNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: FloatingActionButton,
        target: View,
        type: Int
    ) {
        // This is called when the scroll stops like when releasing from scroll.
        // A positive value moves the button below the bottom edge, a negative one brings it back.
        when {
            scrollDy > 0 -> {
                // The cast gives access to bottomMargin and assumes the button's parent is a
                // CoordinatorLayout.
                with((child.layoutParams as CoordinatorLayout.LayoutParams)) {
                    // Example: a height of 112, a bottomMargin of 32 and a dpToPx result of 4 give
                    // a translationY of 148, which moves the button and its margin fully out of
                    // view.
                    child.animate()
                        .translationY(
                            (child.height + bottomMargin) + dpToPx(child.context, 2f).toFloat()
                        )
                        .setInterpolator(interpolator)
                        .setDuration(200)
                        .start()
                }
            }
            scrollDy < 0 -> {
                child.animate()
                    .translationY(0f)
                    .setInterpolator(interpolator)
                    .setDuration(200)
                    .start()
            }
        }
    }

    /**
     * Returns true only for exactly the vertical axis, so a combined vertical and horizontal mask
     * is refused.
     */
    override fun onStartNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: FloatingActionButton,
        directTargetChild: View,
        target: View,
        nestedScrollAxes: Int
    ): Boolean {
        // Ensure we react to vertical scrolling
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL
    }
}
