/*
 * Declares a two-line country row with a label and a subtitle text view. It adds six variable
 * fields that subclasses write through the abstract setters. No observable fields are tracked.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CountryItemBinding extends ViewDataBinding {
    public final TextView labelView;
    public final TextView subtitleView;

    /**
     * These fields are public, so writing one directly skips the dirty marking that the setters
     * do.
     */
    public String mLabel;
    public CharSequence mSubtitle;
    public Drawable mEndDrawable;
    public Drawable mTrailingIcon;
    public Integer mTextColor;
    public Drawable mLeadingIcon;

    public CountryItemBinding(Object obj, View view, TextView textView, TextView textView2) {
        super(obj, view, 0);
        this.labelView = textView;
        this.subtitleView = textView2;
    }
    public abstract void setLabel(String str);
    public abstract void setSubtitle(CharSequence charSequence);
    public abstract void setEndDrawable(Drawable drawable);
    public abstract void setTrailingIcon(Drawable drawable);
    public abstract void setLeadingIcon(Drawable drawable);
    public abstract void setTextColor(Integer num);
}
