/*
 * Declares the data-binding base for an info block with three string variables, title, subtitle
 * and footer, each shown in its own text view. The setters are left to the generated subclass.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class InfoBinding extends ViewDataBinding {
    public String footer;
    public String subtitle;
    public String title;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView footerView;

    public InfoBinding(Object obj, View view, TextView textView, TextView textView2, TextView textView3) {
        // 0 means there are no observable fields, so only the setters and invalidateAll trigger
        // rebinding.
        super(obj, view, 0);
        this.titleView = textView;
        this.subtitleView = textView2;
        this.footerView = textView3;
    }

    public abstract void setFooter(String str);

    public abstract void setSubtitle(String str);

    public abstract void setTitle(String str);
}
