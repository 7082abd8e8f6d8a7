/*
 * Binds one incoming text message row of the chat list. It pushes a MyChatMessage's text, time,
 * bubble background and unsent marker into the row's views, and shows the selection checkbox from
 * the ChatViewModel's select-mode LiveData. Setters and the LiveData observer only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits and
 * refreshes only the groups of views whose inputs changed. Clicks and long clicks on the row, the
 * text and the issue icon arrive through numbered listeners and are routed to the view model with
 * the current message.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.appcompat.content.res.AppCompatResources;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.chat.ChatViewModel;
import obbefen.com.textmagicmessenger.core.entity.MyChatMessage;
import obbefen.com.textmagicmessenger.core.util.SelectMode;
import obbefen.com.textmagicmessenger.generated.callback.OnClickListener;
import obbefen.com.textmagicmessenger.generated.callback.OnLongClickListener;

public class ItemChatMessageInBindingImpl extends ItemChatMessageInBinding implements OnLongClickListener.Listener, OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps the content view's id to slot 6 of the bindings array, so mapBindings finds it by
        // id rather than by tag; it has no bound values and is only handed to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 6);
    }
    // listeners
    private final View.OnLongClickListener mCallback17;
    /**
     * Each listener carries a fixed source id from 1 to 5, and _internalCallbackOnClick or
     * _internalCallbackOnLongClick switches on that id to know which view fired.
     */
    private final View.OnClickListener mCallback19;
    private final View.OnLongClickListener mCallback20;
    private final View.OnClickListener mCallback16;
    private final View.OnClickListener mCallback18;

    public ItemChatMessageInBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Collects the layout's views into a 7-slot array whose indexes the private constructor
        // casts; the count must cover the highest index used, here 6 for content.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemChatMessageInBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, matching the single LiveData registered
        // under id 0 in executeBindings.
        super(bindingComponent, root, 1
            , (AppCompatCheckBox) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[6]
            , (ImageView) bindings[2]
            , (ConstraintLayout) bindings[3]
            , (TextView) bindings[4]
            , (AppCompatTextView) bindings[5]
            );
        // Only the views that were located by tag are cleared here; content was found by id and is
        // left alone.
        this.checkbox.setTag(null);
        this.container.setTag(null);
        this.issue.setTag(null);
        this.ll.setTag(null);
        this.text.setTag(null);
        this.time.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new OnLongClickListener(this, 2);
        mCallback19 = new OnClickListener(this, 4);
        mCallback20 = new OnLongClickListener(this, 5);
        mCallback16 = new OnClickListener(this, 1);
        mCallback18 = new OnClickListener(this, 3);
        // Forces the first full bind, which is also the only pass that attaches the listeners
        // created above.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x8 on its own falls inside both masks 0xa and 0xd, so
                // every section of executeBindings runs on the next pass.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one raised by a LiveData change, means executeBindings still
            // has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 2 goes to setMessage and 7 to setViewModel; any other id returns false so
        // the caller knows this layout does not declare it.
        if (2 == variableId) {
            setMessage((MyChatMessage) variable);
        }
        else if (7 == variableId) {
            setViewModel((ChatViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMessage(MyChatMessage Message) {
        this.mMessage = Message;
        synchronized(this) {
            // Bit 0x2 makes the next executeBindings refresh text, time, background and issue
            // icon; the listeners are not reattached.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setViewModel(ChatViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 only re-reads onSelectMode and the checkbox; the click handlers read
            // mViewModel directly, so they use the new view model without waiting for a rebind.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the onSelectMode LiveData registered in executeBindings; no other id is
        // observed, so everything else returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOnSelectMode((LiveData<SelectMode>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelOnSelectMode(LiveData<SelectMode> ViewModelOnSelectMode, int fieldId) {
        // A change to the LiveData's value is reported as field 0; it raises bit 0x1, and
        // returning true tells the base class that a rebind is needed.
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the bits under the lock, so a setter that runs during binding
            // raises fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String messageUITextSpaces = null;
        String messageTime = null;
        boolean messageIsThreadHeader = false;
        boolean messageIsNotSent = false;
        Drawable messageIsThreadHeaderDrawable = null;
        int messageIsNotSentViewVISIBLEViewINVISIBLE = 0;
        int viewModelOnSelectModeViewVISIBLEViewGONE = 0;
        LiveData<SelectMode> viewModelOnSelectMode = null;
        ChatViewModel viewModel = mViewModel;
        MyChatMessage message = mMessage;

        // Mask 0xa means the message (0x2) changed or a full rebind (0x8) was asked for. In this
        // section the text gets nine spaces appended, so "Hi" is shown as "Hi" followed by nine
        // spaces.
        if ((dirtyFlags & 0xaL) != 0) {

                // With a null message the defaults stand: not a thread header and not unsent.
                if (message != null) {
                    // read message.UI_Text
                    messageUITextSpaces = message.getUIText();
                    // read message.time
                    messageTime = message.getTime();
                    // read message.isThreadHeader
                    messageIsThreadHeader = message.isThreadHeader();
                    // read message.isNotSent
                    messageIsNotSent = message.isNotSent();
                }
                if((dirtyFlags & 0xaL) != 0) {
                    if(messageIsThreadHeader) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0xaL) != 0) {
                    if(messageIsNotSent) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // read message.UI_Text + "         "
                messageUITextSpaces = messageUITextSpaces + "         ";

                // the bubble with an arrow marks the first message of a thread
                messageIsThreadHeaderDrawable = AppCompatResources.getDrawable(ll.getContext(), messageIsThreadHeader ? R.drawable.received_bubble_arrow_selector : R.drawable.received_bubble_selector);

                // read message.isNotSent ? View.VISIBLE : View.INVISIBLE
                messageIsNotSentViewVISIBLEViewINVISIBLE = messageIsNotSent ? View.VISIBLE : View.INVISIBLE;
        }

        // Mask 0xd means onSelectMode (0x1), the view model (0x4) or a full rebind (0x8).
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.onSelectMode
                    viewModelOnSelectMode = viewModel.onSelectMode;
                }
                // Registering under id 0 moves the observer to the current LiveData and drops any
                // earlier one; passing null when there is no view model just removes it.
                updateLiveDataRegistration(0, viewModelOnSelectMode);

                // read viewModel.onSelectMode.getValue() != SelectMode.NONE
                boolean viewModelOnSelectModeNotNONE = (viewModelOnSelectMode != null ? viewModelOnSelectMode.getValue() : null) != SelectMode.NONE;
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelOnSelectModeNotNONE) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // read viewModel.onSelectMode.getValue() != SelectMode.NONE ? View.VISIBLE : View.GONE
                viewModelOnSelectModeViewVISIBLEViewGONE = viewModelOnSelectModeNotNONE ? View.VISIBLE : View.GONE;
        }

        // The checkbox is GONE only when the select mode is exactly NONE; a missing view model or
        // a LiveData with no value yet compares unequal to NONE, so the checkbox shows.
        if ((dirtyFlags & 0xdL) != 0) {
                this.checkbox.setVisibility(viewModelOnSelectModeViewVISIBLEViewGONE);
        }
        // The listeners are fixed objects, so they are attached only on a full rebind (0x8), never
        // on message or view-model changes.
        if ((dirtyFlags & 0x8L) != 0) {
            this.container.setOnClickListener(mCallback16);
            this.container.setOnLongClickListener(mCallback17);
            this.issue.setOnClickListener(mCallback18);
            this.text.setOnClickListener(mCallback19);
            this.text.setOnLongClickListener(mCallback20);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // INVISIBLE rather than GONE keeps the issue icon's space in the layout when the
            // message was sent.
            this.issue.setVisibility(messageIsNotSentViewVISIBLEViewINVISIBLE);
            this.ll.setBackground(messageIsThreadHeaderDrawable);
            TextViewBindingAdapter.setText(this.text, messageUITextSpaces);
            TextViewBindingAdapter.setText(this.time, messageTime);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        MyChatMessage message = mMessage;
        // Reads both fields once, so the null check and the call use the same objects even if a
        // setter runs meanwhile.
        ChatViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);

        // Ids 1 (container) and 4 (text) select the message, and id 3 (issue icon) runs the
        // delivery-issue action; with no view model a click does nothing.
        switch(sourceId) {
            case 1: {
                if(viewModelJavaLangObjectNull) {
                        viewModel.selectItem(message);
                }
                break;
            }
            case 4: {
                if(viewModelJavaLangObjectNull) {
                        viewModel.selectItem(message);
                }
                break;
            }
            case 3: {
                if(viewModelJavaLangObjectNull) {
                        viewModel.deliveryIssueAction(message);
                }
                break;
            }
        }
    }
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        ChatViewModel viewModel = mViewModel;
        MyChatMessage message = mMessage;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);

        // Ids 2 (container) and 5 (text) enter single selection with this message; the view
        // model's result decides whether the long click is consumed, and with no view model it is
        // not.
        switch(sourceId) {
            case 2: {
                return viewModelJavaLangObjectNull?viewModel.selectMode(SelectMode.SINGLE, message):false;
            }
            case 5: {
                return viewModelJavaLangObjectNull?viewModel.selectMode(SelectMode.SINGLE, message):false;
            }
        }
        return false;
    }
    // dirty flag: 0x1 onSelectMode, 0x2 message, 0x4 viewModel, 0x8 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
