/*
 * Shows a list of string pairs, received as a serialized fragment argument, in a RecyclerView with
 * dividers. onCreate reads the "extra_data" argument and decodes it as a list of string pairs with
 * the serializer from AppServices.getSettings(). It then hands the list to a lazily built
 * CountryPairAdapter. onCreateView inflates the layout and attaches that same adapter, and
 * onDestroyView drops the binding. The adapter belongs to the fragment rather than the view, so
 * the submitted list outlives view recreation.
 */
package com.obbefen.app.core.fragment.pair_list;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import kotlin.LazyKt;

import app.auth2.AppServices;
import app.jalralin.CountryPairAdapter;
import app.jalralin.CountryPairAdapterProvider;
import app.databinding.RecyclerBinding;

import com.google.android.material.divider.MaterialDividerItemDecoration;

import kotlin.Lazy;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlin.jvm.internal.StringCompanionObject;


import java.util.List;

import obbefen.com.textmagicmessenger.R;

public final class PairFragment extends Fragment {
    public RecyclerBinding binding;
    /**
     * Built on the first getValue() call by CountryPairAdapterProvider.INSTANCE. Both onCreate and
     * onCreateView read it, so they share one adapter per fragment.
     */
    public final Lazy adapterLazy = LazyKt.lazy(CountryPairAdapterProvider.INSTANCE);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String str;
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            str = arguments.getString("extra_data");
        } else {
            str = null;
        }
        // A missing bundle or missing key leaves the adapter empty. A decode failure is not caught
        // here and surfaces from onCreate.
        if (str != null) {
            List list = (List) AppServices.getSettings().decodeFromString(BuiltinSerializersKt.ListSerializer(BuiltinSerializersKt.PairSerializer(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE), BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE))), str);
            ((CountryPairAdapter) this.adapterLazy.getValue()).submitList(list);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned binding is kept only until onDestroyView. Code outside the view lifetime
        // must not assume it is non-null.
        this.binding = (RecyclerBinding) DataBindingUtil.inflate(layoutInflater, R.layout.pair_fragment, container, false);
        RecyclerBinding recyclerBinding = this.binding;
        recyclerBinding.setLifecycleOwner(getViewLifecycleOwner());
        RecyclerBinding recyclerBinding2 = this.binding;
        Context requireContext = requireContext();
        // Orientation 1 is the vertical constant, so a divider is drawn between stacked rows.
        recyclerBinding2.recyclerView.addItemDecoration(new MaterialDividerItemDecoration(requireContext, 1));
        RecyclerBinding recyclerBinding3 = this.binding;
        recyclerBinding3.recyclerView.setAdapter((CountryPairAdapter) this.adapterLazy.getValue());
        RecyclerBinding recyclerBinding4 = this.binding;
        View root = recyclerBinding4.getRoot();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference stops the fragment from holding the destroyed view hierarchy
        // between onDestroyView and the next onCreateView.
        this.binding = null;
    }
}
