/*
 * Base for single-text bindings that hold a String and apply it through setText.
 */
package app.mydata.ui;

import androidx.databinding.ViewDataBinding;

import android.view.View;

public abstract class AbstractTextBinding extends ViewDataBinding {

    public String text;

    public AbstractTextBinding(final int localFieldCount, final View v, final Object bc) {
        // The arguments are reordered to match the superclass: component, root view, then field
        // count.
        super(bc, v, localFieldCount);
    }

    public abstract void setText(final String value);
}
