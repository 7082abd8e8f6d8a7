package com.obbefen.app.customfields.choosefield;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.ConcatAdapter;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import fieldpicker.ChooseFieldAdapter;
import fieldpicker.DialogActionListener;
import app.di2.ChooseFieldLifecycleCollector;
import app.di2.FieldsViewModel;
import app.di2.FactoryLambda;


import fieldpicker.SearchTextWatcher;

import app.list.ClickListenerHolder;

import app.callbacks.SwitchCallback;

import app.databinding.SearchBinding;

import app.startup.ItemDiffCallback;





import obbefen.com.textmagicmessenger.R;

import util.UiHelpers;

import app.login.ViewModelStoreProvider;

import app.login.ViewModelExtrasProvider;


/**
 * Dialog for choose the custom field which to select
 */
public final class ChooseFieldDialog extends DialogFragment {
	public ChooseFieldAdapter adapter;
	public static final int DEFAULT_INDEX = 0;
	public SearchBinding binding;
	public final ViewModelLazy viewModel;

	public ChooseFieldDialog() {
		// The view model and the lifecycle collector are set up at construction, before any view
		// exists.
		FactoryLambda factoryProducer = new FactoryLambda(0, this);
		Function0 ownerProducer = () -> this;
		Lazy owner = LazyKt.lazy(LazyThreadSafetyMode.NONE, ownerProducer);
		viewModel = (ViewModelLazy) FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(FieldsViewModel.class), new ViewModelStoreProvider(owner, 12), new ViewModelExtrasProvider(owner, 12), factoryProducer);
		BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChooseFieldLifecycleCollector(this, null));
	}

	/** The field picker's model (FactoryLambda 0 builds it). */
	public final FieldsViewModel getViewModel() {
		return (FieldsViewModel) viewModel.getValue();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This depends on i() having already inflated the binding, which would otherwise be null
		// here. The existing view is reused rather than inflated again.
		View root = this.binding.getRoot();
		return root;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Bound observers follow the view lifecycle, so they stop when the view is destroyed
		// rather than the fragment.
		this.binding.setLifecycleOwner(this.getViewLifecycleOwner());
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = this.getLayoutInflater();
		// It is inflated without a parent because it becomes the dialog's content view.
		ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.dialog_searchable_body, null, false);
		this.binding = (SearchBinding) inflated;

		this.binding.hintView.setText(R.string.choosefield_title);

		this.binding.emptyView.setText(R.string.choosefield_nodata);

		DialogActionListener closeListener = new DialogActionListener(this, 0);
		this.binding.iconView.setOnClickListener(closeListener);

		String searchHint = this.getResources().getString(R.string.choosefield_search_hint);
		this.binding.searchInput.setHint(searchHint);

		// The clear icon stays invisible until there is text to clear
		Drawable clearDrawable = this.binding.searchLayout.getEndIconDrawable();
		if (clearDrawable != null) {
			clearDrawable.setAlpha(0);
		}

		TextView searchView = this.binding.searchInput;
		searchView.addTextChangedListener(new SearchTextWatcher(this));

		DialogActionListener clearListener = new DialogActionListener(this, 1);
		this.binding.searchLayout.setEndIconOnClickListener(clearListener);

		// With clipping off, rows scroll through the bottom padding instead of being cut off at
		// it.
		this.binding.listView.setClipToPadding(false);

		View items = this.binding.listView;
		// For example, 10dp is 30px at density 3.
		int paddingBottom = UiHelpers.dpToPx(this, 10.0F, false);
		items.setPadding(items.getPaddingLeft(), items.getPaddingTop(), items.getPaddingRight(), paddingBottom);
		this.adapter = new ChooseFieldAdapter(new ItemDiffCallback(13));
		ChooseFieldAdapter fieldAdapter = this.adapter;
		fieldAdapter.callback = new SwitchCallback(20, this);
		ClickListenerHolder header = new ClickListenerHolder(new DialogActionListener(this, 2));
		ClickListenerHolder footer = new ClickListenerHolder(new DialogActionListener(this, 3));
		// The same header and footer holders go to the converter and to the combined adapter, so
		// both refer to one instance of each.
		ConcatAdapter adapter = fieldAdapter.withLoadStateHeaderAndFooter(header, footer);

		this.binding.listView.setAdapter(adapter);
		MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this.requireContext(), 0);

		// The dialog's content is the binding root, the same view onCreateView returns.
		dialogBuilder.setView(this.binding.getRoot());
		return dialogBuilder.create();
	}
}
