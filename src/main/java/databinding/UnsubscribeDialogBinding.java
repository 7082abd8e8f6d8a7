/*
 * Binds the unsubscribe dialog's views by position from the inflated root and holds one variable,
 * the phone string. setPhone and invalidateAll set bit 1 of dirtyFlags and request a rebind.
 * executeBindings takes and clears the flags under the lock, then writes the phone into phoneView
 * when that bit is set.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of unsubscribe_dialog: the phone number, the message and the "also block" check box.
 * The one variable is the phone, shown in phoneView.
 */
public class UnsubscribeDialogBinding extends ViewDataBinding {
    public final TextView phoneView;
    public final TextView timeView;
    public final CheckBox checkBox;
    public String phone;
    private long dirtyFlags = -1L;

    public UnsubscribeDialogBinding(DataBindingComponent component, View root) {
        // Four slots and no id map: the root at 0, then the phone, time and check-box views at 1
        // to 3.
        this(component, root, mapBindings(component, root, 4, null, null));
    }

    private UnsubscribeDialogBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0);
        this.phoneView = (TextView) bindings[1];
        this.timeView = (TextView) bindings[2];
        this.checkBox = (CheckBox) bindings[3];
        root.setTag(null);
        this.phoneView.setTag(null);
        this.timeView.setTag(null);
        this.checkBox.setTag(null);
        // Registers the binding on the root so it can be found from that view.
        setRootTag(root);
        invalidateAll();
    }

    public void setPhone(String phone) {
        this.phone = phone;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        // The flags are copied and then zeroed under the lock. A setPhone that arrives during the
        // write therefore sets the bit again and gets another pass, so it is not lost.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0;
        }
        if ((flags & 1) != 0) {
            this.phoneView.setText(this.phone);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Every id is refused, so the phone can only be set through setPhone.
        return false;
    }
}
