package app.mydata.ui;

import android.view.View;
import android.widget.TextView;

import datausage.DataUsageModel;

public abstract class AbstractIconTextBinding extends androidx.databinding.o_2 {

    public final TextView textView;

    public DataUsageModel dataModel;

    public AbstractIconTextBinding(Object bc, View v, TextView textView) {
        super(0, v, bc);
        this.textView = textView;
    }

    /**
     * Implementations store the model in dataModel and mark it dirty. Null is accepted.
     */
    public abstract void setDataModel(final DataUsageModel value);
}
