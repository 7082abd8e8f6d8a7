/*
 * Binds an EditListViewModel to a text field and an included progress bar. setViewModel(), flow
 * changes routed through onFieldChange(), and invalidateAll() each set a dirty bit and request a
 * rebind. executeBindings() then takes the bits under the lock and reads the view model's state
 * flow and that state's listName flow. It registers the two flows as observed fields 0 and 1, puts
 * the list name into the text field, and makes the progress bar's visibility follow the loading
 * flag. The included progress bar binding is invalidated, given the lifecycle owner, and executed
 * along with this one.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewKt;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import app.notifications.NotificationParams;

import app.databinding.BaseLayoutBinding;


import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import editlist.EditListUiState;
import editlist.EditListViewModel;



import obbefen.com.textmagicmessenger.R;

/**
 * Dirty bits: 0x1 means the state holder changed, 0x2 the list name value changed, 0x4 a new view
 * model was set, and 0x8 a full refresh was requested by invalidateAll().
 */
public final class AttachmentInputBindingImpl extends AttachmentInputBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsWithIds;

    static {
        // Six slots for mapBindings(). Root slot 0 includes the progressbar layout, whose binding
        // lands in slot 2.
        includedLayouts = new ViewDataBinding.IncludedLayouts(6);
        includedLayouts.setIncludes(0, new String[]{"progressbar"}, new int[]{2}, new int[]{R.layout.progressbar});
        // Views found by id go to slots 3 to 5. The constructor casts slot 3 to the preview
        // container, slot 4 to the icon and slot 5 to the TextInputLayout.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.imagePreview, 3);
        viewsWithIds.put(com.yalantis.ucrop.R.id.icon, 4);
        viewsWithIds.put(R.id.textInputLayout, 5);
    }

    /**
     * Passed as the last argument of TextViewBindingAdapter.setTextWatcher(), which takes an
     * InverseBindingListener, so it is called when the user edits textInput.
     */
    public final NotificationParams textChangedCallback = new NotificationParams(11, this);
    
    /**
     * All bits stay set until the constructor's invalidateAll() replaces them with 0x8.
     */
    public long dirtyFlags = -1L;

    /**
     * Binding of the included progressbar layout. Its root's visibility follows the state's
     * loading flag.
     */
    public final BaseLayoutBinding progressBar;

    public AttachmentInputBindingImpl(View _root) {
        this(_root, mapBindings((DataBindingComponent) null, _root, 6, includedLayouts, viewsWithIds));
    }

    // The views are mapped once and handed over before the base constructor runs.
    private AttachmentInputBindingImpl(View _root, Object[] bindings) {
        super(null, _root, (ImageView) bindings[4], (FrameLayout) bindings[3], (TextInputEditText) bindings[1], (TextInputLayout) bindings[5]);
        ((FrameLayout) bindings[0]).setTag(null);
        this.progressBar = (BaseLayoutBinding) bindings[2];
        if (this.progressBar != null) {
            setContainedBinding(this.progressBar);
        }
        // Clears the tag that mapBindings() used to find this view. Tagging the root with
        // R.id.dataBinding then lets this binding be looked up from the view.
        this.textInput.setTag(null);
        _root.setTag(R.id.dataBinding, this);
        // This runs last because invalidateAll() touches progressBar.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long _flags;
        // Reading and clearing the bits in one locked step means a change flagged during the rest
        // of this pass sets fresh bits and causes another pass instead of being lost.
        synchronized (this) {
            _flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String listNameTextInput = null;
        boolean mIsLoading = false;
        EditListViewModel viewModel = this.mViewModel;

        if ((_flags & 0xfL) != 0L) {
            MutableStateFlow listName = null;
            StateFlow contactStateHolder = viewModel == null ? null : viewModel.state;
            // Re-registers field 0 on the current state flow, so a replaced view model drops the
            // old subscription. A null view model leaves field 0 unobserved.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, contactStateHolder);
            EditListUiState editListUiState = contactStateHolder == null ? null : (EditListUiState) contactStateHolder.getValue();
            if (editListUiState != null) {
                listName = editListUiState.listName;
            }
            // Field 1 follows the listName flow of whatever state value is current, so a new state
            // object with a different flow moves the subscription.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, listName);
            // The value must be a MutableStateFlow at runtime or this cast throws.
            listNameTextInput = listName == null ? null : (String) ((MutableStateFlow) listName).getValue();
            if ((_flags & 0xdL) != 0L && editListUiState != null) {
                mIsLoading = editListUiState.isLoading;
            }
        }

        // Mask 0xd leaves out 0x2. With dirty bits 0x2 alone (only the list name emitted), the
        // text is updated but the progress bar keeps its visibility, and mIsLoading's default
        // false is never applied.
        if ((_flags & 0xdL) != 0L) {
            ViewKt.setVisible(progressBar.getRoot(), mIsLoading);
        }
        if ((_flags & 0xfL) != 0L) {
            // Any of the four bits reapplies the text. A null view model, state or listName sets
            // null text.
            TextViewBindingAdapter.setText(textInput, listNameTextInput);
        }
        // The watcher is attached only on a full refresh, so a new view model or state does not
        // attach it again.
        if ((_flags & 0x8L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(textInput, null, null, null, textChangedCallback);
        }

        // Runs the included progress bar's pending bindings after this binding's views are
        // updated.
        executeBindingsOn(this.progressBar);
    }

    @Override
    public final boolean hasPendingBindings() {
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
            // This replaces pending bits. 0x8 alone passes all three tests in executeBindings().
            this.dirtyFlags = 0x8L;
        }
        // The included binding is invalidated too, so a full refresh covers the whole layout.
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
                MutableStateFlow listName = (MutableStateFlow) object;
                boolean changed = false;
                if (index == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x2L;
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
    public final void setViewModel(EditListViewModel viewModel) {
        // Bit 0x4 passes both the 0xf and 0xd masks, so the text and the loading visibility are
        // reapplied. Bit 0x8 stays clear, so the watcher is not attached again.
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }

    /**
     * Sets 0x1 only for index 0. Any other index is ignored and returns false, so no rebind
     * follows.
     */
    public final boolean onStateChanged(int localFieldId) {
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        return true;
    }
}
