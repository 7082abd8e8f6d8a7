package com.obbefen.app.customfields.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.d_2;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.t1_2;
import androidx.lifecycle.Lifecycle;

import be.Reflection;

import app.chat.ui.FragmentMenuHandler;

import app.ui.binding.EditCustomFieldBinding;

import app.customfields.edit.EditCustomFieldClickListener;
import app.customfields.edit.EditCustomFieldInitializer;
import app.customfields.edit.EditCustomFieldLaunchBlock;
import app.customfields.edit.EditCustomFieldModel;
import app.customfields.edit.EditCustomFieldState;

import ke.LifecycleExtensions;

import od.LazyValue;

import p1.ViewModelLazy;

import obbefen.com.textmagicmessenger.R;

import app.notifications.Extensions;

import w6.CoroutineBuildersKt;

import app.location.observers.BaseFragment;

/**
 * Screen for creating or editing a custom field. A null custom field id means create mode, which
 * changes the toolbar title.
 */
public final class EditCustomFieldFragment extends BaseFragment {
	public static final int $stable = 0;
	public EditCustomFieldBinding binding;
	public final LazyValue customFieldIdLazy;
	public final LazyValue uiStateLazy;
	public final FragmentMenuHandler menuProvider;
	public final ViewModelLazy viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(EditCustomFieldModel.class), new t1_2(this, 28));

	public EditCustomFieldFragment() {
		customFieldIdLazy = new LazyValue(new EditCustomFieldInitializer(this, 0));
		uiStateLazy = new LazyValue(new EditCustomFieldInitializer(this, 1));
		menuProvider = new FragmentMenuHandler(this, 19);
	}

	@Override
	public final EditCustomFieldState createViewModel() {
		return (EditCustomFieldState) uiStateLazy.getValue();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
											Bundle savedInstanceState) {
		// Inflated with attachToParent false; the fragment manager attaches the returned root
		// itself.
		binding = (EditCustomFieldBinding) ViewDataBinding.inflateInternal(inflater, R.layout.edit_custom_field_fragment, container, false, null);
		// Bound to the view lifecycle so bound observers stop when the view is destroyed, even if
		// the fragment is kept.
		binding.setLifecycleOwner(getViewLifecycleOwner());
		binding.setState(createViewModel());
		// Null id selects the create title; any id selects the edit title.
		int title = customFieldIdLazy.getValue() != null ? R.string.customfields_edit_title : R.string.customfields_create_title;
		var toolbar = Extensions.findToolbar(this);
		if (toolbar != null) {
			toolbar.setTitle(getString(title));
		}
		var root = binding.getRoot();
		var textInputLayout = binding.textInputLayout;
		var paddings = Extensions.toPixels(this, 8f, false);
		Extensions.applyPaddings(textInputLayout, paddings, null);
		root.setOnClickListener(new EditCustomFieldClickListener(this, 0));
		// Posted on the root's queue with a 250 ms delay, so it runs only after this method
		// returns and the view is attached.
		root.postDelayed(new d_2(27, this), 250L);
		return root;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		var toolbar = Extensions.findToolbar(this);
		if (toolbar != null) {
			Extensions.prepareToolbar(toolbar);
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		var toolbar = Extensions.findToolbar(this);
		if (toolbar != null) {
			Extensions.prepareToolbar(toolbar);
		}
		// Tied to the view lifecycle and RESUMED, so the menu shows only while resumed and is
		// removed with the view.
		requireActivity().addMenuProvider(menuProvider, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
		// Runs in the view lifecycle scope, so it is cancelled when the view is destroyed.
		CoroutineBuildersKt.launch(LifecycleExtensions.getLifecycleScope(getViewLifecycleOwner()), null, 0, new EditCustomFieldLaunchBlock(this, null), 3);
	}
}
