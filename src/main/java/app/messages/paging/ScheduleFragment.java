/*
 * Shows a searchable, paged list of scheduled messages inside a parent fragment. The view model
 * and the adapter are both built lazily through ScheduleFragmentProvider, and the adapter's
 * factory calls createViewModel, so the first adapter access also creates the view model. The
 * boolean argument "arg_completed" decides whether the completed or the pending schedules are
 * shown. Navigation events are observed for the fragment's whole lifecycle, while the collector
 * started in onViewCreated is tied to the view's lifecycle.
 */
package app.messages.paging;

import kotlin.LazyKt;
import kotlin.Lazy;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import app.callbacks.SwitchCallback;
import app.list.PagingAdapter;
import app.ui.common.BaseSearchFragment;
import app.ui.common.BaseStateViewModel;

import com.obbefen.app.messages.schedules.ScheduleItemUiState;

import obbefen.com.textmagicmessenger.R;

public final class ScheduleFragment extends BaseSearchFragment<ScheduleItemUiState> {
    /**
     * Not read anywhere in this class.
     */
    public static final int DEFAULT_ARG = 0;
    public final Lazy adapterDelegate;
    public final int emptyIconRes;
    public final Lazy viewModelDelegate;
    /**
     * Always true, so pull-to-refresh is offered on every instance.
     */
    public final boolean isRefreshEnabled = true;

    public ScheduleFragment() {
        // Provider case 1 builds the view model, case 0 the adapter.
        this.viewModelDelegate = LazyKt.lazy(new ScheduleFragmentProvider(this, 1));
        this.adapterDelegate = LazyKt.lazy(new ScheduleFragmentProvider(this, 0));
        this.emptyIconRes = R.drawable.ic_schedules_empty;
    }

    @Override
    public PagingAdapter getAdapter() {
        // The cast holds because case 0 of the provider always returns a ScheduleItemBinder.
        return (ScheduleItemBinder) this.adapterDelegate.getValue();
    }

    @Override
    public Integer getEmptyIconRes() {
        return Integer.valueOf(this.emptyIconRes);
    }

    @Override
    public String getEmptySubtitle() {
        // requireContext throws if the fragment is not attached, so the placeholder texts can only
        // be read while it is attached.
        String string = requireContext().getString(R.string.schedules_placeholder_subtitle);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    @Override
    public String getEmptyTitle() {
        String string = requireContext().getString(R.string.schedules_placeholder_title);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        return string;
    }

    @Override
    public BaseStateViewModel getSearchState() {
        // The search state is the same lazily created view model that backs the list.
        return createViewModel();
    }

    @Override
    public boolean isRefreshEnabled() {
        return this.isRefreshEnabled;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The observer is bound to the fragment, not to its view, so events are delivered while
        // the fragment is created even when no view exists.
        createViewModel().navigationEvents.observe(this, new SwitchCallback(28, this)::invoke);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        Intrinsics.checkNotNullExpressionValue(viewLifecycleOwner, "getViewLifecycleOwner(...)");
        // Launched in the view lifecycle's scope, so the collector is cancelled when the view is
        // destroyed and starts again on the next onViewCreated.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, completion) -> new ViewLifecycleCollector(this).invoke(scope, completion));
    }

    @Override
    public ScheduleListViewModel createViewModel() {
        return (ScheduleListViewModel) this.viewModelDelegate.getValue();
    }
}
