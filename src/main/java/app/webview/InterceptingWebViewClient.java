/*
 * A WebView client with two jobs. It serves requests that match the WebViewAssetLoader's handlers
 * from local content, and it sends every page navigation to an outside activity instead of loading
 * it in the view.
 */
package app.webview;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.webkit.WebViewAssetLoader;
import androidx.webkit.WebViewClientCompat;

import kotlin.jvm.internal.Intrinsics;

public final class InterceptingWebViewClient extends WebViewClientCompat {
    public final WebViewAssetLoader pathHandlers;

    public InterceptingWebViewClient(WebViewAssetLoader pathHandlers) {
        this.pathHandlers = pathHandlers;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");
        // The loader matches the scheme, host and path prefix and serves the file; null lets
        // WebView load the request normally.
        return pathHandlers.shouldInterceptRequest(request.getUrl());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        // Every navigation becomes an ACTION_VIEW intent for the requested URL, and returning true
        // keeps the WebView from loading it itself.
        Intent intent = new Intent("android.intent.action.VIEW", webResourceRequest.getUrl());
        webView.getContext().startActivity(intent);
        return true;
    }
}
