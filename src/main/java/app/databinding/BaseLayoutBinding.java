package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Adds nothing to ViewDataBinding; the constructor forwards its three arguments unchanged.
 */
public abstract class BaseLayoutBinding extends ViewDataBinding {
    public BaseLayoutBinding(int localFieldCount, View view, Object obj) {
        super(obj, view, localFieldCount);
    }
}
