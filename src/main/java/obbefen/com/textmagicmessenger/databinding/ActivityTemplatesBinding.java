/*
 * Abstract data binding for R.layout.activity_templates. It exposes the inflated toolbar, list,
 * refresh layout, progress indicator and floating button as fields, and holds the
 * TemplatesViewModel that a concrete subclass applies in setViewModel. Each static bind and
 * inflate overload passes a null binding component to its deprecated sibling, which gets the
 * binding from ViewDataBinding for this layout and casts it to this type.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.templates.TemplatesViewModel;

public abstract class ActivityTemplatesBinding extends ViewDataBinding {
    public final CoordinatorLayout coordinatorLayout;
    public final FloatingActionButton fab;
    public final CircularProgressIndicator progressBar;
    public final SwipeRefreshLayout swiperefresh;
    public final RecyclerView templates;
    public final Toolbar toolbar;
    public TemplatesViewModel mViewModel;

    /**
     * localFieldCount is the number of observable slots the base class tracks. The views arrive in
     * the same order as the fields above.
     */
    public ActivityTemplatesBinding(Object bindingComponent, View view, int localFieldCount, CoordinatorLayout coordinatorLayout, FloatingActionButton floatingActionButton, CircularProgressIndicator circularProgressIndicator, SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, Toolbar toolbar) {
        super(bindingComponent, view, localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.fab = floatingActionButton;
        this.progressBar = circularProgressIndicator;
        this.swiperefresh = swipeRefreshLayout;
        this.templates = recyclerView;
        this.toolbar = toolbar;
    }

    public static ActivityTemplatesBinding bind(View view) {
        // Reads the static field; the value itself is not used.
        DataBindingComponent ignored = DataBindingUtil.getDefaultComponent();
        return bind(view, null);
    }

    @Deprecated
    public static ActivityTemplatesBinding bind(View view, Object bindingComponent) {
        // Binds a view already inflated from R.layout.activity_templates. The cast relies on that
        // layout mapping to this binding type.
        return (ActivityTemplatesBinding) bind(bindingComponent, view, R.layout.activity_templates);
    }

    public static ActivityTemplatesBinding inflate(LayoutInflater layoutInflater) {
        // Reads the static field; the value itself is not used.
        DataBindingComponent ignored = DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, null);
    }

    @Deprecated
    public static ActivityTemplatesBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        // Inflates with no parent and no attachment, so the root gets no layout params from a
        // container.
        return (ActivityTemplatesBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_templates, null, false, bindingComponent);
    }

    public static ActivityTemplatesBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Reads the static field; the value itself is not used.
        DataBindingComponent ignored = DataBindingUtil.getDefaultComponent();
        return inflate(layoutInflater, viewGroup, attachToParent, null);
    }

    @Deprecated
    public static ActivityTemplatesBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // Passing viewGroup gives the root layout params from it. With attachToParent true, the
        // root is also added to viewGroup.
        return (ActivityTemplatesBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_templates, viewGroup, attachToParent, bindingComponent);
    }

    /**
     * A subclass stores the model and schedules a rebind. getViewModel only reads mViewModel, so
     * the subclass must assign that field.
     */
    public abstract void setViewModel(TemplatesViewModel templatesViewModel);



    public TemplatesViewModel getViewModel() {
        return this.mViewModel;
    }
}
