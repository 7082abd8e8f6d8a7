/*
 * Shows a vertical list of every help entry, separated by dividers, through a data-bound
 * RecyclerView. onCreate fetches the user repository from AppServices before the view exists, and
 * getAuthRepo exposes it. A SwitchCallback holding this fragment is passed to the list adapter.
 */
package com.obbefen.app.help;

import app.callbacks.SwitchCallback;

import app.data.UserRepository;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.auth2.AppServices;

import kotlin.collections.ArraysKt;

import support.HelpAndSettingsAdapter;
import support.HelpItem;

import app.binding3.RecyclerViewBindingBase;

import obbefen.com.textmagicmessenger.R;

import androidx.recyclerview.widget.DividerItemDecoration;

public final class HelpFragment extends Fragment {
	public static final int $stable = 0;
	public RecyclerViewBindingBase binding;
	public UserRepository controller;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		binding = (RecyclerViewBindingBase) DataBindingUtil.inflate(inflater, R.layout.help_fragment, container, false);
		binding.setLifecycleOwner(getViewLifecycleOwner());
		var adapter = new HelpAndSettingsAdapter(0, new SwitchCallback(21, this));
		binding.recyclerView.setAdapter(adapter);
		var recyclerView = binding.recyclerView;
		Context context = requireContext();
		// Orientation 1 is DividerItemDecoration.VERTICAL, which draws a divider between the rows
		// of a vertical list.
		var decoration = new DividerItemDecoration(context, 1);
		recyclerView.addItemDecoration(decoration);
		// Every HelpItem constant is shown in declaration order, so adding a constant adds a row.
		adapter.submitList(ArraysKt.toList(HelpItem.values()));
		return binding.getRoot();
	}

	/** The signed-in user's repository (the support e-mail names the user). */
	public final UserRepository getAuthRepo() {
		// Returns null until onCreate has run.
		return controller;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set in onCreate, which runs before onCreateView, so the repository exists by the
		// time the list is built.
		controller = AppServices.getUserRepository(requireContext());
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Clearing the binding lets the old view hierarchy be collected while the fragment itself
		// stays alive, for example on the back stack.
		binding = null;
	}
}
