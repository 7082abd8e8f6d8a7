/*
 * Abstract binding for an icon-and-text row, holding an icon drawable, a text string and two
 * nullable color integers that a subclass applies through the abstract setters.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class IconTextBaseBinding extends androidx.databinding.ViewDataBinding {

    public Drawable iconValue;


    public String textValue;

    public Integer colorValue;

    public Integer tintValue;

    public final ImageView iconView;

    public final TextView textView;

    public IconTextBaseBinding(Object component, View view, ImageView iconView, TextView textView) {
        // Passing 0 declares no observed local fields, so nothing is registered for onFieldChange.
        super(component, view, 0);

        this.iconView = iconView;

        this.textView = textView;
    }

    public abstract void setTintValue(Integer color);

    public abstract void setTextValue(String text);

    public abstract void setColorValue(Integer color);

    public abstract void setIconValue(Drawable icon);
}
