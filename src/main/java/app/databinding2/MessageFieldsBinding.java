/*
 * Data binding for a layout whose only bound view is a RecyclerView, found through the
 * messageFields id at slot 1. It has no expressions and observes nothing, so executeBindings only
 * clears the dirty bit. invalidateAll sets bit 1, so hasPendingBindings reports work until the
 * next executeBindings runs.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import obbefen.com.textmagicmessenger.R;

public final class MessageFieldsBinding extends RecyclerBinding {
    public static final SparseIntArray sViews;
    public long mDirtyFlags;

    public MessageFieldsBinding(View root) {
        // mapBindings fills 2 slots: the root at 0 and the list at 1.
        this(root, mapBindings((androidx.databinding.DataBindingComponent) null, root, 2, null, sViews));
    }

    private MessageFieldsBinding(View root, Object[] bindings) {
        super(null, root, (RecyclerView) bindings[1]);
        this.mDirtyFlags = -1L;
        ((ConstraintLayout) bindings[0]).setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    static {
        sViews = new SparseIntArray();
        sViews.put(R.id.messageFields, 1);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // No fields are observed, so no change ever triggers a rebind from here.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled while storing nothing.
        return true;
    }
}
