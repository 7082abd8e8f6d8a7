/*
 * Shows the about screen: a version line and three link views whose clicks all go to one
 * AboutClickListener class, told apart by the index 0, 1 or 2.
 */
package com.obbefen.app.help.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import ob.AboutClickListener;

import app.binding3.AboutBindingBase;

import obbefen.com.textmagicmessenger.R;

import app.util.ContextUtils;

public final class AboutFragment extends Fragment {
	public static final int $stable = 0;
	public AboutBindingBase binding;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		binding = (AboutBindingBase) DataBindingUtil.inflate(inflater, R.layout.about_fragment, container, false);
		binding.setLifecycleOwner(getViewLifecycleOwner());
		var versionView = binding.versionView;
		// The installed version name is inserted into the about_app_version format string.
		var version = getString(R.string.about_app_version, ContextUtils.getUserAgent(requireContext()));
		versionView.setText(version);
		// Each listener gets this fragment plus an index, so one listener class serves all three
		// views, and each index must stay paired with its view.
		binding.facebookView.setOnClickListener(new AboutClickListener(this, 0));
		binding.twitterView.setOnClickListener(new AboutClickListener(this, 1));
		binding.linkedinView.setOnClickListener(new AboutClickListener(this, 2));
		return binding.getRoot();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// The binding is dropped with the view, so a fragment kept on the back stack does not hold
		// the destroyed hierarchy.
		binding = null;
	}
}
