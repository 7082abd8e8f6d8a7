/*
 * Base for a binding that pairs a material radio button with an info TextView. It also holds a
 * text value that subclasses apply through setText.
 */
package app.mydata.ui;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.radiobutton.MaterialRadioButton;

public abstract class AbstractRadioItemBinding extends ViewDataBinding {

    public final MaterialRadioButton radioButton;
    public final TextView infoView;

    /**
     * Public, so it can be written directly. Only setText also raises the dirty bit that makes the
     * next pass show it.
     */
    public CharSequence text;

    public AbstractRadioItemBinding(Object bc, View v, MaterialRadioButton radioButton, TextView infoView) {
        // No local fields are observed, so changes come only through setText or invalidateAll().
        super(bc, v, 0);
        this.radioButton = radioButton;
        this.infoView = infoView;
    }

    public abstract void setText(CharSequence value);
}
