package app.databinding;

import android.view.View;

import androidx.databinding.o_2;

/**
 * Adds nothing to o_2; the constructor forwards its three arguments unchanged.
 */
public abstract class BaseLayoutBinding extends o_2 {
    public BaseLayoutBinding(int localFieldCount, View view, Object obj) {
        super(localFieldCount, view, obj);
    }
}
