package app.databinding;

import android.view.View;

import androidx.databinding.o_2;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerBinding extends o_2 {
    public static final int defaultFlags;

    public final RecyclerView recyclerView;

    public RecyclerBinding(Object _bindingComponent, View root, RecyclerView rv) {
        // There are 0 observed fields; this binding only holds the RecyclerView and binds no
        // values.
        super(0, root, _bindingComponent);
        this.recyclerView = rv;
    }

    static {
        defaultFlags = 0;
    }

}
