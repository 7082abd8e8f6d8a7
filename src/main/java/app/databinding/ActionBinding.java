package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.o_2;

import com.google.android.material.button.MaterialButton;

public abstract class ActionBinding extends o_2 {

    public final MaterialButton button;

    public final TextView label;

    /**
     * Backing values for setEnabled and setText; the subclass reads them when rebinding and marks
     * bits 2 and 1.
     */
    public boolean enabled;

    public String text;

    public ActionBinding(Object _bindingComponent, View root, MaterialButton button, TextView label) {
        super(0, root, _bindingComponent);
        this.button = button;
        this.label = label;
    }

    public abstract void setEnabled(boolean enabled);

    public abstract void setText(String text);
}
