/*
 * A RecyclerView, built on EmptyRecyclerView, that calls LoadingCallback.endLimitReached when
 * scrolling nears the end of a LinearLayoutManager list. One internal scroll listener is installed
 * at construction. addOnScrollListener is overridden to store a single listener that the internal
 * one forwards to, so each call replaces the last. In a stack-from-end list, the callback fires
 * whenever item 0 is fully visible. Otherwise, a downward scroll fires it once per item count, and
 * upward scrolls re-arm it. The fields cachedCount and isNeedSendLoadingCallback carry that state
 * between scroll events.
 */
package obbefen.com.textmagicmessenger.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class UploadRecyclerView extends EmptyRecyclerView {
    /**
     * Looked up on the first scroll that happens while a callback is set, then reused; a layout
     * manager set later is not picked up.
     */
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Item count at the last downward callback; -1 means no callback yet, so the first time the
     * threshold is reached always fires.
     */
    private int cachedCount = -1;
    private boolean isNeedSendLoadingCallback;

    private OnScrollListener onScrollListener;
    private LoadingCallback loadingCallback;

    public UploadRecyclerView(Context context) {
        super(context);
        initListener();
    }

    public UploadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListener();
    }

    public UploadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListener();
    }

    private void initListener() {
        // Calls super because this class's own addOnScrollListener only stores the listener.
        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(recyclerView, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (loadingCallback != null) {
                    if (layoutManager == null) {
                        layoutManager = getLayoutManager();
                    }

                    if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        // if change to invert (to top)
                        if (linearLayoutManager.getStackFromEnd()) {
                            if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                                loadingCallback.endLimitReached();
                            }
                            return;
                        }
                    }

                    RecyclerView.LayoutManager manager = layoutManager;
                    // A dy of 0 also goes to the upward branch.
                    if (dy > 0) {
                        // Scrolled Downwards
                        // if change to invert, it is loading to top
                        if (manager != null && layoutManager instanceof LinearLayoutManager) {
                            int pastVisibleItems = manager.getItemCount();
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            int childCount = layoutManager.getChildCount();
                            // Example at the 70% threshold: with 100 items, 10 children and the
                            // first visible at position 60, 60 + 10 = 70 is at least 70.0, so the
                            // zone is reached.
                            double endHasBeenReachedCount = pastVisibleItems * .7;

                            if (((childCount + linearLayoutManager.findFirstVisibleItemPosition()) >= endHasBeenReachedCount)
                                    || (linearLayoutManager.findLastCompletelyVisibleItemPosition() + layoutManager.getChildCount() == pastVisibleItems)) {
                                // A new item count means more items were loaded, so the callback
                                // is armed again for the new end.
                                if (cachedCount != pastVisibleItems) {
                                    isNeedSendLoadingCallback = true;
                                }

                                if (isNeedSendLoadingCallback) {
                                    isNeedSendLoadingCallback = false;
                                    cachedCount = pastVisibleItems;
                                    loadingCallback.endLimitReached();
                                }
                            } else {
                                // Leaving the zone while scrolling down disarms the callback.
                                isNeedSendLoadingCallback = false;
                            }
                        }
                    } else {
                        // Scrolled Upwards
                        // if change to invert, it is loading to bottom
                        if (manager != null && layoutManager instanceof LinearLayoutManager) {
                            int pastVisibleItems = manager.getItemCount();
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            int childCount = layoutManager.getChildCount();
                            // At the 90% threshold: with 100 items, 10 children and the first
                            // visible at position 75, 85 < 90 arms it. Arming lets the next
                            // downward scroll into the 70% zone fire again, even when the item
                            // count has not changed.
                            double endHasBeenReachedCount = pastVisibleItems * .9;

                            if (((childCount + linearLayoutManager.findFirstVisibleItemPosition()) < endHasBeenReachedCount)
                                    || !(((layoutManager.getChildCount() + linearLayoutManager.findFirstVisibleItemPosition()) == pastVisibleItems) && (cachedCount == pastVisibleItems))) {
                                isNeedSendLoadingCallback = true;
                            }
                        }
                    }
                }

                if (onScrollListener != null) {
                    onScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    @Override
    public void addOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    public void setLoadingCallback(LoadingCallback loadingCallback) {
        this.loadingCallback = loadingCallback;
    }

    public interface LoadingCallback {
        void endLimitReached();
    }
}
