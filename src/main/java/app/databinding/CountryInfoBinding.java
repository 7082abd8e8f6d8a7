/*
 * Keeps three text views of a country entry, stored from the constructor in order as codeView,
 * countryNameView and flagView, with no observable fields tracked.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CountryInfoBinding extends ViewDataBinding {
    public final TextView codeView;
    public final TextView countryNameView;
    public final TextView flagView;

    public CountryInfoBinding(Object obj, View view, TextView textView, TextView textView2, TextView textView3) {
        super(obj, view, 0);
        this.codeView = textView;
        this.countryNameView = textView2;
        this.flagView = textView3;
    }
}
