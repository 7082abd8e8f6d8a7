/*
 * Abstract binding that exposes one RecyclerView from its layout and observes no fields, as the 0
 * passed to the superclass shows.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {
    public static final int defaultFlags;

    public final RecyclerView recyclerView;

    public RecyclerBinding(Object _bindingComponent, View root, RecyclerView rv) {
        super(_bindingComponent, root, 0);
        this.recyclerView = rv;
    }

    static {
        defaultFlags = 0;
    }

}
