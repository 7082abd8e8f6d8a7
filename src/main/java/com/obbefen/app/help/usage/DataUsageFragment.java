/*
 * Shows a bundled HTML page about data usage in a WebView. The page is served through a
 * WebViewAssetLoader, so the local file loads under an https URL instead of a file URL. The loader
 * is built for each new view and handed to the WebView client, and the binding is released in
 * onDestroyView.
 */
package com.obbefen.app.help.usage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import androidx.webkit.WebViewAssetLoader;

import app.binding3.WebViewBindingBase;

import app.webview.InterceptingWebViewClient;

import obbefen.com.textmagicmessenger.R;

public final class DataUsageFragment extends Fragment {
	public WebViewBindingBase binding;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
													Bundle savedInstanceState) {
		binding = (WebViewBindingBase) DataBindingUtil.inflate(inflater, R.layout.data_usage_fragment, container, false);
		binding.setLifecycleOwner(getViewLifecycleOwner());
		// Bundled assets and resources are served from the app assets domain. The URL loaded below
		// uses this host and the /assets/ prefix, so the two must change together.
		var assetsHandler = new WebViewAssetLoader.Builder()
				.setDomain("appassets.androidplatform.net")
				.addPathHandler("/assets/", new WebViewAssetLoader.AssetsPathHandler(requireContext()))
				.addPathHandler("/res/", new WebViewAssetLoader.ResourcesPathHandler(requireContext()))
				.build();
		var webView = binding.webView;
		// WebViewAssetLoader only answers requests passed to its shouldInterceptRequest, so
		// handing it to the client is what lets the page below load.
		webView.setWebViewClient(new InterceptingWebViewClient(assetsHandler));
		// The /assets/ handler resolves this URL to data_usage.html in the app's assets folder.
		webView.loadUrl("https://appassets.androidplatform.net/assets/data_usage.html");
		return binding.getRoot();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Dropping the binding releases the WebView hierarchy once the view is destroyed.
		binding = null;
	}
}
