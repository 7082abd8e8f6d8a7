/*
 * Declares the icon and title views of a navigation row and the NavItem it shows; the subclass
 * implements setItem and resolves the item's resources into those views.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.startup.NavItem;

public abstract class ItemBindingBase extends ViewDataBinding {
    /**
     * Assign it through setItem so the row is marked for rebind.
     */
    public NavItem item;
    public final ImageView imageView;
    public final TextView titleView;

    public ItemBindingBase(Object bindingComponent, View root, ImageView imageView, TextView titleView) {
        super(bindingComponent, root, 0);
        this.imageView = imageView;
        this.titleView = titleView;
    }

    public abstract void setItem(NavItem item);
}
