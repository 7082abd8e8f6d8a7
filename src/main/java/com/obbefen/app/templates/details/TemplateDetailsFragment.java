/*
 * Shows one template's details through data binding. The template id comes from the navigation
 * arguments, and the view model is created lazily. onCreateView inflates the binding, binds the
 * view model under the view lifecycle owner, adds click listeners to the date, title and content
 * views, and colours the icon background from the id. onViewCreated adds a menu provider and
 * starts a coroutine scoped to the view. The binding is non-null only between onCreateView and
 * onDestroyView.
 */
package com.obbefen.app.templates.details;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import kotlin.jvm.internal.Reflection;

import app.templates.binding.DetailsBindingBase;

import app.templates2.TemplateActionListener;
import app.templates2.TemplateDetailsFragmentArgs;

import app.di2.FactoryLambda;

import app.auth2.AvatarColors;

import com.obbefen.app.core.util.AppUtils;

import androidx.lifecycle.LifecycleOwnerKt;


import androidx.navigation.NavArgsLazy;

import app.changepassword.FragmentMenuProvider;

import obbefen.com.textmagicmessenger.R;

import app.preview.FragmentArgumentsLambda;

import app.location.observers.BaseFragment;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import app.templates2.TemplateDetailsViewModel;
import app.templates2.StartedLifecycleLauncher;

public final class TemplateDetailsFragment extends BaseFragment {

    /**
     * Despite its name, this holds the parsed TemplateDetailsFragmentArgs, which are read on first
     * getValue.
     */
    public final NavArgsLazy viewModel = new NavArgsLazy(
            Reflection.getOrCreateKotlinClass(TemplateDetailsFragmentArgs.class),
            new FragmentArgumentsLambda(this, 15)
    );
    public DetailsBindingBase binding;
    /**
     * The view model is created once on first access and then reused by every createViewModel
     * call.
     */
    public final Lazy lazyPresenter = LazyKt.lazy(new FactoryLambda(12, this));
    public final FragmentMenuProvider menuProvider = new FragmentMenuProvider(this, 6);

    @Override
    public final TemplateDetailsViewModel createViewModel() {
        TemplateDetailsViewModel value = (TemplateDetailsViewModel) this.lazyPresenter.getValue();
        return value;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = (DetailsBindingBase) DataBindingUtil.inflate(
                inflater, R.layout.template_details_fragment, container, false, null);
        DetailsBindingBase detailsBindingBase = this.binding;
        // With the view lifecycle owner set, bound observers stop when the view is destroyed
        // instead of lasting as long as the fragment.
        detailsBindingBase.setLifecycleOwner(getViewLifecycleOwner());
        DetailsBindingBase detailsBindingBase2 = this.binding;
        detailsBindingBase2.setTemplateState(createViewModel());
        DetailsBindingBase detailsBindingBase3 = this.binding;
        // The three views share one listener class, and the integer chooses which action runs: 0
        // for date, 1 for title and 2 for content.
        detailsBindingBase3.dateView.setOnClickListener(new TemplateActionListener(this, 0));
        DetailsBindingBase detailsBindingBase4 = this.binding;
        detailsBindingBase4.titleView.setOnClickListener(new TemplateActionListener(this, 1));
        DetailsBindingBase detailsBindingBase5 = this.binding;
        detailsBindingBase5.contentView.setOnClickListener(new TemplateActionListener(this, 2));
        DetailsBindingBase detailsBindingBase6 = this.binding;
        View root = detailsBindingBase6.getRoot();
        long templateId = ((TemplateDetailsFragmentArgs) this.viewModel.getValue()).templateId;
        // Negative ids are clamped to 0, so -1 takes its colours from "0".
        if (templateId < 0) {
            templateId = 0;
        }
        DetailsBindingBase detailsBindingBase7 = this.binding;
        // Both colour lookups get the same decimal string of the clamped id, for example id 42
        // gives "42" for both accent and tint.
        Context requireContext = requireContext();
        // Icon background coloured from the template id
        detailsBindingBase7.iconView.setBackground(
                AppUtils.createLetterDrawable$default(
                        requireContext,
                        AvatarColors.accentColorFor(String.valueOf(templateId)),
                        AvatarColors.tintColorFor(String.valueOf(templateId)),
                        R.drawable.ic_template_28,
                        28.0f,
                        null,
                        0.0f,
                        194
                )
        );
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clears the binding so that the fragment does not keep the destroyed view hierarchy.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        requireActivity().addMenuProvider(this.menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
        // Runs on the view lifecycle's scope, so it is cancelled in onDestroyView and started
        // again for each new view.
        BuildersKt.launch(
                LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new StartedLifecycleLauncher(this, null)
        );
    }

    public final static int INITIAL_STATE = 0;
}
