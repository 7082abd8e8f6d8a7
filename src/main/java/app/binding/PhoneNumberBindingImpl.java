/*
 * Binds an AddBlockedViewModel to a phone number field and an included progress bar.
 * setViewModel(), flow changes routed through onFieldChange(), and invalidateAll() each set a
 * dirty bit and request a rebind. executeBindings() takes the bits under the lock and reads the
 * uiState flow and that state's phoneNumber flow. It registers the two flows as fields 0 and 1,
 * writes the number into the field, and makes the progress bar's visibility follow the loading
 * flag. The included progress bar binding is invalidated, given the lifecycle owner, and executed
 * along with this one.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewKt;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import app.swipe.MultiCallback;
import app.databinding.BaseLayoutBinding;


import blockedcontacts.AddBlockedUiState;
import blockedcontacts.AddBlockedViewModel;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;



import obbefen.com.textmagicmessenger.R;

/**
 * Dirty bits: 0x1 means the state holder changed, 0x2 the phone number value changed, 0x4 a new
 * view model was set, and 0x8 a full refresh was requested by invalidateAll().
 */
public final class PhoneNumberBindingImpl extends PhoneNumberBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsWithIds;

    static {
        // Six slots. Root slot 0 includes the progressbar layout, whose binding goes to slot 2.
        // Slot 1, the number input, is found by tag.
        includedLayouts = new ViewDataBinding.IncludedLayouts(6);
        includedLayouts.setIncludes(0, new String[]{"progressbar"}, new int[]{2}, new int[]{R.layout.progressbar});
        // Id lookups fill slots 3 to 5. The constructor casts them to the TextInputLayout, the
        // flags container and the flag text view.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.phoneNumberTextInputLayout, 3);
        viewsWithIds.put(R.id.flagsContainer, 4);
        viewsWithIds.put(R.id.flagTextView, 5);
    }

    /**
     * Given to setTextWatcher() as its InverseBindingListener, so it is called when the user edits
     * the phone number.
     */
    public final MultiCallback textChangedCallback = new MultiCallback(19, this);
    
    /**
     * All bits stay set until the constructor's invalidateAll() replaces them with 0x8.
     */
    public long dirtyFlags = -1L;

    /**
     * Binding of the included progressbar layout. Its root's visibility follows the state's
     * isLoading.
     */
    public final BaseLayoutBinding progressBar;

    public PhoneNumberBindingImpl(View _root) {
        this(_root, mapBindings((DataBindingComponent) null, _root, 6, includedLayouts, viewsWithIds));
    }

    // The views are mapped once and handed over before the base constructor runs.
    private PhoneNumberBindingImpl(View _root, Object[] bindings) {
        super(null, _root, (TextView) bindings[5], (LinearLayout) bindings[4], (TextInputEditText) bindings[1], (TextInputLayout) bindings[3]);
        ((FrameLayout) bindings[0]).setTag(null);
        this.progressBar = (BaseLayoutBinding) bindings[2];
        if (this.progressBar != null) {
            setContainedBinding(this.progressBar);
        }
        // Clears the tag mapBindings() used to find the input, then tags the root with this
        // binding under R.id.dataBinding.
        this.phoneNumberInput.setTag(null);
        _root.setTag(R.id.dataBinding, this);
        // This runs last because invalidateAll() touches progressBar, which is assigned above.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long _flags;
        // Reading and clearing the bits together under the lock keeps a change flagged during this
        // pass for the next pass.
        synchronized (this) {
            _flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        AddBlockedViewModel viewModel = this.mViewModel;
        String phoneNumberTextInput = null;
        boolean isLoading = false;

        if ((_flags & 0xfL) != 0L) {
            StateFlow state = viewModel == null ? null : viewModel.uiState;
            // Moves the field 0 subscription to the current view model's uiState. A null view
            // model leaves it unobserved.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, state);
            AddBlockedUiState addBlockedUiState = state == null ? null : (AddBlockedUiState) state.getValue();
            MutableStateFlow phoneNumber = addBlockedUiState == null ? null : addBlockedUiState.phoneNumber;
            // Field 1 follows the phoneNumber flow of whatever state value is current, so a new
            // state object moves the subscription.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, phoneNumber);
            // The value must be a MutableStateFlow at runtime or this cast throws.
            phoneNumberTextInput = phoneNumber == null ? null : (String) ((MutableStateFlow) phoneNumber).getValue();
            // The loading flag is read only under the mask that applies it below. Otherwise
            // isLoading keeps its unused default false.
            if ((_flags & 0xdL) != 0L && addBlockedUiState != null) {
                isLoading = addBlockedUiState.isLoading;
            }
        }

        // Mask 0xd leaves out 0x2. When only the phone number emits (bits 0x2), the text is
        // rewritten and the progress bar keeps its visibility.
        if ((_flags & 0xdL) != 0L) {
            ViewKt.setVisible(progressBar.getRoot(), isLoading);
        }
        if ((_flags & 0xfL) != 0L) {
            // Any of the four bits reapplies the number. A missing view model, state or
            // phoneNumber flow sets null text.
            TextViewBindingAdapter.setText(this.phoneNumberInput, phoneNumberTextInput);
        }
        // Only a full refresh attaches the watcher, so it is set once per invalidateAll() and not on each
        // state change.
        if ((_flags & 0x8L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.phoneNumberInput, null, null, null, this.textChangedCallback);
        }

        // Runs the included progress bar's pending bindings after this binding's views are set.
        executeBindingsOn(this.progressBar);
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reports pending work if this binding's bits or the included binding's are set.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        if (this.progressBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // This replaces rather than ORs. 0x8 alone passes the 0xf, 0xd and 0x8 tests in executeBindings(),
            // so everything is reapplied.
            this.dirtyFlags = 0x8L;
        }
        // The included binding is invalidated too, so the full refresh covers the whole layout.
        this.progressBar.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int index) {
        switch (localFieldId) {
            case 0 :
                StateFlow state = (StateFlow) object;
                return onStateChanged(index);
            case 1 :
                MutableStateFlow phoneNumber = (MutableStateFlow) object;
                boolean changed = false;
                if (index == 0) {
                    synchronized (this) {
                        dirtyFlags |= 0x2L;
                        changed = true;
                    }
                }
                return changed;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Forwarded so the included binding's observers follow the same lifecycle owner.
        super.setLifecycleOwner(lifecycleOwner);
        this.progressBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, Object whichMask) {
        return false;
    }

    @Override
    public final void setViewModel(AddBlockedViewModel viewModel) {
        // Bit 0x4 passes the 0xf and 0xd masks, so the number and loading visibility are
        // reapplied. Since 0x8 stays clear, the watcher is not attached again.
        mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }

    /**
     * Sets 0x1 only for index 0. Any other index returns false and causes no rebind.
     */
    public final boolean onStateChanged(int localFieldId) {
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        return true;
    }
}
