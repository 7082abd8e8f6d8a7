/*
 * Base for a list-screen binding that pairs an included info layout with a RecyclerView. It keeps
 * both as final fields set once in the constructor.
 */
package app.mydata.ui;

import androidx.databinding.ViewDataBinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.IconTextBaseBinding;

public abstract class AbstractListBinding extends ViewDataBinding {
    /**
     * Always 0. It is assigned in the static block, not inline.
     */
    public static final int NO_ID;

    static {
        NO_ID = 0;
    }

    public final IconTextBaseBinding layoutInfo;
    /**
     * Only stored here. Filling the list with items is left to code that holds this binding.
     */
    public final RecyclerView itemsList;

    public AbstractListBinding(Object bindingComponent, View root, IconTextBaseBinding layoutInfo, RecyclerView itemsList) {
        // 1 matches the single local field, id 0, that ListBinding.onFieldChange() handles for layoutInfo.
        super(bindingComponent, root, 1);
        this.layoutInfo = layoutInfo;
        this.itemsList = itemsList;
    }
}
