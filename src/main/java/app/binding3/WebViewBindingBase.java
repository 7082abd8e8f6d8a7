/*
 * Abstract binding that holds one WebView, supplied by the subclass constructor, with zero
 * observable fields.
 */
package app.binding3;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

public abstract class WebViewBindingBase extends ViewDataBinding {
  public static final int DEFAULT_INDEX = 0;
  public final WebView webView;

  public WebViewBindingBase(Object component, View root, WebView webView) {
    super(component, root, DEFAULT_INDEX);
    this.webView = webView;
  }
}
