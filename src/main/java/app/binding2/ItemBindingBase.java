package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.o_2;

import app.startup.NavItem;

/**
 * Base binding for a navigation item row. item is the only variable, and it is set through
 * setItem.
 */
public abstract class ItemBindingBase extends o_2 {
    public NavItem item;
    public final ImageView imageView;
    public final TextView titleView;

    public ItemBindingBase(Object bindingComponent, View root, ImageView imageView, TextView titleView) {
        super(0, root, bindingComponent);
        this.imageView = imageView;
        this.titleView = titleView;
    }

    public abstract void setItem(NavItem item);
}
