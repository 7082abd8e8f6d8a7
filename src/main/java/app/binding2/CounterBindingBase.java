/*
 * Declares the views of a counter card and the HomeMenuItem it shows; subclasses apply the item to
 * the count, icon and label views when setCounter is called.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.home.HomeMenuItem;

public abstract class CounterBindingBase extends ViewDataBinding {
    /**
     * Kept public for the subclass to read. Assign it through setCounter so a rebind is scheduled.
     */
    public HomeMenuItem counter;
    public final TextView countView;
    public final ImageView iconView;
    public final TextView labelView;

    public CounterBindingBase(Object bindingComponent, View root, TextView countView, ImageView iconView, TextView labelView) {
        super(bindingComponent, root, 0);
        this.countView = countView;
        this.iconView = iconView;
        this.labelView = labelView;
    }

    public abstract void setCounter(HomeMenuItem counter);
}
