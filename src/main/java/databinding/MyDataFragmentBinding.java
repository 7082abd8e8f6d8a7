package databinding;

import android.view.View;

import app.databinding.CountryItemBinding;
import app.mydata.ui.AbstractDataSummaryBinding;

/** The my-data layout's binding type as the screen names it (its data and delete rows). */
public abstract class MyDataFragmentBinding extends AbstractDataSummaryBinding {
    public MyDataFragmentBinding(Object bindingComponent, View root, CountryItemBinding leftItem, CountryItemBinding rightItem) {
        super(bindingComponent, root, leftItem, rightItem);
    }
}
