/*
 * Fills the date-separator row from its message. Setting message marks bit 0x2 and asks for a
 * rebind, and executeBindings then writes message.getDate() into the one text view. The view model
 * is stored but never causes a rebind, and no observable fields are tracked. Only setMessage and
 * invalidateAll (bit 0x4) make the text refresh.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ItemChatMessageSeparatorBindingImpl extends ItemChatMessageSeparatorBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No views are looked up by id outside the bound set, so mapBindings handles only the one
        // root view.
        sViewsWithIds = null;
    }
    /**
     * Pending work: 0x2 means message set and 0x4 means full rebind. All bits are set until
     * invalidateAll narrows them.
     */
    private long mDirtyFlags = -1L;

    public ItemChatMessageSeparatorBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ItemChatMessageSeparatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing observable is registered, which matches
        // onFieldChange returning false. bindings[0] is the root TextView itself.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[0]
            );
        this.itemChatMessageSeparatorDate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 7 and 2 are handled; any other id returns false.
        if (7 == variableId) {
            setViewModel((obbefen.com.textmagicmessenger.chat.ChatViewModel) variable);
        }
        else if (2 == variableId) {
            setMessage((obbefen.com.textmagicmessenger.core.entity.MyChatMessage) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(obbefen.com.textmagicmessenger.chat.ChatViewModel ViewModel) {
        // Stores the value only, with no flag and no rebind, since executeBindings never reads the
        // view model.
        this.mViewModel = ViewModel;
    }
    @Override
    public void setMessage(obbefen.com.textmagicmessenger.core.entity.MyChatMessage Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the bits under the lock, so a setMessage that runs during this pass
        // leaves new bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        obbefen.com.textmagicmessenger.core.entity.MyChatMessage message = mMessage;
        java.lang.String messageDate = null;

        // Mask 0x6 covers message set and full rebind. A null message leaves messageDate null, and
        // the text view is then given null.
        if ((dirtyFlags & 0x6L) != 0) {

                if (message != null) {
                    // read message.date
                    messageDate = message.getDate();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.itemChatMessageSeparatorDate, messageDate);
        }
    }
}
