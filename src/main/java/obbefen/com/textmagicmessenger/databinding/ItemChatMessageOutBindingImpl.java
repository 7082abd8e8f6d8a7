/*
 * Binds one outgoing chat message into its list-item views and sends taps on it to the view model.
 * The setters and the onSelectMode LiveData observer record dirty bits. executeBindings reads them
 * once, rebuilds the message views, the checkbox visibility or the listeners depending on which
 * bits are set, and clears them. Five callbacks are created with fixed source ids and attached on
 * the first full pass. The two _internalCallback methods dispatch on those ids, using whatever
 * message and view model are current when the view is touched.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.core.util.SelectMode;
import obbefen.com.textmagicmessenger.generated.callback.OnClickListener;
import obbefen.com.textmagicmessenger.generated.callback.OnLongClickListener;

public class ItemChatMessageOutBindingImpl extends ItemChatMessageOutBinding implements obbefen.com.textmagicmessenger.generated.callback.OnLongClickListener.Listener, obbefen.com.textmagicmessenger.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts, so view lookup stays within this layout.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The content view carries no expression, so it is given slot 6 here so that mapBindings
        // can find it for the base constructor.
        sViewsWithIds.put(R.id.content, 6);
    }
    // listeners
    private final View.OnLongClickListener mCallback27;
    /**
     * Source ids used by the _internalCallback switches: 1 container tap, 2 container long press,
     * 3 issue-icon tap, 4 text tap, 5 text long press.
     */
    private final View.OnClickListener mCallback25;
    private final View.OnClickListener mCallback23;
    private final View.OnClickListener mCallback26;
    private final View.OnLongClickListener mCallback24;

    public ItemChatMessageOutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: 0 to 5 for the tagged views and 6 for content.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemChatMessageOutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, slot 0, is reserved for onSelectMode. The casts depend on the slot
        // order mapBindings produces from this layout.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Drops the lookup tags once each view is held in a field.
        this.checkbox.setTag(null);
        this.container.setTag(null);
        this.issue.setTag(null);
        this.ll.setTag(null);
        this.text.setTag(null);
        this.time.setTag(null);
        setRootTag(root);
        // listeners
        mCallback27 = new OnLongClickListener(this, 5);
        mCallback25 = new OnClickListener(this, 3);
        mCallback23 = new OnClickListener(this, 1);
        mCallback26 = new OnClickListener(this, 4);
        mCallback24 = new OnLongClickListener(this, 2);
        // Queues the first full pass, which fills the views and attaches all five callbacks.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 8L;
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

    /**
     * Id 2 goes to the message and 7 to the view model, matching their notifyPropertyChanged ids.
     * Other ids return false, and a wrong value type fails at the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setMessage((obbefen.com.textmagicmessenger.core.entity.MyChatMessage) variable);
        }
        else if (7 == variableId) {
            setViewModel((obbefen.com.textmagicmessenger.chat.ChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the message and marks bit 0x2, which the message section picks up through mask 0xa on
     * the next pass.
     */
    public void setMessage(@Nullable obbefen.com.textmagicmessenger.core.entity.MyChatMessage Message) {
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Marks bit 0x4, read only by the selection section through mask 0xd.
     */
    public void setViewModel(@Nullable obbefen.com.textmagicmessenger.chat.ChatViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOnSelectMode((androidx.lifecycle.LiveData<obbefen.com.textmagicmessenger.core.util.SelectMode>) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets bit 0x1 and requests a rebind; other field ids return false.
     */
    private boolean onChangeViewModelOnSelectMode(androidx.lifecycle.LiveData<obbefen.com.textmagicmessenger.core.util.SelectMode> ViewModelOnSelectMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String strMessageUIText = null;
        android.graphics.drawable.Drawable statusDrawable = null;
        android.graphics.drawable.Drawable llBackground = null;
        java.lang.String strMessageTime = null;
        obbefen.com.textmagicmessenger.core.entity.MyChatMessage message = mMessage;
        boolean messageThreadHeader = false;
        boolean messageNotSent = false;
        int checkboxVisibility = 0;
        int issueVisibility = 0;
        boolean viewModelOnSelectModeNotNone = false;
        obbefen.com.textmagicmessenger.chat.ChatViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<obbefen.com.textmagicmessenger.core.util.SelectMode> viewModelOnSelectMode = null;
        obbefen.com.textmagicmessenger.core.util.SelectMode viewModelOnSelectModeValue = null;

        // Message section. A null message leaves the text and time null and both threadHeader and
        // notSent false. That gives the plain sent bubble and a hidden issue icon.
        if ((dirtyFlags & 0xaL) != 0) {



                // The UI text later gets a fixed run of trailing spaces appended. If it is null,
                // concatenation yields the word null plus those spaces.
                if (message != null) {
                    // read message.UIText
                    strMessageUIText = message.getUIText();
                    // read message.time
                    strMessageTime = message.getTime();
                    // read message.threadHeader
                    messageThreadHeader = message.isThreadHeader();
                    // read message.notSent
                    messageNotSent = message.isNotSent();
                }


                if((dirtyFlags & 0xaL) != 0) {
                    if(messageThreadHeader) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0xaL) != 0) {
                    if(messageNotSent) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                // read ChatMessageUtils.getStatusDrawable(context, message)
                statusDrawable = obbefen.com.textmagicmessenger.util.ChatMessageUtils.getStatusDrawable(getRoot().getContext(), message);
                // read message.UIText padded with trailing spaces
                strMessageUIText = strMessageUIText + "           ";
                // read message.threadHeader ? @drawable/sent_bubble_arrow_selector : @drawable/sent_bubble_selector
                llBackground = (messageThreadHeader) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(ll.getContext(), R.drawable.sent_bubble_arrow_selector)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(ll.getContext(), R.drawable.sent_bubble_selector));


                // read message.notSent ? View.VISIBLE : View.INVISIBLE
                issueVisibility = ((messageNotSent) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Selection section, run on a full refresh, a view-model change or a selection-mode change
        // (0x8, 0x4, 0x1).
        if((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read ViewModel.onSelectMode
                    viewModelOnSelectMode = viewModel.onSelectMode;
                }
                // Re-points observed slot 0 at the current LiveData, or at null without a view
                // model, so its later values arrive through onFieldChange.
                updateLiveDataRegistration(0, viewModelOnSelectMode);


                // A missing view model, LiveData or value leaves the mode null, and null is not
                // NONE. So the checkbox is VISIBLE in those cases and GONE only for an explicit
                // NONE.
                if (viewModelOnSelectMode != null) {
                    // read ViewModel.onSelectMode.getValue()
                    viewModelOnSelectModeValue = viewModelOnSelectMode.getValue();
                }


                // read ViewModel.onSelectMode.getValue() != obbefen.com.textmagicmessenger.core.util.SelectMode.NONE
                viewModelOnSelectModeNotNone = (viewModelOnSelectModeValue) != (obbefen.com.textmagicmessenger.core.util.SelectMode.NONE);
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelOnSelectModeNotNone) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read ViewModel.onSelectMode.getValue() != obbefen.com.textmagicmessenger.core.util.SelectMode.NONE ? View.VISIBLE : View.GONE
                checkboxVisibility = ((viewModelOnSelectModeNotNone) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The issue icon uses INVISIBLE rather than GONE, so it keeps its space either way. A
        // notSent message shows it, and a sent one hides it without shifting the bubble.
        // Thread-header messages get the arrow bubble.
        if ((dirtyFlags & 0xaL) != 0) {
            this.issue.setVisibility(issueVisibility);
            this.ll.setBackground(llBackground);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, strMessageUIText);
            obbefen.com.textmagicmessenger.util.BindingAdapters.setDrawableEndCompat(this.time, statusDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, strMessageTime);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.checkbox.setVisibility(checkboxVisibility);
        }
        // The callbacks depend on no variable, so they are attached only on the full-refresh bit.
        // They read the current fields when touched, so new setters need no reattachment.
        if ((dirtyFlags & 0x8L) != 0) {
            this.container.setOnClickListener(mCallback23);
            this.container.setOnLongClickListener(mCallback24);
            this.issue.setOnClickListener(mCallback25);
            this.text.setOnClickListener(mCallback26);
            this.text.setOnLongClickListener(mCallback27);
        }
    }
    // Listener Stub Implementations
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // ViewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // ViewModel != null
        boolean viewModelJavaLangObjectNull1 = false;
        // ViewModel
        obbefen.com.textmagicmessenger.chat.ChatViewModel viewModel = mViewModel;
        // message
        obbefen.com.textmagicmessenger.core.entity.MyChatMessage message = mMessage;



        // Both long-press sources, 2 on the container and 5 on the text, ask the view model for
        // SINGLE selection mode with this message and return its answer as the consumed flag.
        // Without a view model, or for any other id, the press is not consumed.
        switch(sourceId) {
            case 2: {
                // ViewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    return viewModel.selectMode(SelectMode.SINGLE, message);
                }
                return false;
            }
            case 5: {
                // ViewModel != null
                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull1) {
                    return viewModel.selectMode(SelectMode.SINGLE, message);
                }
                return false;
            }
        }
        return false;
    }
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // ViewModel
        obbefen.com.textmagicmessenger.chat.ChatViewModel viewModel = mViewModel;
        // message
        obbefen.com.textmagicmessenger.core.entity.MyChatMessage message = mMessage;
        // ViewModel != null
        boolean viewModelJavaLangObjectNull1 = false;
        // ViewModel != null
        boolean viewModelJavaLangObjectNull2 = false;


        // Source 3, an issue-icon tap, goes to deliveryIssueAction. Sources 1 (container) and 4
        // (text) both go to selectItem. With no view model each case does nothing.
        switch(sourceId) {
            case 3: {
                // ViewModel != null
                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull1) {
                    viewModel.deliveryIssueAction(message);
                }
                break;
            }
            case 1: {
                // ViewModel != null
                viewModelJavaLangObjectNull2 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull2) {
                    viewModel.selectItem(message);
                }
                break;
            }
            case 4: {
                // ViewModel != null
                viewModelJavaLangObjectNull1 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull1) {
                    viewModel.selectItem(message);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
