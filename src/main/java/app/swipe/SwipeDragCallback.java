/*
 * Handles a horizontal swipe-to-dismiss drag for a SwipeDismissBehavior: U records the capturing
 * pointer and the child's start, i clamps movement, W fades the child with distance, and X either
 * returns it to the start or sends it one width aside. activePointer and originalX carry the state
 * these calls share.
 */
package app.swipe;

import android.view.View;
import android.view.ViewParent;

import androidx.lifecycle.s1_2;

import com.google.android.material.behavior.SwipeDismissBehavior;

import f6.k_2;
import f6.o_2;

import java.util.WeakHashMap;

import l.q_2;

import ui.viewtree.e1_2;
import ui.viewtree.m0_2;
import ui.viewtree.n0_2;

public final class SwipeDragCallback extends u4.a_2 {
    public final SwipeDismissBehavior behavior;
    /**
     * Child's left edge at capture; clamps, fades and dismiss offsets are all measured from it.
     */
    public int originalX;
    /**
     * -1 means no pointer holds the child.
     */
    public int activePointer;
    public SwipeDragCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;

        activePointer = -1;
    }

    // region Capture tracking
    @Override
    public boolean m0(View child, int pointerId) {
        // Another pointer cannot take a child already held; only a free state or the same pointer
        // reaches behavior.y.
        if (activePointer == -1 || activePointer == pointerId) {
            return behavior.y(child);
        }

        return false;
    }

    @Override
    public void U(View capturedChild, int activePointerId) {
        activePointer = activePointerId;
        originalX = capturedChild.getLeft();

        ViewParent parent = capturedChild.getParent();
        if (parent != null) {
            // behavior.l is true only while the parent is told to stop intercepting touches.
            behavior.l = true;
            parent.requestDisallowInterceptTouchEvent(true);
            behavior.l = false;
        }
    }
    // endregion

    @Override
    public void V(int state) {
        final q_2 listener = behavior.j;
        // Without a listener nothing happens, and states other than 0, 1 and 2 reach neither call.
        if (listener != null) {
            // 0 = idle, 1 = dragging, 2 = settling
            if (state == 0) {
                o_2.b().e(((k_2) listener.j).t);
            } else if (state == 1 || state == 2) {
                o_2.b().d(((k_2) listener.j).t);
            }
        }
    }

    @Override
    public void W(View child, int left, int top) {
        // Alpha stays 1 up to width times behavior.o and is 0 past width times behavior.p, falling
        // linearly between them. Width 200, o 0.1 and p 0.6 give bounds 20 and 120, so a 70 px
        // drag yields 0.5.
        float startAlphaSwipeDistance = child.getWidth() * behavior.o;
        float endAlphaSwipeDistance = child.getWidth() * behavior.p;
        float distance = Math.abs(left - originalX);

        float fractionCapped;
        if (distance <= startAlphaSwipeDistance) {
            fractionCapped = 1F;
        } else if (distance >= endAlphaSwipeDistance) {
            fractionCapped = 0F;
        } else {
            float fraction = (distance - startAlphaSwipeDistance)
                    / (endAlphaSwipeDistance - startAlphaSwipeDistance);
            fractionCapped = Math.min(Math.max(0, 1F - fraction), 1F);
        }
        child.setAlpha(fractionCapped);
    }

    // region Gesture handling
    @Override
    public void X(View child, float xVelocity, float yVelocity) {
        // Releasing frees the capture so m0 accepts any pointer again.
        activePointer = -1;

        final int childWidth = child.getWidth();
        boolean dismiss = false;

        int targetLeft;
        if (shouldDismiss(child, xVelocity)) {
            // Leftward velocity or a child left of its start sends it one width left. With
            // originalX 0 and width 300, velocity 200 at left -10 still targets -300.
            targetLeft = xVelocity < 0F || child.getLeft() < originalX
                    ? originalX - childWidth
                    : originalX + childWidth;
            dismiss = true;
        } else {
            targetLeft = originalX;
        }

        // If behavior.i.q returns true, an s1_2 holding the dismiss flag is posted to the child
        // through m0_2.m; otherwise a dismissal calls the listener's w at once.
        if (behavior.i.q(targetLeft, child.getTop())) {
            WeakHashMap map = e1_2.a;
            m0_2.m(
                    child,
                    new s1_2(behavior, child, dismiss));
        } else if (dismiss) {
            final q_2 listener = behavior.j;
            if (listener != null) {
                listener.w(child);
            }
        }
    }

    private boolean shouldDismiss(View child, float xVelocity) {
        // With any nonzero velocity, direction alone decides and distance is ignored; ANY then
        // always dismisses, and right-to-left layouts flip the required sign.
        if (xVelocity != 0F) {
            WeakHashMap map = e1_2.a;
            final boolean isRtl = n0_2.d(child) == View.LAYOUT_DIRECTION_RTL;
            if (behavior.m == SwipeDismissBehavior.SWIPE_DIRECTION_ANY) {
                return true;
            } else if (behavior.m == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END) {
                return isRtl ? xVelocity < 0F : xVelocity > 0F;
            } else if (behavior.m == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START) {
                return isRtl ? xVelocity > 0F : xVelocity < 0F;
            }
        } else {
            // At zero velocity the move must reach the rounded width times behavior.n, for example
            // 150 px for width 300 and n 0.5.
            final int distance = Math.round(child.getWidth() * behavior.n);
            if (Math.abs(child.getLeft() - originalX) >= distance) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int i(View child, int left) {
        WeakHashMap map = e1_2.a;
        final boolean isRtl = n0_2.d(child) == View.LAYOUT_DIRECTION_RTL;

        int min;
        int max;
        // The range is one width on the allowed side of originalX, or both sides otherwise.
        // Left-to-right START_TO_END with originalX 0 and width 300 clamps -40 to 0.
        switch (behavior.m) {
            case SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END:
                if (isRtl) {
                    min = originalX - child.getWidth();
                    max = originalX;
                } else {
                    min = originalX;
                    max = originalX + child.getWidth();
                }
                break;
            case SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START:
                if (isRtl) {
                    min = originalX;
                    max = originalX + child.getWidth();
                } else {
                    min = originalX - child.getWidth();
                    max = originalX;
                }
                break;
            case SwipeDismissBehavior.SWIPE_DIRECTION_ANY:
                min = originalX - child.getWidth();
                max = originalX + child.getWidth();
                break;
            default:
                min = originalX - child.getWidth();
                max = originalX + child.getWidth();
        }

        return Math.min(Math.max(min, left), max);
    }

    @Override
    public int j(View child, int top) {
        // Returning the current top blocks vertical movement.
        return child.getTop();
    }

    @Override
    public int I(View child) {
        return child.getWidth();
    }
    // endregion
}
