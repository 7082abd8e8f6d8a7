/*
 * Shows a data-bound screen backed by a MyDataViewModel, which is created lazily and shared by the
 * binding and createViewModel. onCreateView wires the view model into the layout and sets one
 * click listener on each of the layout's left and right items. onViewCreated then starts a
 * collector coroutine tied to the view lifecycle. The binding exists only between onCreateView and
 * onDestroyView.
 */
package com.obbefen.app.settings.mydata;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.location.observers.BaseFragment;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.LifecycleOwnerKt;

import databinding.MyDataFragmentBinding;

import app.di2.FactoryLambda;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.mydata.MyDataDeleteClickListener;
import app.mydata.MyDataLifecycleCollector;
import app.mydata.MyDataViewModel;

import obbefen.com.textmagicmessenger.R;

import util.AppUtils;

public final class MyDataFragment extends BaseFragment {
    /**
     * Null outside the view's lifetime; each access goes through checkNotNull, so using it after
     * onDestroyView throws.
     */
    public MyDataFragmentBinding binding;
    public final Lazy viewModelLazy;

    public MyDataFragment() {
        FactoryLambda viewModelFactory = new FactoryLambda(10, this);
        this.viewModelLazy = LazyKt.lazy(viewModelFactory);
    }

    @Override
    public final MyDataViewModel createViewModel() {
        return getViewModel();
    }

    public final MyDataViewModel getViewModel() {
        return (MyDataViewModel) this.viewModelLazy.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtils.checkNotNullParameter("inflater", inflater);
        MyDataFragmentBinding inflated = (MyDataFragmentBinding) DataBindingUtil.inflate(inflater, R.layout.my_data_fragment, container, false, null);
        this.binding = inflated;
        AppUtils.checkNotNull(inflated);
        // Uses the view lifecycle, so bound data stops updating when the view is torn down while
        // the fragment itself lives on.
        inflated.setLifecycleOwner(getViewLifecycleOwner());
        MyDataFragmentBinding viewDataBinding = this.binding;
        AppUtils.checkNotNull(viewDataBinding);
        viewDataBinding.setViewModel(getViewModel());
        MyDataFragmentBinding viewDataBinding2 = this.binding;
        AppUtils.checkNotNull(viewDataBinding2);
        // Both items use the same listener class and differ only by the kind passed: 0 here and 1
        // for the left item.
        viewDataBinding2.rightItem.getRoot().setOnClickListener(new MyDataDeleteClickListener(this, 0));
        MyDataFragmentBinding viewDataBinding3 = this.binding;
        AppUtils.checkNotNull(viewDataBinding3);
        viewDataBinding3.leftItem.getRoot().setOnClickListener(new MyDataDeleteClickListener(this, 1));
        ViewDataBinding viewDataBinding4 = this.binding;
        AppUtils.checkNotNull(viewDataBinding4);
        View root = viewDataBinding4.getRoot();
        AppUtils.checkNotNullExpressionValue("getRoot(...)", root);
        return root;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so no views are held between onDestroyView and the next onCreateView.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        AppUtils.checkNotNullParameter("view", view);
        super.onViewCreated(view, savedInstanceState);
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        AppUtils.checkNotNullExpressionValue("getViewLifecycleOwner(...)", viewLifecycleOwner);
        // Cancelled with the view lifecycle; each recreated view launches a fresh collector.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MyDataLifecycleCollector(this, null));
    }
}
