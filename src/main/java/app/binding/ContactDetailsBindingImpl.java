/*
 * Binds a ContactDetailsViewModel's uiState flow to the contact details views and an included
 * progress bar. setViewModel(), a uiState emission seen by onFieldChange(), or invalidateAll()
 * sets a dirty bit and requests a rebind. executeBindings() then reads the current
 * ContactDetailsState and derives texts, plural counts and visibilities from it. Because any of
 * the three bits reapplies every view, each pass rewrites the whole screen from one state
 * snapshot. The included progress bar binding is invalidated, given the lifecycle owner, and
 * executed along with this one.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewKt;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import kotlinx.coroutines.flow.StateFlow;
import androidx.recyclerview.widget.RecyclerView;


import com.google.android.material.divider.MaterialDivider;

import java.util.ArrayList;
import java.util.List;


import app.databinding.BaseLayoutBinding;

import app.contacts.details.ContactDetailsState;
import app.contacts.details.ContactDetailsViewModel;


import obbefen.com.textmagicmessenger.R;

/**
 * Dirty bits: 0x1 means the state holder changed, 0x2 a new view model was set, and 0x4 a full
 * refresh was requested by invalidateAll(). Any of them reapplies every view (mask 0x7).
 */
public final class ContactDetailsBindingImpl extends ContactDetailsBinding {

    public static final ViewDataBinding.IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsWithIds;

    static {
        // Nineteen slots for mapBindings(). Root slot 0 includes the progressbar layout, whose
        // binding goes to slot 12.
        includedLayouts = new ViewDataBinding.IncludedLayouts(19);
        includedLayouts.setIncludes(0, new String[]{"progressbar"}, new int[]{12}, new int[]{R.layout.progressbar});
        // Views looked up by id fill slots 13 to 18. The other slots come from tagged views in the
        // layout.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(com.yalantis.ucrop.R.id.icon, 13);
        viewsWithIds.put(R.id.sendMessageView, 14);
        viewsWithIds.put(R.id.callView, 15);
        viewsWithIds.put(R.id.selectListsView, 16);
        viewsWithIds.put(R.id.openNotesView, 17);
        viewsWithIds.put(R.id.deleteContactView, 18);
    }

    
    /**
     * All bits stay set until the constructor's invalidateAll() replaces them with 0x4.
     */
    public long _dirtyFlags = -1L;

    /**
     * Binding of the included progressbar layout. Its root's visibility follows the state's
     * isLoading.
     */
    public final BaseLayoutBinding progressBar;

    /**
     * These views are held only here. executeBindings() sets their visibility or text from the
     * state.
     */
    public final TextView listsHeader;

    public final TextView listsCountView;

    public final TextView notesCountView;

    public final MaterialDivider listsDivider;

    public final MaterialDivider notesDivider;

    public final MaterialDivider deleteDivider;


    public ContactDetailsBindingImpl(View _root) {
        this(_root, mapBindings((DataBindingComponent) null, _root, 19, includedLayouts, viewsWithIds));
    }

