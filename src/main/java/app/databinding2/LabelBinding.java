package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.o_2;

/**
 * Single text shown in textView, set through setText.
 */
public abstract class LabelBinding extends o_2 {
    public String text;
    public final TextView textView;

    public LabelBinding(Object obj, View view, TextView textView) {
        super(0, view, obj);
        this.textView = textView;
    }

    public abstract void setText(String str);
}
