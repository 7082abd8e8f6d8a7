/*
 * Abstract binding for a layout with a material button and a text label. It holds the `enabled`
 * and `text` values that a subclass stores and then writes to those views.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

public abstract class ActionBinding extends ViewDataBinding {

    public final MaterialButton button;

    public final TextView label;

    public boolean enabled;

    public String text;

    public ActionBinding(Object _bindingComponent, View root, MaterialButton button, TextView label) {
        // Passing 0 means no observable fields are tracked, so changes arrive only through the two
        // setters.
        super(_bindingComponent, root, 0);
        this.button = button;
        this.label = label;
    }

    public abstract void setEnabled(boolean enabled);

    public abstract void setText(String text);
}
