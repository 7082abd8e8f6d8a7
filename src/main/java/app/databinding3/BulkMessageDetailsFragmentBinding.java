/*
 * Abstract data-binding holder for a bulk-message details layout. It keeps eight included
 * sub-bindings, all typed CountryItemBinding, which the constructor receives and stores, plus a
 * view model field that subclasses set through bindViewModel.
 */
package app.databinding3;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.bulkmessage.BulkMessageDetailsViewModel;

import app.databinding.CountryItemBinding;

public abstract class BulkMessageDetailsFragmentBinding extends ViewDataBinding {
    public final CountryItemBinding actionView;
    public final CountryItemBinding footerView;
    public final CountryItemBinding messageView;
    public final CountryItemBinding titleView;
    public final CountryItemBinding flagView;
    public final CountryItemBinding lowerView;
    public final CountryItemBinding middleView;
    public final CountryItemBinding topView;
    /**
     * The constructor does not set this field, so it stays null until something assigns it.
     */
    public BulkMessageDetailsViewModel viewModel;
    public static final int defaultFlags = 0;

    public BulkMessageDetailsFragmentBinding(Object dataBindingComponent, View container, CountryItemBinding topView, CountryItemBinding middleView, CountryItemBinding lowerView, CountryItemBinding flagView, CountryItemBinding titleView, CountryItemBinding messageView, CountryItemBinding actionView, CountryItemBinding footerView) {
        // The 9 is the local field count that ViewDataBinding tracks for this layout.
        super(dataBindingComponent, container, 9);
        this.topView = topView;
        this.middleView = middleView;
        this.lowerView = lowerView;
        this.flagView = flagView;
        this.titleView = titleView;
        this.messageView = messageView;
        this.actionView = actionView;
        this.footerView = footerView;
    }

    public abstract void bindViewModel(BulkMessageDetailsViewModel viewModel);
}
