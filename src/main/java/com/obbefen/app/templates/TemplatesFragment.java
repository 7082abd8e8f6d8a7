/*
 * Shows a searchable, paged list of templates on top of BaseSearchFragment, with multi-selection
 * turned on. The adapter and view model are built lazily on first access, so each call to
 * createViewModel returns the same instance, and the search state and selection logic share it.
 * The constructor starts a coroutine, onCreate turns on selection mode and sets the retry action,
 * and onCreateView adds bottom padding and sets the item click handler. onViewCreated adds a menu
 * provider, and the toolbar subtitle and bottom padding are updated on request from the selection
 * state.
 */
package com.obbefen.app.templates;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.Lazy;
import kotlin.LazyKt;

import templates.TemplatesLifecycleLauncher;
import templates.TemplatesViewModel;
import templates.TemplatesLambdaFactory;
import templates.TemplateListAdapter;
import templates.TemplatesToolbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.Lifecycle;

import com.obbefen.app.core.entity.Template;

import app.fragments.DispatchLambda;

import androidx.lifecycle.LifecycleOwnerKt;

import app.contacts.pager.PaddingUpdater;

import app.list.PagingAdapter;

import app.changepassword.FragmentMenuProvider;

import obbefen.com.textmagicmessenger.R;

import util.UiHelpers;

import app.ui.common.BaseSearchFragment;
import app.ui.common.BaseStateViewModel;

public final class TemplatesFragment extends BaseSearchFragment<Template> {

    public final boolean enabled = true;
    public SearchView searchView;
    /**
     * The adapter is built by the factory on the first getValue and then cached.
     */
    public final Lazy lazyAdapter = LazyKt.lazy(new TemplatesLambdaFactory(this, 0));
    public final int emptyIconRes = R.drawable.ic_templates_empty;
    /**
     * This is the single TemplatesViewModel instance behind createViewModel and getSearchState.
     */
    public final Lazy lazyPresenter = LazyKt.lazy(new TemplatesLambdaFactory(this, 2));
    public String searchQuery;
    public final FragmentMenuProvider menuProvider = new FragmentMenuProvider(this, 4);
    public MenuItem menuItem;

    public TemplatesFragment() {
        // Started in the constructor, so it is tied to the fragment's lifecycle rather than the
        // view's, and it is cancelled only when the fragment is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TemplatesLifecycleLauncher(this, null));
    }

    @Override
    public final TemplatesViewModel createViewModel() {
        return (TemplatesViewModel) this.lazyPresenter.getValue();
    }

    @Override
    public final boolean isRefreshEnabled() {
        return this.enabled;
    }

    @Override
    public final PagingAdapter getAdapter() {
        return (TemplateListAdapter) this.lazyAdapter.getValue();
    }

    @Override
    public final String getEmptyTitle() {
        String string = requireContext().getString(R.string.templates_placeholder_title);
        return string;
    }

    @Override
    public final String getEmptySubtitle() {
        String string = requireContext().getString(R.string.templates_placeholder_subtitle);
        return string;
    }

    @Override
    public final Integer getEmptyIconRes() {
        return this.emptyIconRes;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Selection is enabled here, while ChooseTemplateFragment sets it to false.
        createViewModel().setSelectionMode(true);
        // The retry action is set before any view exists, so it is ready when the list is first
        // shown.
        this.createViewModel().retryAction = new TemplatesLambdaFactory(TemplatesFragment.this, 1);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
        // Left, top and right padding come from the root view, and the bottom padding is replaced
        // by the nav height. getDimension returns float pixels and the cast truncates them, for
        // example 56.7 becomes 56.
        onCreateView.setPadding(
                onCreateView.getRootView().getPaddingLeft(),
                onCreateView.getRootView().getPaddingTop(),
                onCreateView.getRootView().getPaddingRight(),
                (int) onCreateView.getResources().getDimension(R.dimen.bottom_nav_height)
        );
        // Set after super.onCreateView and replaced each time the view is recreated.
        this.createViewModel().onItemClick = new DispatchLambda(5, this);
        return onCreateView;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The menu is shown only while the view is RESUMED and is removed when the view lifecycle
        // ends.
        requireActivity().addMenuProvider(this.menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    public final void updateToolbarSubtitle() {
        // The later checks override this text. For example, 3 items with allSelected false gives
        // the selected_num text for 3, allSelected gives selected_all, and not selecting gives
        // null whatever the count.
        String subtitle = getString(
                R.string.selected_num,
                Integer.valueOf(createViewModel().itemMap.size())
        );
        if (createViewModel().allSelected) {
            subtitle = getString(R.string.selected_all);
        }
        if (!createViewModel().isSelecting()) {
            subtitle = null;
        }
        final androidx.appcompat.widget.Toolbar toolbar = UiHelpers.findToolbar(this);
        // If no toolbar is found, the subtitle and its alpha stay as they are.
        if (toolbar != null) {
            toolbar.setSubtitle((CharSequence) subtitle);
            // The subtitle is fully visible while selecting and fully transparent otherwise.
            TemplatesToolbar.setSubtitleAlpha(
                    toolbar,
                    createViewModel().isSelecting() ? 1.0f : 0.0f
            );
        }
    }

    public final void applyBottomInset(boolean show) {
        // Hiding gives a height of 0 and showing gives the truncated pixel value of
        // bottom_nav_height.
        final int height = show ? ((int) getResources().getDimension(R.dimen.bottom_nav_height)) : 0;
        final View rootView = getView();
        // getView is null before onCreateView and after the view is destroyed, so nothing is
        // posted then.
        if (rootView == null) {
            return;
        }
        // The padding change is posted to the view's message queue, so it runs after the current
        // frame's work rather than at once.
        rootView.post(new PaddingUpdater(this, rootView, height, show, 2));
    }

    @Override
    public final BaseStateViewModel getSearchState() {
        return this.createViewModel();
    }

    public final static int INITIAL_STATE = 0;

}
