/*
 * Asks a listener to load more data when a LinearLayoutManager list scrolls near its loading end.
 * The isDataPrepared flag gates this: each trigger sets it to false, and the caller must call
 * setDataPrepared(true) after loading, or no further loads are requested. In stack-from-end mode
 * the top triggers a load; otherwise a downward scroll reaching the bottom does.
 */
package obbefen.com.textmagicmessenger.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollPaginationLinearRecyclerView extends EmptyRecyclerView {

    private boolean isDataPrepared = true;
    private ScrollPaginationListener scrollPaginationListener;
    /**
     * Checks the position on every scroll event and fires at most once until isDataPrepared is
     * reset.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Nothing happens without a listener, or while a previous load has not been marked
            // done.
            if (scrollPaginationListener == null || !isDataPrepared)
                return;

            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // Lists with fewer than 20 items never request more.
                if (layoutManager.getItemCount() < 20) {
                    return;
                }
                if (linearLayoutManager.getStackFromEnd()) {
                    // With stack-from-end, a load starts once the first item is fully visible at
                    // the top.
                    if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        isDataPrepared = false;
                        scrollPaginationListener.onStartLoad();
                    }
                } else {
                    if (dy > 0) {//isScrollDown
                        int totalItemCount = layoutManager.getItemCount();
                        int visibleItemCount = layoutManager.getChildCount();
                        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                        // Fires when the visible range reaches the end; for example, 50 items, 8
                        // children and first visible 42 give 50 >= 50. The second test catches the
                        // last fully visible position plus the child count equalling the total.
                        if (firstVisibleItem + visibleItemCount >= totalItemCount || linearLayoutManager.findLastCompletelyVisibleItemPosition() + layoutManager.getChildCount() == totalItemCount) {
                            isDataPrepared = false;
                            scrollPaginationListener.onStartLoad();
                        }
                    } else {
                        int visibleItemCount = layoutManager.getChildCount();
                        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                        if (firstVisibleItem + visibleItemCount < 0) {
                            isDataPrepared = false;
                            scrollPaginationListener.onStartLoad();
                        }
                    }
                }
            }

        }
    };

    public ScrollPaginationLinearRecyclerView(Context context) {
        super(context);
        init();
    }

    public ScrollPaginationLinearRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollPaginationLinearRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * All three constructors share this method, so the pagination listener is attached however the
     * view is created.
     */
    private void init() {
        addOnScrollListener(scrollListener);
    }

    @Override
    public void clearOnScrollListeners() {
        // Re-adds the pagination listener after clearing, so callers that clear scroll listeners
        // do not turn pagination off.
        super.clearOnScrollListeners();
        addOnScrollListener(scrollListener);
    }

    public boolean isDataPrepared() {
        return isDataPrepared;
    }

    public void setDataPrepared(boolean dataPrepared) {
        // Callers set this back to true once loaded data is in place, which lets the next trigger
        // fire.
        isDataPrepared = dataPrepared;
    }

    public void setScrollPaginationListener(ScrollPaginationListener scrollPaginationListener) {
        this.scrollPaginationListener = scrollPaginationListener;
    }

    public interface ScrollPaginationListener {
        void onStartLoad();
    }
}
