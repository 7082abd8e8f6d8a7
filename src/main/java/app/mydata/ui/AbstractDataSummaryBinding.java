/*
 * Base for a summary-screen binding that holds two CountryItemBinding includes and a view model.
 * Subclasses supply setViewModel and decide how the model reaches the views.
 */
package app.mydata.ui;

import androidx.databinding.ViewDataBinding;

import android.view.View;

import app.databinding.CountryItemBinding;

import app.mydata.MyDataViewModel;

public abstract class AbstractDataSummaryBinding extends ViewDataBinding {
    /**
     * Always 0. It is assigned in the static block rather than at the declaration.
     */
    public static final int NO_ID;

    static {
        NO_ID = 0;
    }

    public final CountryItemBinding leftItem;
    public final CountryItemBinding rightItem;

    /**
     * Public and mutable. DataSummaryBinding reads it once at the start of each executeBindings()
     * pass, after setViewModel has stored it and raised a dirty bit.
     */
    public MyDataViewModel viewModel;

    public AbstractDataSummaryBinding(Object bindingComponent, View root, CountryItemBinding leftItem, CountryItemBinding rightItem) {
        // onFieldChange() in DataSummaryBinding handles local field ids 0, 1 and 2.
        super(bindingComponent, root, 3);
        this.leftItem = leftItem;
        this.rightItem = rightItem;
    }

    public abstract void setViewModel(MyDataViewModel viewModel);
}
