/*
 * Abstract binding base holding a layout's single RecyclerView; the 0 passed up means it observes
 * no local fields, matching MessageFieldsBinding.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    public final RecyclerView recyclerView;

    static {
        DEFAULT_VALUE = 0;
    }

    public RecyclerBinding(Object _bindingComponent, View root, RecyclerView recyclerView) {
        super(_bindingComponent, root, 0);
        this.recyclerView = recyclerView;
    }
}
