/*
 * Binds one incoming document message row. It shows the file's name, its size in parentheses and
 * its mime type from ChatMessageUtils, the message time with a status drawable at its end, the
 * bubble background, and the selection checkbox driven by the view model's select-mode LiveData.
 * Setters and the LiveData observer only raise bits in mDirtyFlags and request a rebind;
 * executeBindings then takes those bits and refreshes only the groups of views whose inputs
 * changed. A single click listener on the row either previews the file or selects it, depending on
 * the current select mode, and a long click starts single selection.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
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
import obbefen.com.textmagicmessenger.util.BindingAdapters;
import obbefen.com.textmagicmessenger.util.ChatMessageUtils;
import obbefen.com.textmagicmessenger.views.roboto.RobotoTextView;

public class ItemChatMessageInDocBindingImpl extends ItemChatMessageInDocBinding implements OnClickListener.Listener, OnLongClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // content (slot 7) and type_container (slot 8) are found by id, not by tag; they get no
        // bound values and are only handed to the superclass.
        sViewsWithIds.put(R.id.content, 7);
        sViewsWithIds.put(R.id.type_container, 8);
    }
    // listeners
    private final View.OnClickListener mCallback21;
    /**
     * Source id 1 is the row click and 2 the row long click; both route back into this object's
     * callback methods.
     */
    private final View.OnLongClickListener mCallback22;

    public ItemChatMessageInDocBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Nine slots: indexes 0 to 6 hold the tagged views, and 7 and 8 hold the id-only views
        // above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemChatMessageInDocBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed local field, the onSelectMode LiveData registered under id
        // 0.
        super(bindingComponent, root, 1
            , (AppCompatCheckBox) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (ConstraintLayout) bindings[7]
            , (TextView) bindings[6]
            , (ConstraintLayout) bindings[2]
            , (RobotoTextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (FrameLayout) bindings[8]
            );
        // Only tagged views are cleared here; content and typeContainer are left as they are.
        this.checkbox.setTag(null);
        this.container.setTag(null);
        this.itemChatMessageTime.setTag(null);
        this.ll.setTag(null);
        this.mime.setTag(null);
        this.name.setTag(null);
        this.size.setTag(null);
        setRootTag(root);
        // listeners
        mCallback21 = new OnClickListener(this, 1);
        mCallback22 = new OnLongClickListener(this, 2);
        // Starts with a full bind, which is the only pass that attaches the two listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 sits inside both masks 0xa and 0xd, so this bit alone makes every section
                // run.
                mDirtyFlags = 0x8L;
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
            // Bit 0x2 refreshes the file, time and background views on the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setViewModel(ChatViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 re-reads onSelectMode and the checkbox; the click handlers read mViewModel
            // directly.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the onSelectMode LiveData, is observed; any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOnSelectMode((LiveData<SelectMode>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelOnSelectMode(LiveData<SelectMode> ViewModelOnSelectMode, int fieldId) {
        // A change to the LiveData value is reported as field 0; it raises bit 0x1, and returning
        // true asks for a rebind.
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
            // Copying and zeroing under the lock keeps any bits set during binding for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String messageTime = null;
        boolean messageIsThreadHeader = false;
        MyChatMessage.Media messageMedia = null;
        int messageMediaViewVISIBLEViewGONE = 0;
        int viewModelOnSelectModeViewVISIBLEViewGONE = 0;
        String messageFileSizeStringAppenderLeftParentheseMessageFileSizeStringAppenderRightParenthese = null;
        Drawable messageGetStatusDrawable = null;
        String messageMimeType = null;
        String messageFileName = null;
        Drawable messageIsThreadHeaderDrawable = null;
        LiveData<SelectMode> viewModelOnSelectMode = null;
        ChatViewModel viewModel = mViewModel;
        MyChatMessage message = mMessage;

        // Mask 0xa means the message (0x2) changed or a full rebind (0x8) was asked for.
        if ((dirtyFlags & 0xaL) != 0) {

                // A null message leaves media and time null and the header flag false, and the
                // ChatMessageUtils calls below still receive the null message.
                if (message != null) {
                    // read message.media
                    messageMedia = message.getMedia();
                    // read message.time
                    messageTime = message.getTime();
                    // read message.isThreadHeader
                    messageIsThreadHeader = message.isThreadHeader();
                }
                if((dirtyFlags & 0xaL) != 0) {
                    if(messageIsThreadHeader) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }

                // read message.getFileSize()
                messageFileSizeStringAppenderLeftParentheseMessageFileSizeStringAppenderRightParenthese = ChatMessageUtils.getFileSize(message);
                // read message.getStatusDrawable(getRoot().getContext())
                messageGetStatusDrawable = ChatMessageUtils.getStatusDrawable(getRoot().getContext(), message);
                // read message.getMimeType()
                messageMimeType = ChatMessageUtils.getMimeType(message);
                // read message.getFileName()
                messageFileName = ChatMessageUtils.getFileName(message);
                // read message.media != null
                boolean messageMediaJavaLangObjectNull = (messageMedia) != (null);

                // the bubble with an arrow marks the first message of a thread
                messageIsThreadHeaderDrawable = AppCompatResources.getDrawable(ll.getContext(), messageIsThreadHeader ? R.drawable.received_bubble_arrow_selector : R.drawable.received_bubble_selector);

                // read "(" + message.getFileSize()
                messageFileSizeStringAppenderLeftParentheseMessageFileSizeStringAppenderRightParenthese = "(" + messageFileSizeStringAppenderLeftParentheseMessageFileSizeStringAppenderRightParenthese;

                if((dirtyFlags & 0xaL) != 0) {
                    if(messageMediaJavaLangObjectNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                // read message.media != null ? View.VISIBLE : View.GONE
                messageMediaViewVISIBLEViewGONE = ((messageMediaJavaLangObjectNull) ? (View.VISIBLE) : (View.GONE));
                // read "(" + message.getFileSize() + ")"
                messageFileSizeStringAppenderLeftParentheseMessageFileSizeStringAppenderRightParenthese = messageFileSizeStringAppenderLeftParentheseMessageFileSizeStringAppenderRightParenthese + ")";
        }

        // Mask 0xd means onSelectMode (0x1), the view model (0x4) or a full rebind (0x8).
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.onSelectMode
                    viewModelOnSelectMode = viewModel.onSelectMode;
                }
                // Moves the observer to the current LiveData; with no view model, null is passed
                // and any earlier observer is dropped.
                updateLiveDataRegistration(0, viewModelOnSelectMode);

                // read viewModel.onSelectMode.getValue() != SelectMode.NONE
                boolean viewModelOnSelectModeNotNONE = (viewModelOnSelectMode != null ? viewModelOnSelectMode.getValue() : null) != SelectMode.NONE;
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelOnSelectModeNotNONE) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // read viewModel.onSelectMode.getValue() != SelectMode.NONE ? View.VISIBLE : View.GONE
                viewModelOnSelectModeViewVISIBLEViewGONE = viewModelOnSelectModeNotNONE ? View.VISIBLE : View.GONE;
        }

        // The checkbox is GONE only when the select mode is exactly NONE; a missing view model or
        // an empty LiveData compares unequal to NONE, so it shows.
        if ((dirtyFlags & 0xdL) != 0) {
                this.checkbox.setVisibility(viewModelOnSelectModeViewVISIBLEViewGONE);
        }
        // The listeners never change, so they are attached only on a full rebind.
        if ((dirtyFlags & 0x8L) != 0) {
            this.container.setOnClickListener(mCallback21);
            this.container.setOnLongClickListener(mCallback22);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The status drawable goes at the end of the time view, and it is set before the time
            // text.
            BindingAdapters.setDrawableEndCompat(this.itemChatMessageTime, messageGetStatusDrawable);
            TextViewBindingAdapter.setText(this.itemChatMessageTime, messageTime);
            this.ll.setBackground(messageIsThreadHeaderDrawable);
            TextViewBindingAdapter.setText(this.mime, messageMimeType);
            TextViewBindingAdapter.setText(this.name, messageFileName);
            // Name and size are shown only when the message has media; otherwise they are GONE and
            // take no space.
            this.name.setVisibility(messageMediaViewVISIBLEViewGONE);
            // The size text is built in two steps: if getFileSize returns "2 MB", this view shows
            // "(2 MB)".
            TextViewBindingAdapter.setText(this.size, messageFileSizeStringAppenderLeftParentheseMessageFileSizeStringAppenderRightParenthese);
            this.size.setVisibility(messageMediaViewVISIBLEViewGONE);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        MyChatMessage message = mMessage;
        // Reads both fields once, so the checks and the call below use the same objects.
        ChatViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.onSelectMode
        LiveData<SelectMode> viewModelOnSelectMode = null;
        // viewModel.onSelectMode != null
        boolean viewModelOnSelectModeJavaLangObjectNull = false;
        // viewModel.onSelectMode.getValue() == SelectMode.NONE
        boolean viewModelOnSelectModeValueSelectModeNONE = false;
        // viewModel.onSelectMode.getValue()
        SelectMode viewModelOnSelectModeGetValue = null;

        // Each step is guarded: with no view model or no onSelectMode LiveData every flag stays
        // false and the click is ignored.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if(viewModelJavaLangObjectNull) {

            // read viewModel.onSelectMode
            viewModelOnSelectMode = viewModel.onSelectMode;

            // read viewModel.onSelectMode != null
            viewModelOnSelectModeJavaLangObjectNull = (viewModelOnSelectMode) != (null);
            if(viewModelOnSelectModeJavaLangObjectNull) {

                // read viewModel.onSelectMode.getValue()
                viewModelOnSelectModeGetValue = viewModelOnSelectMode.getValue();

                // read viewModel.onSelectMode.getValue() == SelectMode.NONE
                viewModelOnSelectModeValueSelectModeNONE = (viewModelOnSelectModeGetValue) == (SelectMode.NONE);
            }
        }

        // A LiveData that holds no value yet is not NONE, so such a click selects the item instead
        // of previewing it.
        if(viewModelJavaLangObjectNull) {
                if(viewModelOnSelectModeJavaLangObjectNull) {
                        // outside of selection mode a click opens the preview
                        if(viewModelOnSelectModeValueSelectModeNONE) {
                                viewModel.previewAction(message);
                        }
                        else {
                                viewModel.selectItem(message);
                        }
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

        // There is only one long-click source, so sourceId is not checked; without a view model
        // the long click is not consumed.
        return viewModelJavaLangObjectNull?viewModel.selectMode(SelectMode.SINGLE, message):false;
    }
    // dirty flag: 0x1 onSelectMode, 0x2 message, 0x4 viewModel, 0x8 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
