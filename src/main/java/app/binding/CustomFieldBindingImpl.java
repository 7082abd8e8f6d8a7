/*
 * Binds one CustomField to an input inside a TextInputLayout: the field's name becomes the hint
 * and its value the text. No flows are observed, so the views change only when setCustomField() or
 * setVariable() supplies a field, or when invalidateAll() forces a refresh. executeBindings() then
 * reapplies both views and, on a full refresh, attaches the text watcher.
 */
package app.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obbefen.app.core.entity.CustomField;

import app.notifications.NotificationParams;


import obbefen.com.textmagicmessenger.R;

/**
 * Dirty bits: 0x1 means a new custom field was set, and 0x2 a full refresh was requested by invalidateAll().
 * onFieldChange() ignores every change.
 */
public final class CustomFieldBindingImpl extends CustomFieldBinding {

    
    /**
     * Given to setTextWatcher() as its InverseBindingListener, so it is called when the user edits
     * input.
     */
    public final NotificationParams textChangedCallback = new NotificationParams(12, this);
    
    /**
     * Starts with all bits set. The constructor's invalidateAll() replaces them with 0x2.
     */
    public long dirtyFlags = -1L;

    public final TextInputEditText input;

    public final TextInputLayout inputLayout;

    public CustomFieldBindingImpl(View _root) {
        // Two slots, with no includes and no id lookups. Slot 0 is the TextInputLayout root and
        // slot 1 is the input.
        this(_root, mapBindings((DataBindingComponent) null, _root, 2, null, null));
    }

    // The views are mapped once and handed over before the base constructor runs.
    private CustomFieldBindingImpl(View _root, Object[] bindings) {
        // Passes 0 observable fields, which matches onFieldChange() ignoring every id.
        super(0, _root, null);
        this.inputLayout = (TextInputLayout) bindings[0];
        this.inputLayout.setTag(null);
        this.input = (TextInputEditText) bindings[1];
        this.input.setTag(null);
        _root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long _flags;
        synchronized (this) {
            _flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String resultTextInputGetNam = null;
        String resultTextInputGetVal = null;
        CustomField customField = this.mCustomField;

        if ((_flags & 0x3L) != 0L) {
            // A null custom field gives a null hint and null text, which clears both views.
            if (customField != null) {
                resultTextInputGetVal = customField.getValue();
                resultTextInputGetNam = customField.getName();
            }
        }

        if ((_flags & 0x3L) != 0L) {
            this.inputLayout.setHint(resultTextInputGetNam);
            TextViewBindingAdapter.setText(this.input, resultTextInputGetVal);
        }
        // Only invalidateAll() sets 0x2, so setCustomField() updates the text without attaching
        // the watcher again.
        if ((_flags & 0x2L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.input, null, null, null, this.textChangedCallback);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int index) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object whichMask) {
        // Any variable id is taken as the custom field. A value of another type throws
        // ClassCastException, while null clears the views.
        this.setCustomField((CustomField) whichMask);
        return true;
    }

    @Override
    public final void setCustomField(CustomField customField) {
        this.mCustomField = customField;
        // Marked under the same lock executeBindings() reads with.
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding with property id 40 before the rebind is requested.
        notifyPropertyChanged(40);
        requestRebind();
    }
}
