/*
 * Looks up the new-chat views by id into an array, hands them to NewChatBinding, and then
 * registers itself on the root view. The dirty flag only tracks whether a rebind is pending:
 * executeBindings clears it and writes nothing to the views. setVariable refuses every variable.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;

import app.newchat.RecipientSelectionViewModel;

import com.google.android.material.textfield.TextInputLayout;
import com.obbefen.app.core.widget.KeyDelEditText;

import obbefen.com.textmagicmessenger.R;

/** new_chat_fragment: every view is found by id; the view model is held for the fragment's code. */
public class NewChatFragmentBindingImpl extends NewChatFragmentBinding {
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is kept for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.chipsScroll, 1);
        sViewsWithIds.put(R.id.contentLayout, 2);
        sViewsWithIds.put(R.id.chipsContainer, 3);
        sViewsWithIds.put(R.id.chipBarrier, 4);
        sViewsWithIds.put(R.id.recipientInputLayout, 5);
        sViewsWithIds.put(R.id.recipientInput, 6);
        sViewsWithIds.put(R.id.inputSpacer, 7);
        sViewsWithIds.put(R.id.shortChipsContainer, 8);
    }

    public NewChatFragmentBindingImpl(View root) {
        // Nine slots: the root at 0 and the eight views with ids at 1 to 8. No bindings component
        // is used.
        this(root, mapBindings((DataBindingComponent) null, root, 9, null, sViewsWithIds));
    }

    private NewChatFragmentBindingImpl(View root, Object[] bindings) {
        super(null, root, (NestedScrollView) bindings[1], (LinearLayout) bindings[2], (ConstraintLayout) bindings[3], (Barrier) bindings[4],
                (TextInputLayout) bindings[5], (KeyDelEditText) bindings[6], (TextView) bindings[7], (LinearLayout) bindings[8]);
        ((View) bindings[0]).setTag(null);
        // This tag lets DataBindingUtil find this binding from the root view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setViewModel(RecipientSelectionViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected, so the view model can only be set through setViewModel.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value counts as pending; 1 is the only value ever set.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
