/*
 * Abstract binding that holds a single title text view reference and declares no observed local
 * fields.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

public abstract class TitleBaseBinding extends androidx.databinding.ViewDataBinding {

    public final TextView titleView;

    public TitleBaseBinding(Object component, View view, TextView titleView) {
        super(component, view, 0);

        this.titleView = titleView;
    }
}
