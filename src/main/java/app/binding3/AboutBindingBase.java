/*
 * Abstract data-binding base for the about screen that holds typed references to three image views
 * and a version text view, passed in by a subclass and fixed for the binding's lifetime.
 */
package app.binding3;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class AboutBindingBase extends ViewDataBinding {
  public static final int DEFAULT_INDEX = 0;
  public final ImageView facebookView;

  public final ImageView linkedinView;

  public final ImageView twitterView;

  public final TextView versionView;

  public AboutBindingBase(Object component, View root, ImageView facebookView, ImageView linkedinView,
      ImageView twitterView, TextView versionView) {
    // The zero passed on is the count of observable fields this binding tracks.
    super(component, root, DEFAULT_INDEX);
    this.facebookView = facebookView;
    this.linkedinView = linkedinView;
    this.twitterView = twitterView;
    this.versionView = versionView;
  }
}
