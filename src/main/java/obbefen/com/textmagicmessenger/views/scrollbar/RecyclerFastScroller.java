/*
 * Follows a RecyclerView through a scroll listener and moves one child view, the handle, down its
 * own height in proportion to the list's scroll offset. Touches on this layout work the other way,
 * turning a y position into a scroll distance. Both directions use the list's
 * computeVerticalScroll values, so the handle and the list share the same span of range minus
 * extent. The layout starts invisible and becomes visible only once a scroll event finds more
 * content than fits.
 */
package obbefen.com.textmagicmessenger.views.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import obbefen.com.textmagicmessenger.util.AppUtil;

/**
 * A draggable handle at the right edge of a list. It follows the list's scroll position and,
 * dragged, scrolls the list to the matching place. While it is dragged an attached
 * SwipeRefreshLayout is disabled, so the drag is not taken for a pull to refresh. It is hidden
 * while the list fits on screen.
 */
public class RecyclerFastScroller extends FrameLayout {
    private static final int HANDLE_WIDTH_DP = 6;
    private static final int HANDLE_HEIGHT_DP = 48;

    private final View handle;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            updateHandlePosition();
        }
    };

    public RecyclerFastScroller(Context context) {
        super(context);
        handle = new View(context);
        handle.setBackgroundColor(Color.argb(0x80, 0x80, 0x80, 0x80));
        addView(handle, new LayoutParams(AppUtil.dpToPx(HANDLE_WIDTH_DP), AppUtil.dpToPx(HANDLE_HEIGHT_DP)));
        setVisibility(INVISIBLE);
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != null) {
            // Removing the listener from an earlier list stops that list from moving the handle
            // after a new one is attached.
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void attachSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    private void updateHandlePosition() {
        if (recyclerView == null) {
            return;
        }
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        int offset = recyclerView.computeVerticalScrollOffset();
        if (range <= extent) {
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        // For example, range 2000, extent 500 and offset 750 give 0.5. In a 1000 px track with a
        // 144 px handle, the handle then sits at y 428.
        float fraction = offset / (float) (range - extent);
        handle.setY(fraction * (getHeight() - handle.getHeight()));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // An invisible scroller takes no drag, so a list that fits on screen cannot be scrolled
        // from here.
        if (recyclerView == null || getVisibility() != VISIBLE) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(false);
                }
                // fall through: a tap jumps to that place too
            case MotionEvent.ACTION_MOVE:
                int range = recyclerView.computeVerticalScrollRange();
                int extent = recyclerView.computeVerticalScrollExtent();
                // The touch y is clamped to 0..1 of this view's height, so a drag above or below
                // the view still maps to the top or the bottom. With height 1000, y 250 and a span
                // of 1500, the target is 375, and scrollBy moves by the difference from the
                // current offset.
                float fraction = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
                int target = (int) (fraction * (range - extent));
                recyclerView.scrollBy(0, target - recyclerView.computeVerticalScrollOffset());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(true);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
