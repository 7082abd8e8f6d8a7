package app.databinding;

import android.view.View;

/**
 * Adds nothing to its parent class.
 */
public abstract class ToolbarBaseBinding extends androidx.databinding.o_2 {
    public ToolbarBaseBinding(int overloadMarker, View parent, Object owner) {
        super(overloadMarker, parent, owner);
    }
}
