package com.obbefen.app.customfields.choosefield;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.LazyKt;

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
import androidx.fragment.app.t1_2;
import androidx.lifecycle.w1_2;

import fieldpicker.ChooseFieldAdapter;
import fieldpicker.DialogActionListener;
import app.di2.ChooseFieldLifecycleCollector;
import fieldpicker.ChooseFieldViewModel;
import app.di2.FactoryLambda;

import ke.a0_2;

import m.c3_2;

import app.list.ClickListenerHolder;

import app.callbacks.SwitchCallback;

import app.databinding.SearchBinding;

import app.startup.ItemDiffCallback;

import kotlin.Pair;

import p1.w_2;

import w1.m_2;

import w6.c_2;

import obbefen.com.textmagicmessenger.R;

import uiutils.UiUtils;

import app.login.ViewModelStoreProvider;

import app.login.ViewModelExtrasProvider;

import lazyowners.OwnerLambda;

/**
 * Dialog for choose the custom field which to select
 */
public final class ChooseFieldDialog extends DialogFragment {
	public ChooseFieldAdapter adapter;
	public static final int DEFAULT_INDEX = 0;
	public SearchBinding binding;
	public final w1_2 viewModel;

	public ChooseFieldDialog() {
		// The view model and the lifecycle collector are set up at construction, before any view
		// exists.
		FactoryLambda factoryProducer = new FactoryLambda(0, this);
		t1_2 ownerProducer = new t1_2(this, 27);
		Pair owner = b3.f_2.l0(od.g_2.NONE, new OwnerLambda(ownerProducer, 14));
		viewModel = n.f_2.e(this, be.s_2.a(ChooseFieldViewModel.class), new ViewModelStoreProvider(owner, 12), new ViewModelExtrasProvider(owner, 12), factoryProducer);
		BuildersKt.launch(a0_2.i(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChooseFieldLifecycleCollector(this, null));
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
	public final Dialog i() {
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
		searchView.addTextChangedListener(new c3_2(3, this));

		DialogActionListener clearListener = new DialogActionListener(this, 1);
		this.binding.searchLayout.setEndIconOnClickListener(clearListener);

		// With clipping off, rows scroll through the bottom padding instead of being cut off at
		// it.
		this.binding.listView.setClipToPadding(false);

		View items = this.binding.listView;
		// For example, 10dp is 30px at density 3.
		int paddingBottom = UiUtils.dpToPx(this, 10.0F, false);
		items.setPadding(items.getPaddingLeft(), items.getPaddingTop(), items.getPaddingRight(), paddingBottom);
		this.adapter = new ChooseFieldAdapter(new ItemDiffCallback(13));
		ChooseFieldAdapter fieldAdapter = this.adapter;
		fieldAdapter.callback = new SwitchCallback(20, this);
		ClickListenerHolder header = new ClickListenerHolder(new DialogActionListener(this, 2));
		ClickListenerHolder footer = new ClickListenerHolder(new DialogActionListener(this, 3));
		// The same header and footer holders go to the converter and to the combined adapter, so
		// both refer to one instance of each.
		fieldAdapter.setConverter(new w_2(header, 1, footer));
		m_2 adapter = LazyKt.lazy(header, fieldAdapter, footer);

		this.binding.listView.setAdapter(adapter);
		p5.b_2 dialogBuilder = new p5.b_2(this.requireContext(), 0);
		dialogBuilder.q();

		// The dialog's content is the binding root, the same view onCreateView returns.
		dialogBuilder.A(this.binding.getRoot());
		return dialogBuilder.h();
	}
}
