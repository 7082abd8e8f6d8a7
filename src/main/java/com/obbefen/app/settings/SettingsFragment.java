/*
 * Builds the settings screen. It inflates the settings_fragment binding, fills its list with every
 * DataUsageModel value through a HelpAndSettingsAdapter, and wires the info block under the list
 * to a click listener and a posted PayloadTask. The binding field is valid only between
 * onCreateView and onDestroyView.
 */
package com.obbefen.app.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.ui.common.SeparatorItemDecoration;


import kotlin.collections.ArraysKt;

import app.fragments.DispatchLambda;

import support.HelpAndSettingsAdapter;

import app.list.BaseListAdapter;

import app.mydata.ui.AbstractListBinding;

import obbefen.com.textmagicmessenger.R;

import app.net.PayloadTask;

import datausage.DataUsageModel;

public final class SettingsFragment extends Fragment {
    /**
     * Non-null only while the fragment's view exists.
     */
    public AbstractListBinding binding;
    /** R8 left this constant where the info text's task reads it. */
    public static int count;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (AbstractListBinding) DataBindingUtil.inflate(inflater, R.layout.settings_fragment, container, false);
        // Using the view lifecycle rather than the fragment's ties the binding's observers to this
        // view, so they stop when the view is destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());

        BaseListAdapter adapter = new HelpAndSettingsAdapter(1, new DispatchLambda(2, this));

        binding.itemsList.setAdapter(adapter);
        binding.itemsList.addItemDecoration(new SeparatorItemDecoration(requireContext(), 2));

        // Each enum constant becomes one list item, in declaration order.
        adapter.submitList(ArraysKt.toList(DataUsageModel.values()));

        // The link is formatted into the string resource here, before the text view has been laid
        // out.
        String webLink = getString(R.string.settings_more_settings_available, "https://account.example/online/account/notifications/incoming");

        binding.layoutInfo.getRoot().setOnClickListener(new MoreSettingsClickListener(this));

        AbstractListBinding abstractListBinding = binding;
        // post queues the task on the text view's UI thread, so it runs after onCreateView has
        // returned, with the formatted text.
        abstractListBinding.layoutInfo.textView.post(new PayloadTask(this, 1, webLink));

        View view = binding.getRoot();
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is dropped here to stop it holding the
        // destroyed view hierarchy.
        binding = null;
    }
}
