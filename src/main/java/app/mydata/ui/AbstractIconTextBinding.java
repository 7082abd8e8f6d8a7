/*
 * Base for a binding that shows a DataUsageModel in one TextView. Subclasses apply the model in
 * setDataModel.
 */
package app.mydata.ui;

import androidx.databinding.ViewDataBinding;

import android.view.View;
import android.widget.TextView;

import datausage.DataUsageModel;

public abstract class AbstractIconTextBinding extends ViewDataBinding {

    public final TextView textView;

    public DataUsageModel dataModel;

    public AbstractIconTextBinding(Object bc, View v, TextView textView) {
        // Zero local fields, so only setDataModel and invalidateAll() can mark this binding dirty.
        super(bc, v, 0);
        this.textView = textView;
    }

    public abstract void setDataModel(final DataUsageModel value);
}
