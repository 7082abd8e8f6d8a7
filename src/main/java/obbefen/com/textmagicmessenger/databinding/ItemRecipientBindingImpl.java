/*
 * Binds one recipient row. It shows a star on the contact icon when the recipient is favourited
 * and sends a tap on the row to NewChatViewModel.addRecipient. Setters set bits in mDirtyFlags and
 * request a rebind; executeBindings snapshots the bits and redraws only what changed. Bit 0x1 is
 * the recipient, 0x2 the view model, and 0x4 a full invalidation, which also attaches the click
 * listener.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.generated.callback.OnClickListener;
import obbefen.com.textmagicmessenger.newchat.NewChatViewModel;
import obbefen.com.textmagicmessenger.util.BindingAdapters;
import obbefen.com.textmagicmessenger.views.FavoriteCircleImageView;
import obbefen.com.textmagicmessenger.views.roboto.RegularTextView;

public class ItemRecipientBindingImpl extends ItemRecipientBinding implements  OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Six views are found by id into slots 2 to 7. Slot 0, the root, and slot 1, the contact
        // icon, are found through their tags, which the constructor clears.
        sViewsWithIds.put(R.id.linear, 2);
        sViewsWithIds.put(R.id.topSection, 3);
        sViewsWithIds.put(R.id.textViewName, 4);
        sViewsWithIds.put(R.id.statusTextView, 5);
        sViewsWithIds.put(R.id.textViewDescription, 6);
        sViewsWithIds.put(R.id.dividerView, 7);
    }
    @NonNull
    private final RelativeLayout recipientRoot;
    /**
     * Built once with source id 1 and set on the root during a full invalidation.
     */
    private final View.OnClickListener onClickCallback;

    @Override
    public boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // There are no observable local fields, so no change is ever reported.
        return false;
    }

    public ItemRecipientBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, matching indexes 0 to 7 used by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemRecipientBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FavoriteCircleImageView) bindings[1]
            , (View) bindings[7]
            , (RelativeLayout) bindings[2]
            , (RegularTextView) bindings[5]
            , (RegularTextView) bindings[6]
            , (RegularTextView) bindings[4]
            , (RelativeLayout) bindings[3]
            );
        this.contactIcon.setTag(null);
        this.recipientRoot = (RelativeLayout) bindings[0];
        this.recipientRoot.setTag(null);
        setRootTag(root);
        onClickCallback = new OnClickListener(this, 1);
        // Replaces the all-ones initial flags with 0x4, so the first pass sets the star and the
        // listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone also passes the 0x5 check, so a full invalidation refreshes the star
                // too.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4 and 7 are the recipient and viewModel variables; other ids change nothing and
        // return false.
        if (4 == variableId) {
            setRecipient((TMNewChatRecipient) variable);
        }
        else if (7 == variableId) {
            setViewModel((NewChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable NewChatViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is not tested by any view update in executeBindings; the click handler reads
            // mViewModel at tap time instead.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setRecipient(@Nullable TMNewChatRecipient Recipient) {
        this.mRecipient = Recipient;
        synchronized(this) {
            // Bit 0x1 makes the next pass recompute the favourite star.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean recipientIsFavorited = false;
        TMNewChatRecipient recipient = mRecipient;

        // 0x5 means a new recipient or a full invalidation. A null recipient counts as not
        // favourited, so an unbound row shows no star.
        if ((dirtyFlags & 0x5L) != 0) {
                if (recipient != null) {
                    // recipient.isFavorited()
                    recipientIsFavorited = recipient.isFavorited();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            BindingAdapters.showItemRecipientStar(this.contactIcon, recipientIsFavorited);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Set only on a full invalidation; later passes leave the attached listener in place.
            this.recipientRoot.setOnClickListener(onClickCallback);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        TMNewChatRecipient recipient = mRecipient;
        // Reads state at tap time. With no view model the tap does nothing; otherwise the current
        // recipient, possibly null, is passed on.
        NewChatViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.addRecipient(recipient);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
