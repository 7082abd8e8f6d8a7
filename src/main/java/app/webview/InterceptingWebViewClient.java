package app.webview;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.webkit.WebViewClientCompat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;

import m4.h_2;

import q2.d_2;
import q2.f_2;
import q2.g_2;

import app.notifications.i_2;

import startup.c_2;

/**
 * Serves matching URLs from local assets or resources. Every navigation is handed to an external
 * app instead.
 */
public final class InterceptingWebViewClient extends WebViewClientCompat {
    public final c_2 pathHandlers;

    public InterceptingWebViewClient(c_2 pathHandlers) {
        this.pathHandlers = pathHandlers;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        i_2.o("view", view);
        i_2.o("request", request);
        Uri parsedUrl = request.getUrl();
        Iterator it = ((List) this.pathHandlers.i).iterator();
        while (it.hasNext()) {
            g_2 pathMatcher = (g_2) it.next();
            pathMatcher.getClass();
            f_2 pathHandler;
            // http matches only when pathMatcher.a is set. Any scheme other than http or https
            // gives no handler, and so does a different authority or a path outside the prefix
            // pathMatcher.c.
            if ((parsedUrl.getScheme().equals("http") && !pathMatcher.a) || (!parsedUrl.getScheme().equals("http") && !parsedUrl.getScheme().equals("https")) || !parsedUrl.getAuthority().equals(pathMatcher.b) || !parsedUrl.getPath().startsWith(pathMatcher.c)) {
                pathHandler = null;
            } else {
                pathHandler = pathMatcher.d;
            }
            if (pathHandler != null) {
                // replaceFirst reads the prefix as a regex. What remains after removing it is the
                // path to look up.
                String suffixPath = parsedUrl.getPath().replaceFirst(pathMatcher.c, "");
                d_2 resourceHandler = (d_2) pathHandler;
                // Kind 0 reads from the app's assets. Any other kind passes the suffix to b.e.
                switch (resourceHandler.a) {
                    case 0:
                        try {
                            h_2 resourcePathHandler = resourceHandler.b;
                            resourcePathHandler.getClass();
                            String assetPath = suffixPath;
                            // Asset paths are relative, so one leading slash is dropped. A suffix
                            // that is only "/" is left unchanged.
                            if (suffixPath.length() > 1 && suffixPath.charAt(0) == '/') {
                                assetPath = suffixPath.substring(1);
                            }
                            // 2 is AssetManager.ACCESS_STREAMING.
                            InputStream stream = resourcePathHandler.a.getAssets().open(assetPath, 2);
                            // .svgz files are stored gzip-compressed, so they are unwrapped before
                            // serving.
                            if (assetPath.endsWith(".svgz")) {
                                stream = new GZIPInputStream(stream);
                            }
                            // The MIME type is derived from the suffix. The encoding is left null.
                            return new WebResourceResponse(h_2.d(suffixPath), null, stream);
                        } catch (IOException e) {
                            StringBuilder sb = new StringBuilder("Error opening asset path: ");
                            sb.append(suffixPath);
                            Log.e("WebViewAssetLoader", sb.toString(), e);
                            // A response with a null stream makes WebView treat the resource as
                            // missing, and it does not fall back to the network.
                            return new WebResourceResponse(null, null, null);
                        }
                    default:
                        try {
                            InputStream stream = resourceHandler.b.e(suffixPath);
                            return new WebResourceResponse(h_2.d(suffixPath), null, stream);
                        } catch (Resources.NotFoundException e) {
                            StringBuilder sb = new StringBuilder("Resource not found from the path: ");
                            sb.append(suffixPath);
                            Log.e("WebViewAssetLoader", sb.toString(), e);
                            return new WebResourceResponse(null, null, null);
                        } catch (IOException e) {
                            StringBuilder sb = new StringBuilder("Error opening resource from the path: ");
                            sb.append(suffixPath);
                            Log.e("WebViewAssetLoader", sb.toString(), e);
                            return new WebResourceResponse(null, null, null);
                        }
                }
            }
        }
        // Returning null lets WebView load the request normally when no matcher applies.
        return null;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        i_2.o("view", webView);
        i_2.o("request", webResourceRequest);
        // Every navigation goes to an external VIEW intent, even same-host links. Returning true
        // stops the WebView from loading it itself.
        Intent intent = new Intent("android.intent.action.VIEW", webResourceRequest.getUrl());
        webView.getContext().startActivity(intent);
        return true;
    }
}
