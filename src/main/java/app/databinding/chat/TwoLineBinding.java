/*
 * Base holding title and subtitle text views plus two string fields. Subclasses implement the
 * setters that store the values and schedule rebinding.
 */
package app.databinding.chat;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TwoLineBinding extends ViewDataBinding {
    public final TextView subtitleView;
    public String subtitle;
    public final TextView titleView;
    public String title;

    public TwoLineBinding(Object obj, View view, TextView textView, TextView textView2) {
        super(obj, view, 0);
        this.titleView = textView;
        this.subtitleView = textView2;
    }

    public abstract void setSubtitle(String str);

    public abstract void setTitle(String str);
}
