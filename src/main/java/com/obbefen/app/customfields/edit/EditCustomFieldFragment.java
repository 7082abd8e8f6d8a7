/*
 * Builds the screen that creates a new custom field or edits an existing one, inflating
 * edit_custom_field_fragment and binding it to a view model. Two lazies resolve on first use:
 * customFieldIdLazy, whose non-null value picks the edit title over the create title, and
 * uiStateLazy, whose value createViewModel hands to the binding as its state. onCreateView builds
 * the view, and then onViewCreated attaches the menu provider and starts a coroutine. Both are
 * tied to the view lifecycle, so they end when the view is destroyed.
 */
package com.obbefen.app.customfields.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.PostedViewAction;
import app.preview.FragmentArgumentsLambda;
import androidx.lifecycle.Lifecycle;

import kotlin.jvm.internal.Reflection;

import app.customfields.edit.EditCustomFieldMenuProvider;

import app.ui.binding.InputLayoutBinding;
import app.ui.binding.ProgressInputBinding;

import app.customfields.edit.EditCustomFieldClickListener;
import app.customfields.edit.EditCustomFieldInitializer;
import app.customfields.edit.EditCustomFieldLaunchBlock;
import app.customfields.edit.EditCustomFieldFragmentArgs;
import app.customfields.edit.EditCustomFieldViewModel;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.navigation.NavArgsLazy;

import obbefen.com.textmagicmessenger.R;

import util.AppUtils;
import util.UiHelpers;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import app.location.observers.BaseFragment;

public final class EditCustomFieldFragment extends BaseFragment {
	public static final int $stable = 0;
	public static final int defaultValue = 0;
	public InputLayoutBinding binding;
	public final Lazy customFieldIdLazy;
	public final Lazy uiStateLazy;
	public final EditCustomFieldMenuProvider menuProvider;
	/**
	 * Holds the EditCustomFieldFragmentArgs, which are built lazily from the fragment's arguments
	 * on first access.
	 */
	public final NavArgsLazy viewModel = new NavArgsLazy(Reflection.getOrCreateKotlinClass(EditCustomFieldFragmentArgs.class), new FragmentArgumentsLambda(this, 16));

	public EditCustomFieldFragment() {
		// Both lazies are created here, but they run their initializers only when first read,
		// which in this class happens at the earliest in onCreateView.
		customFieldIdLazy = LazyKt.lazy(new EditCustomFieldInitializer(this, 0));
		uiStateLazy = LazyKt.lazy(new EditCustomFieldInitializer(this, 1));
		menuProvider = new EditCustomFieldMenuProvider(this);
	}

	@Override
	public final EditCustomFieldViewModel createViewModel() {
		// Each call returns the same instance, because the lazy caches its first result.
		return (EditCustomFieldViewModel) uiStateLazy.getValue();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
											Bundle savedInstanceState) {
		binding = new ProgressInputBinding(inflater.inflate(R.layout.edit_custom_field_fragment, container, false));
		binding.setLifecycleOwner(getViewLifecycleOwner());
		binding.setState(createViewModel());
		// Example: a non-null id means an existing field, so the toolbar reads
		// customfields_edit_title, while a null id gives customfields_create_title.
		int title = customFieldIdLazy.getValue() != null ? R.string.customfields_edit_title : R.string.customfields_create_title;
		var toolbar = AppUtils.findToolbar(this);
		if (toolbar != null) {
			toolbar.setTitle(getString(title));
		}
		var root = binding.getRoot();
		var textInputLayout = binding.inputLayout;
		// 8 dp is converted to pixels and becomes the left and right padding, while the top and
		// bottom padding are kept from the layout.
		var paddings = UiHelpers.dpToPx(this, 8f, false);
		textInputLayout.setPadding(paddings, textInputLayout.getPaddingTop(), paddings, textInputLayout.getPaddingBottom());
		root.setOnClickListener(new EditCustomFieldClickListener(this, 0));
		// The posted action runs on the UI thread about 250 ms later, after onCreateView has
		// returned the root.
		root.postDelayed(new PostedViewAction(27, this), 250L);
		return root;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		var toolbar = AppUtils.findToolbar(this);
		if (toolbar != null) {
			AppUtils.prepareToolbar(toolbar);
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		var toolbar = AppUtils.findToolbar(this);
		if (toolbar != null) {
			AppUtils.prepareToolbar(toolbar);
		}
		// Passing the view lifecycle owner with RESUMED means the menu items show only while the
		// view is resumed, and the provider is removed when the view is destroyed.
		requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
		// The block is launched in the view's lifecycle scope, so it is cancelled when the view is
		// destroyed and cannot outlive the binding.
		BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EditCustomFieldLaunchBlock(this, null));
	}
}
