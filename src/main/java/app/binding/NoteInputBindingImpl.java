/*
 * Binds an EditNoteViewModel to a note text field and an included progress bar. setViewModel(),
 * flow changes routed through onFieldChange(), and invalidateAll() each set a dirty bit and
 * request a rebind. executeBindings() takes the bits under the lock and reads the uiState flow and
 * that state's content flow. It registers the two flows as fields 0 and 1, puts the content into
 * the text field, and shows the progress bar while a save is in progress. The included progress
 * bar binding is invalidated, given the lifecycle owner, and executed along with this one.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.swipe.MultiCallback;

import app.databinding.BaseLayoutBinding;

import app.notes.edit.EditNoteViewModel;
import app.notes.edit.EditNoteUiState;

import app.entity.serializers.LoadingResult;



import obbefen.com.textmagicmessenger.R;

/**
 * Dirty bits: 0x1 means the state holder changed, 0x2 the note content changed, 0x4 a new view
 * model was set, and 0x8 a full refresh was requested by invalidateAll().
 */
public final class NoteInputBindingImpl extends NoteInputBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsWithIds;

    static {
        // Four slots. Root slot 0 includes the progressbar layout, whose binding goes to slot 2.
        // Slot 1 is the note input, found by tag.
        includedLayouts = new ViewDataBinding.IncludedLayouts(4);
        includedLayouts.setIncludes(0, new String[]{"progressbar"}, new int[]{2}, new int[]{R.layout.progressbar});
        viewsWithIds = new SparseIntArray();
        // The TextInputLayout is found by id and put in slot 3, which the constructor passes on as
        // noteInputLayout.
        viewsWithIds.put(R.id.noteTextInputLayout, 3);
    }

    /**
     * Given to setTextWatcher() as its InverseBindingListener, so it is called when the user edits
     * the note text.
     */
    public final MultiCallback textChangedCallback = new MultiCallback(20, this);
    
    /**
     * All bits stay set until the constructor's invalidateAll() replaces them with 0x8.
     */
    public long dirtyFlags = -1L;

    /**
     * Binding of the included progressbar layout. Its root's visibility follows whether a save is
     * in progress.
     */
    public final BaseLayoutBinding progressBar;

    public NoteInputBindingImpl(View _root) {
        this(_root, mapBindings((DataBindingComponent) null, _root, 4, includedLayouts, viewsWithIds));
    }

    // The views are mapped once and handed over before the base constructor runs.
    private NoteInputBindingImpl(View _root, Object[] bindings) {
        super(null, _root, (TextInputEditText) bindings[1], (TextInputLayout) bindings[3], (FrameLayout) bindings[0]);
        this.progressBar = (BaseLayoutBinding) bindings[2];
        if (this.progressBar != null) {
            setContainedBinding(this.progressBar);
        }
        // Clears the tags mapBindings() used to find these views, then tags the root with this
        // binding under R.id.dataBinding.
        this.noteInput.setTag(null);
        this.container.setTag(null);
        _root.setTag(R.id.dataBinding, this);
        // This runs last because invalidateAll() touches progressBar.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long _flags;
        // Reading and clearing the bits in one locked step keeps a change flagged during this pass
        // for the next pass.
        synchronized (this) {
            _flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        int mIsSaving = 0;
        String contentTextInput = null;
        EditNoteViewModel viewModel = this.mViewModel;

        if ((_flags & 0xfL) != 0L) {
            StateFlow contactStateHolder = viewModel == null ? null : viewModel.uiState;
            // Moves the field 0 subscription to the current view model's uiState. A null view
            // model leaves it unobserved.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, contactStateHolder);
            EditNoteUiState editUiState = contactStateHolder == null ? null : (EditNoteUiState) contactStateHolder.getValue();
            if ((_flags & 0xdL) != 0L) {
                // Saving means the state's saveResult is a LoadingResult. A null state counts as
                // not saving.
                boolean isSaving = editUiState == null ? false : editUiState.saveResult instanceof LoadingResult;
                if ((_flags & 0xdL) != 0L) {
                    _flags |= isSaving ? 0x20L : 0x10L;
                }
                // Holds a visibility value rather than a flag: 0 (VISIBLE) while saving, 8 (GONE)
                // otherwise. It is applied only under the same 0xd mask that computes it.
                mIsSaving = isSaving ? 0 : 8;
            }
            MutableStateFlow content = editUiState == null ? null : editUiState.content;
            // Field 1 follows the content flow of whatever state value is current, so a new state
            // object moves the subscription.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 1, content);
            // The value must be a MutableStateFlow at runtime or this cast throws.
            contentTextInput = content == null ? null : (String) ((MutableStateFlow) content).getValue();
        }

        // Mask 0xd leaves out 0x2. When only the note content emits (bits 0x2), the text is
        // updated and the progress bar visibility is left as it was.
        if ((_flags & 0xdL) != 0L) {
            this.progressBar.getRoot().setVisibility(mIsSaving);
        }
        if ((_flags & 0xfL) != 0L) {
            // Any of the four bits reapplies the text. A missing view model, state or content sets
            // null text.
            TextViewBindingAdapter.setText(this.noteInput, contentTextInput);
        }
        // Only a full refresh attaches the watcher, so new view models or states do not attach it
        // again.
        if ((_flags & 0x8L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.noteInput, null, null, null, this.textChangedCallback);
        }

        // Runs the included progress bar's pending bindings after this binding's views are set.
        executeBindingsOn(this.progressBar);
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work if this binding's bits or the included binding's are set.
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
        // Invalidating the included binding too makes the full refresh cover the whole layout.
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
                MutableStateFlow content = (MutableStateFlow) object;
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
    public final void setViewModel(EditNoteViewModel viewModel) {
        // Bit 0x4 passes both the 0xf and 0xd masks, so content and saving visibility are
        // reapplied. The watcher is left alone because 0x8 stays clear.
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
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
            this.dirtyFlags |= 0x1L;
        }
        return true;
    }
}
