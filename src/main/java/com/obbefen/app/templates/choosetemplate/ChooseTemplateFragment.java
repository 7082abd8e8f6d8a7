/*
 * Shows a searchable, paged list for picking a template, using the same adapter and view model
 * types as the templates list but with selection mode off. The navigation arguments are read
 * lazily as ChooseTemplateFragmentArgs from the fragment's argument bundle. The constructor starts
 * a coroutine on the fragment's lifecycle scope, onCreateView sets the item click handler, and
 * onViewCreated adds a menu provider that stays active while the view is resumed.
 */
package com.obbefen.app.templates.choosetemplate;

import kotlin.Lazy;
import kotlin.LazyKt;

import templates.TemplateListAdapter;
import templates.TemplatesViewModel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import app.templates.ChooseTemplateLazyFactory;
import app.templates.ChooseTemplateFragmentArgs;
import templatepicker.ChooseTemplateCoroutine;

import kotlin.jvm.internal.Reflection;

import com.obbefen.app.core.entity.Template;

import app.fragments.DispatchLambda;

import androidx.lifecycle.LifecycleOwnerKt;


import androidx.navigation.NavArgsLazy;

import app.list.PagingAdapter;

import app.changepassword.FragmentMenuProvider;

import app.ui.common.BaseSearchFragment;
import app.ui.common.BaseStateViewModel;

import app.preview.FragmentArgumentsLambda;

import androidx.fragment.app.FragmentActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

public final class ChooseTemplateFragment extends BaseSearchFragment<Template> {

    public final boolean enabled = true;
    /**
     * Despite its name, this holds the typed navigation arguments, which are parsed from the
     * bundle the producer lambda supplies the first time getValue is called.
     */
    public final NavArgsLazy viewModel = new NavArgsLazy(
            Reflection.getOrCreateKotlinClass(ChooseTemplateFragmentArgs.class),
            new FragmentArgumentsLambda(this, 14)
    );
    /**
     * The lazy view model is returned by both createViewModel and getSearchState, so the two share
     * one instance.
     */
    public final Lazy lazyPresenter = LazyKt.lazy(new ChooseTemplateLazyFactory(this, 1));
    public final Lazy lazyAdapter = LazyKt.lazy(new ChooseTemplateLazyFactory(this, 0));
    public MenuItem menuItem;

    public ChooseTemplateFragment() {
        // Tied to the fragment's lifecycle rather than the view's, so it outlives view recreation
        // and is cancelled when the fragment is destroyed.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(this),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new ChooseTemplateCoroutine(this, null)
        );
    }

    @Override
    public final PagingAdapter getAdapter() {
        return (TemplateListAdapter) this.lazyAdapter.getValue();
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
    public final BaseStateViewModel getSearchState() {
        return this.createViewModel();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Turns selection off so that a tap goes to onItemClick instead of toggling selection.
        createViewModel().setSelectionMode(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
        // Replaced each time the view is recreated, after the base class has built the list.
        createViewModel().onItemClick = new DispatchLambda(6, this);
        return onCreateView;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        final FragmentActivity requireActivity = requireActivity();
        // A new provider is created for each view and removed with that view's lifecycle owner, so
        // providers do not stack up.
        requireActivity.addMenuProvider(new FragmentMenuProvider(this, 5), getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    public final static int INITIAL_STATE = 0;
}
