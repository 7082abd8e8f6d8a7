package com.obbefen.app.help.usage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import p0.PathEntry;

import app.binding3.WebViewBindingBase;

import q2.AssetPathHandler;
import q2.DomainConfig;
import q2.PathHandler;

import app.webview.InterceptingWebViewClient;

import obbefen.com.textmagicmessenger.R;

import startup.PathHandlerList;

/**
 * Shows the bundled data usage page in a WebView, served from the app assets host.
 */
public final class DataUsageFragment extends Fragment {
	public WebViewBindingBase binding;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
													Bundle savedInstanceState) {
		binding = (WebViewBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.data_usage_fragment, container, false, null);
		binding.setLifecycleOwner(getViewLifecycleOwner());
		// Bundled assets and resources are served from the app assets domain
		ArrayList<PathEntry> entries = new ArrayList<>();
		entries.add(new PathEntry("/assets/", new AssetPathHandler(requireContext(), 0)));
		entries.add(new PathEntry("/res/", new AssetPathHandler(requireContext(), 1)));
		ArrayList<DomainConfig> matchers = new ArrayList<>();
		for (PathEntry entry : entries) {
			String path = (String) entry.first;
			PathHandler handler = (PathHandler) entry.second;
			// Each path prefix is registered under the same host. The URL loaded below uses this
			// host and the /assets/ prefix, so the two must change together.
			matchers.add(new DomainConfig("appassets.androidplatform.net", path, false, handler));
		}
		var assetsHandler = new PathHandlerList(matchers);
		var webView = binding.webView;
		webView.setWebViewClient(new InterceptingWebViewClient(assetsHandler));
		// Served by the /assets/ entry above, from the bundled data_usage.html.
		webView.loadUrl("https://appassets.androidplatform.net/assets/data_usage.html");
		return binding.getRoot();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Cleared so the WebView and its layout are not held past the view lifecycle.
		binding = null;
	}
}
