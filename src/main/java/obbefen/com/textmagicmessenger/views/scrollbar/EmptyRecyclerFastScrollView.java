/*
 * RelativeLayout that builds, in code, an EmptyRecyclerView with a vertical LinearLayoutManager
 * plus a RecyclerFastScroller pinned to its right edge, then links the scroller to the list. Every
 * constructor runs initView, which reads one optional XML attribute to decide whether both
 * children match the parent's height or wrap their content. Callers then reach the children
 * through the getters or the pass-through methods for adapter, empty listener, padding, layout
 * manager and SwipeRefreshLayout.
 */
package obbefen.com.textmagicmessenger.views.scrollbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.views.EmptyRecyclerView;

public class EmptyRecyclerFastScrollView extends RelativeLayout {

    /**
     * Five dp converted to pixels by AppUtil.dpToPx once, when the class is initialized.
     */
    public static final int DEFAULT_RECYCLER_VIEW_TOP_PADDING = AppUtil.dpToPx(5f);

    /**
     * Kept so getLinearLayoutManager returns the manager the list really uses;
     * setLinearLayoutManager updates both together.
     */
    private LinearLayoutManager linearLayoutManager;
    private RecyclerFastScroller recyclerFastScroll;
    private EmptyRecyclerView emptyRecyclerView;

    public EmptyRecyclerFastScrollView(Context context) {
        super(context);
        initView(context, null);
    }


    public EmptyRecyclerFastScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    public EmptyRecyclerFastScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    public EmptyRecyclerFastScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        emptyRecyclerView = new EmptyRecyclerView(context);
        // The id lets the scroller's ALIGN_TOP and ALIGN_BOTTOM rules below refer to the list.
        emptyRecyclerView.setId(R.id.emptyRecyclerView);
        // With clipping to padding off, items can scroll into any padding set later through
        // setRecyclerPadding.
        emptyRecyclerView.setClipToPadding(false);
        emptyRecyclerView.setPadding(0, 0, 0, 0);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        emptyRecyclerView.setLayoutManager(linearLayoutManager);

        int recyclerViewHeight = readHeightFromAttrib(attrs);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, recyclerViewHeight);

        recyclerFastScroll = new RecyclerFastScroller(context);
        // Same height as the list; aligning top and bottom to the list stretches the scroller over
        // the list's full vertical span at the right edge.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, recyclerViewHeight);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.emptyRecyclerView);
        relativeLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.emptyRecyclerView);

        // The list is added first so the scroller, added after it, is drawn on top of it.
        addView(emptyRecyclerView, params);
        addView(recyclerFastScroll, relativeLayoutParams);

        recyclerFastScroll.attachRecyclerView(emptyRecyclerView);
    }

    /**
     * Returns MATCH_PARENT unless the first attribute of the EmptyRecyclerFastScrollView styleable
     * is set to a non-zero integer, which gives WRAP_CONTENT; for example 1 gives WRAP_CONTENT and
     * 0 keeps MATCH_PARENT. Any exception is logged and the default returned, and finally recycles
     * the TypedArray on every path, the early return included.
     */
    private int readHeightFromAttrib(AttributeSet attrs) {
        int attribHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        TypedArray typedArray = null;

        try {
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyRecyclerFastScrollView);
            int count = typedArray.getIndexCount();

            for (int i = 0; i < count; i++) {
                int attr = typedArray.getIndex(i);
                switch (attr) {
                    // first attribute of the styleable: non-zero means wrap content
                    case 0:
                        int enabled = typedArray.getInt(attr, 0);

                        if (enabled != 0) {
                            attribHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }

                        // Only this one attribute matters, so the scan ends as soon as it is
                        // found.
                        return attribHeight;
                }
            }
        } catch (Exception e) {
            Log.e("EmptyRecyclerFastScrollView", e.getMessage());
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        return attribHeight;
    }

    /**
     * Delegates to the scroller made in initView, which every constructor runs first.
     */
    public void attachSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        recyclerFastScroll.attachSwipeRefreshLayout(swipeRefreshLayout);
    }

    public EmptyRecyclerView getEmptyRecyclerView() {
        return emptyRecyclerView;
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return linearLayoutManager;
    }

    public RecyclerFastScroller getRecyclerFastScroll() {
        return recyclerFastScroll;
    }

    public void removeRecyclerViewBackground() {
        emptyRecyclerView.setBackground(null);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        emptyRecyclerView.setAdapter(adapter);
    }

    public void setEmptyListener(EmptyRecyclerView.EmptyListener listener) {
        emptyRecyclerView.setEmptyListener(listener);
    }


    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
        emptyRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Padding goes on the list only; with clipToPadding off, items still scroll through it.
     */
    public void setRecyclerPadding(int left, int top, int right, int bottom) {
        emptyRecyclerView.setPadding(left, top, right, bottom);
    }
}
