/*
 * Holds the views of a list screen: an add button, a recycler view, a swipe-refresh layout, a
 * shimmer layout and a nested NoConnectionBinding. The constructor stores each view once in a
 * final field. The view model is the only field meant to change, and subclasses set it through
 * setViewModel.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.location.observers.BaseViewModel;

public abstract class ContactsBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;
    public final FloatingActionButton addButton;
    public final NoConnectionBinding emptyState;
    public BaseViewModel mViewModel;
    public final RecyclerView recyclerView;
    public final SwipeRefreshLayout refreshLayout;
    public final ShimmerFrameLayout shimmerLayout;

    public ContactsBinding(Object obj, View view, FloatingActionButton floatingActionButton,
                           RecyclerView recyclerView, NoConnectionBinding noConnectionBinding,
                           ShimmerFrameLayout shimmerFrameLayout, SwipeRefreshLayout swipeRefreshLayout) {
        // Tells ViewDataBinding to track 4 local observable fields, where the other bindings here
        // pass 0.
        super(obj, view, 4);
        this.addButton = floatingActionButton;
        this.recyclerView = recyclerView;
        this.emptyState = noConnectionBinding;
        this.shimmerLayout = shimmerFrameLayout;
        this.refreshLayout = swipeRefreshLayout;
    }
    public abstract void setViewModel(BaseViewModel baseViewModel);
}
