/*
 * Sizes a RecyclerView for a popup list. After normal measuring it caps the height at
 * recomendedChildCount rows of the popup item height once more children than that are attached.
 * getMinimalRecyclerViewHeight gives a minimum from countChildren rows plus the popup arrow
 * height, read from the same application resources.
 */
package obbefen.com.textmagicmessenger.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;

public class CustomRecyclerView extends RecyclerView {

    /**
     * Read once, when the class loads, from the application context.
     */
    public static final int maxHeightChild = App.getContext().getResources().getDimensionPixelSize(R.dimen.popup_item_height);
    /**
     * A mutable static shared by every instance, used as the row limit in onMeasure.
     */
    public static int recomendedChildCount = 2;
    public static final int countChildren = 2;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Prefers the laid-out width, then the measured width, and returns -1 when neither is known
     * yet.
     */
    private int getAvailableWidth() {
        if (getWidth() > 0) {
            return getWidth();
        } else {
            if (getMeasuredWidth() > 0) {
                return getMeasuredWidth();
            } else {
                return -1;
            }
        }
    }

    public static int getMinimalRecyclerViewHeight() {
        // For example, 48px rows and an 8px arrow give 2 × 48 + 8 = 104.
        int minRecyclerViewHeightByChildrenHeight = maxHeightChild * countChildren;
        int arrowHeight = App.getContext().getResources().getDimensionPixelSize(R.dimen.popup_arrow_height);
        return minRecyclerViewHeightByChildrenHeight + arrowHeight;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measureHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int childCount = getChildCount();

        // getChildCount counts attached child views, not adapter items. For example, 3 children, a
        // limit of 2, 48px rows and a 500px spec clamp the height to 96.
        if (childCount > recomendedChildCount) {
            int maxChildHeight = recomendedChildCount * maxHeightChild;
            if (measureHeight > maxChildHeight) {
                int width = getAvailableWidth();
                // The -1 sentinel falls back to the width in the spec.
                width = (width == -1) ? View.MeasureSpec.getSize(widthMeasureSpec) : width;
                setMeasuredDimension(width, maxChildHeight);
            }
        }
    }
}
