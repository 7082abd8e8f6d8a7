/*
 * Abstract binding for a row of three text views, keeping a flag string and a country string that
 * a subclass pushes into those views through the abstract setters.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

public abstract class FlagBaseBinding extends androidx.databinding.ViewDataBinding {

    public String flagText;
    public String countryText;
    public final TextView flagView;

    public final TextView nameView;

    public final TextView codeView;

    public FlagBaseBinding(Object component, View view, TextView flagView, TextView nameView, TextView codeView) {
        // Zero observed local fields are declared.
        super(component, view, 0);

        this.flagView = flagView;

        this.nameView = nameView;

        this.codeView = codeView;
    }


    public abstract void setFlagText(String text);

    public abstract void setCountryText(String text);
}
