/*
 * Binding for a layout whose root is a WebView; with no variables, binding only toggles a dirty
 * flag that drives hasPendingBindings.
 */
package app.binding3;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;

public final class WebViewBindingImpl extends WebViewBindingBase {

  public long dirtyFlags;

  public WebViewBindingImpl(Object component, View root, WebView webView) {
    super(component, root, webView);
  }

  public WebViewBindingImpl(View root) {
    // One slot and no id map means slot 0, the root view, is cast to WebView.
    this(null, root, (WebView) mapBindings((DataBindingComponent) null, root, 1, null, null)[0]);
  }

  @Override
  public final void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      return (dirtyFlags != 0);
    }
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final boolean setVariable(int variableId, Object value) {
    // Accepts any variable id without storing the value.
    return true;
  }
}
