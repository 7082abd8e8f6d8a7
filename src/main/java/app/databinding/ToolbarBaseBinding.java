/*
 * Abstract toolbar binding whose first argument is forwarded to the base as the observed-field
 * count.
 */
package app.databinding;

import android.view.View;

public abstract class ToolbarBaseBinding extends androidx.databinding.ViewDataBinding {
    public ToolbarBaseBinding(int overloadMarker, View parent, Object owner) {
        super(owner, parent, overloadMarker);
    }
}
