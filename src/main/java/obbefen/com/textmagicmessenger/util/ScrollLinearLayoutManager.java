/*
 * A LinearLayoutManager whose smooth scrolling uses a faster scroller that brings the target item
 * to the end edge of the list.
 */
package obbefen.com.textmagicmessenger.util;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollLinearLayoutManager extends LinearLayoutManager {

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public ScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built for each request, so each smooth scroll starts fresh with the
        // given target position.
        RecyclerView.SmoothScroller smoothScroller = new TopSnappedSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public final class TopSnappedSmoothScroller extends LinearSmoothScroller {
        private static final float MILLISECONDS_PER_INCH = 5f;

        private TopSnappedSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegates to the enclosing LinearLayoutManager, which supplies the direction the
            // scroller must move in for its orientation and layout order.
            return ScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Time per pixel is 5 ms per inch divided by screen density. At 480 dpi that is about
            // 0.0104 ms per pixel, so scrolling 1000 px takes roughly 11 ms.
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
        }

        @Override
        public int getVerticalSnapPreference() {
            // During vertical scrolls, aligns the target's end edge with the list's end edge.
            return LinearSmoothScroller.SNAP_TO_END;
        }
    }
}
