package app.mydata.ui;

import android.view.View;
import android.widget.TextView;

public abstract class AbstractDualTextBinding extends androidx.databinding.o_2 {

    public final TextView firstTextView;
    public final TextView secondTextView;

    /**
     * Both views arrive ready-made. ThreeTextInfoBinding passes slot 2 as firstTextView and slot 1
     * as secondTextView.
     */
    public AbstractDualTextBinding(Object bc, View v, TextView firstTextView, TextView secondTextView) {
        super(0, v, bc);

        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
    }
}