    // The views are mapped once and handed over before the base constructor runs.
    private ContactDetailsBindingImpl(View _root, Object[] bindings) {
        // Views are passed by index, not by id name. The fragment gives phoneView the delete action
        // and emailView the call action, so index 18 (R.id.deleteContactView) lands in phoneView and
        // index 15 (R.id.callView) in emailView; index 13 (the icon id) lands in avatarView.
        super(null, _root, (TextView) bindings[5], (TextView) bindings[18], (TextView) bindings[15], (TextView) bindings[2],
                (RecyclerView) bindings[11], (ImageView) bindings[13], (TextView) bindings[1], (FrameLayout) bindings[17], (FrameLayout) bindings[16],
                (TextView) bindings[14], (TextView) bindings[7]);
        // Clears the tags that mapBindings() used to find these views. The root is then tagged
        // with this binding under R.id.dataBinding.
        this.nameView.setTag(null);
        this.addressView.setTag(null);
        this.listsRecyclerView.setTag(null);
        this.statusView.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.progressBar = (BaseLayoutBinding) bindings[12];
        if (this.progressBar != null) {
            setContainedBinding(this.progressBar);
        }
        this.listsHeader = (TextView) bindings[10];
        this.listsHeader.setTag(null);
        this.listsCountView = (TextView) bindings[3];
        this.listsCountView.setTag(null);
        this.notesCountView = (TextView) bindings[4];
        this.notesCountView.setTag(null);
        this.listsDivider = (MaterialDivider) bindings[6];
        this.listsDivider.setTag(null);
        this.notesDivider = (MaterialDivider) bindings[8];
        this.notesDivider.setTag(null);
        this.deleteDivider = (MaterialDivider) bindings[9];
        this.deleteDivider.setTag(null);
        this.deleteView.setTag(null);
        _root.setTag(R.id.dataBinding, this);
        // This runs last because invalidateAll() touches progressBar.
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long _flags;
        // Reading and clearing the bits together under the lock keeps a change flagged during this
        // pass for the next pass.
        synchronized (this) {
            _flags = this._dirtyFlags;
            this._dirtyFlags = 0L;
        }
        ContactDetailsViewModel viewModel = this.mViewModel;
        long stateFlags = _flags & 0x7L;
        ArrayList filledCustomFields = null;
        String addressAddress = null;
        int notBlocked = 0;
        String nameText;
        int blocked;
        String notesCountText;
        int deleteDividerVisibility;
        String listsCountViewListsCount;
        boolean mIsLoading;
        int listsHeaderVisibility;
        int listsRecyclerVisibility;

        if (stateFlags != 0L) {
            StateFlow mStateFlow = viewModel == null ? null : viewModel.uiState;
            // Moves the field 0 subscription to the current view model's uiState. With a null view
            // model nothing stays observed.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, mStateFlow);
            ContactDetailsState contactStateValue = mStateFlow == null ? null : (ContactDetailsState) mStateFlow.getValue();

            List lists;
            List notes;
            List fields;
            String sbAppend0;
            String sbStr2;
            // With a state, the counts become strings for the plural format arguments. With no
            // state, every value is null, false or 0, so the views are cleared and hidden as
            // below.
            if (contactStateValue != null) {
                sbAppend0 = String.valueOf(contactStateValue.lists.size());
                // filledCustomFields() is called only when a state exists. Otherwise its size
                // counts as 0.
                filledCustomFields = contactStateValue.filledCustomFields();
                nameText = contactStateValue.title;
                lists = contactStateValue.lists;
                notes = contactStateValue.notes;
                blocked = contactStateValue.blocked ? 1 : 0;
                fields = contactStateValue.fields;
                mIsLoading = contactStateValue.isLoading;
                addressAddress = contactStateValue.description;
                sbStr2 = String.valueOf(notes.size());
            } else {
                sbAppend0 = null;
                fields = null;
                addressAddress = null;
                nameText = null;
                lists = null;
                notes = null;
                sbStr2 = null;
                mIsLoading = false;
                blocked = 0;
            }

            // Null lists count as size 0, so a missing state still gives valid plural lookups.
            int filledCustomFieldsSize = filledCustomFields == null ? 0 : filledCustomFields.size();
            int listsSize = lists == null ? 0 : lists.size();
            int notesSize = notes == null ? 0 : notes.size();
            int fieldsSize = fields == null ? 0 : fields.size();
            int hasFields = 1;
            int hasFilledCustomFields = filledCustomFieldsSize > 0 ? 1 : 0;

            // The size picks the plural form and the string is its format argument. With lists of
            // size 3, quantity 3 selects the form and "3" fills it. With no state, quantity 0 is
            // used with a null argument.
            listsCountViewListsCount = this.listsCountView.getResources().getQuantityString(R.plurals.contacts_lists, listsSize, sbAppend0);
            notesCountText = this.notesCountView.getResources().getQuantityString(R.plurals.contacts_notes, notesSize, sbStr2);
            if (fieldsSize <= 0) {
                hasFields = 0;
            }
            if (stateFlags != 0L) {
                _flags |= hasFilledCustomFields != 0 ? 0x50L : 0x28L;
            }
            if ((_flags & 0x7L) != 0L) {
                _flags |= hasFields != 0 ? 0x100L : 0x80L;
            }
            // With at least one filled custom field the lists header is shown (0) and the delete
            // divider hidden (8). With none, the reverse. With 2 filled fields, the header is 0
            // and the divider 8.
            listsHeaderVisibility = hasFilledCustomFields != 0 ? 0 : 8;
            deleteDividerVisibility = hasFilledCustomFields != 0 ? 8 : 0;
            // The recycler is visible only when the state's fields list is non-empty. Lists of
            // size 0 and null lists both hide it.
            listsRecyclerVisibility = hasFields != 0 ? 0 : 8;
            // XOR with 1 flips 0 and 1, so notBlocked is 1 exactly when blocked is 0.
            notBlocked = blocked ^ 1;
        } else {
            // These defaults are never applied, because with no state-related bits the apply step
            // below is skipped.
            listsCountViewListsCount = null;
            notesCountText = null;
            nameText = null;
            listsRecyclerVisibility = 0;
            mIsLoading = false;
            listsHeaderVisibility = 0;
            deleteDividerVisibility = 0;
            blocked = 0;
        }

        if ((_flags & 0x7L) != 0L) {
            // Visibility is split by blocked. nameView and listsDivider show when not blocked,
            // notesDivider and deleteView when blocked.
            ViewKt.setVisible(this.nameView, notBlocked != 0);
            TextViewBindingAdapter.setText(this.addressView, addressAddress);
            this.listsRecyclerView.setVisibility(listsRecyclerVisibility);
            TextViewBindingAdapter.setText(this.statusView, nameText);
            // ViewKt.setVisible() switches between VISIBLE and GONE, so the progress bar takes no
            // space when not loading.
            ViewKt.setVisible(this.progressBar.getRoot(), mIsLoading);
            this.listsHeader.setVisibility(listsHeaderVisibility);
            TextViewBindingAdapter.setText(this.listsCountView, listsCountViewListsCount);
            TextViewBindingAdapter.setText(this.notesCountView, notesCountText);
            ViewKt.setVisible(this.listsDivider, notBlocked != 0);
            ViewKt.setVisible(this.notesDivider, blocked != 0);
            this.deleteDivider.setVisibility(deleteDividerVisibility);
            ViewKt.setVisible(this.deleteView, blocked != 0);
        }

        // Runs the included progress bar's pending bindings after this pass.
        executeBindingsOn(this.progressBar);
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reports pending work if this binding's bits or the included binding's are set.
        synchronized (this) {
            if (this._dirtyFlags != 0L) {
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
            // Replaces pending bits. Bit 0x4 alone passes the 0x7 mask, so every view is
            // reapplied.
            this._dirtyFlags = 0x4L;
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
                boolean changed = false;
                if (index == 0) {
                    synchronized (this) {
                        this._dirtyFlags |= 0x1L;
                        changed = true;
                    }
                }
                return changed;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.progressBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final boolean setVariable(int variableId, Object whichMask) {
        return false;
    }

    @Override
    public final void setViewModel(ContactDetailsViewModel viewModel) {
        // Bit 0x2 passes the 0x7 mask, so the next pass re-registers the flow and rewrites every
        // view.
        this.mViewModel = viewModel;
        synchronized (this) {
            this._dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }
}
