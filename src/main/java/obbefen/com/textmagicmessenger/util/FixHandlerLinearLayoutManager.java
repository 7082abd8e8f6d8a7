/*
 * A ScrollLinearLayoutManager that catches IndexOutOfBoundsException during layout, logs it and
 * asks the adapter to rebind everything. Only the adapter-taking constructor sets that adapter;
 * with the other constructors the error is just logged. Predictive item animations are turned off.
 */
package obbefen.com.textmagicmessenger.util;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

public class FixHandlerLinearLayoutManager extends ScrollLinearLayoutManager{

    private RecyclerView.Adapter adapter;

    public FixHandlerLinearLayoutManager(Context context) {
        super(context);
    }

    public FixHandlerLinearLayoutManager(Context context, int scrollTimeMs, boolean reverseLayout) {
        super(context, scrollTimeMs, reverseLayout);
    }

    public FixHandlerLinearLayoutManager(Context context, RecyclerView.Adapter adapter){
        super(context);

        this.adapter = adapter;
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Returning false stops RecyclerView from running the pre-layout pass used for predictive
        // animations.
        return false;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        try {
            super.onLayoutChildren(recycler, state);

        } catch (IndexOutOfBoundsException e) {

            Log.e("FixHandlerLinearLayoutManager", "IndexOutOfBoundsException in RecyclerView happens");

            try {
                if (adapter != null) {
                    // The failed pass leaves the children as the superclass left them;
                    // notifyDataSetChanged requests a full rebind and a new layout.
                    adapter.notifyDataSetChanged();
                } else {
                    Log.w("FixHandlerLinearLayoutManager", "Adapter is Null. Cannot notify.");
                }
            } catch (Exception ex) {
                Log.e("FixHandlerLinearLayoutManager", "onLayoutChildren exception while try to notifyDataSetChanged");
            }
        }
    }
}
