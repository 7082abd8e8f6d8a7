/*
 * Base for a binding that exposes two TextViews. It observes no local fields and declares no data
 * variables.
 */
package app.mydata.ui;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.TextView;

public abstract class AbstractDualTextBinding extends ViewDataBinding {

    public final TextView firstTextView;
    public final TextView secondTextView;

    public AbstractDualTextBinding(Object bc, View v, TextView firstTextView, TextView secondTextView) {
        // A count of 0 means the base class tracks no observable fields for this binding.
        super(bc, v, 0);

        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
    }
}
