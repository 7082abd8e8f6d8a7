/*
 * Base binding for a layout with a title and a subtitle TextView and three string variables:
 * title, subtitle and description. Subclasses implement the setters that store them. It registers
 * no observable fields.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleSubtitleBinding extends ViewDataBinding {

    public final TextView titleView;

    public final TextView subtitleView;

    public String mTitle;

    public String mSubtitle;

    public String mDescription;

    public TitleSubtitleBinding(Object _bindingComponent, View _root, TextView titleView, TextView subtitleView) {
        // 0 here, as in CustomFieldBindingImpl, whose onFieldChange() ignores every field id.
        super(_bindingComponent, _root, 0);
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    public abstract void setTitle(String title);
    public abstract void setSubtitle(String subtitle);
    public abstract void setDescription(String description);
}
