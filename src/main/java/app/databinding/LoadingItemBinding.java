/*
 * Declares an item binding with an image view, a circular progress indicator and a title text
 * view. It adds six boxed variable fields, so any of them can be null, and they are written
 * through abstract setters. No observable fields are tracked.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public abstract class LoadingItemBinding extends ViewDataBinding {
    public final ImageView imageView;
    public String mImageUrl;
    public Boolean mVisible;
    public String mTitle;
    public Integer mTextColor;
    public Integer mTextAppearance;
    public Integer mBackgroundColor;
    public final CircularProgressIndicator progressIndicator;
    public final TextView titleView;

    /**
     * Views arrive in the order image, progress indicator, title, and callers must pass them in
     * that order.
     */
    public LoadingItemBinding(Object obj, View view, ImageView imageView,
                              CircularProgressIndicator circularProgressIndicator, TextView textView) {
        super(obj, view, 0);
        this.imageView = imageView;
        this.progressIndicator = circularProgressIndicator;
        this.titleView = textView;
    }
    public abstract void setTextColor(Integer num);
    public abstract void setBackgroundColor(Integer num);
    public abstract void setVisible(Boolean bool);
    public abstract void setImageUrl(String str);
    public abstract void setTitle(String str);
    public abstract void setTextAppearance(Integer num);
}
