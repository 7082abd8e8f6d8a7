/*
 * Keeps a document chat item's views in step with a message and a ChatViewModel. Each setter, and
 * each change to the view model's onSelectMode LiveData, ORs a bit into mDirtyFlags and requests a
 * rebind. executeBindings then snapshots and clears those flags under the lock and recomputes only
 * the view groups whose inputs changed. Message bits drive the file name, size, MIME type, time,
 * status drawable, bubble background and visibilities; the select-mode bit drives the checkbox,
 * and a full rebind also attaches the click listeners. Clicks come back through the two
 * _internalCallback methods, which forward the currently bound message to the view model.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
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

@SuppressWarnings("unchecked")
public class ItemChatMessageOutDocBindingImpl extends ItemChatMessageOutDocBinding implements OnClickListener.Listener, OnLongClickListener.Listener {

    /**
     * There are no included layouts, so mapBindings has only plain views to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id instead of by binding tag, each mapped to its slot in the bindings array:
     * content to 8 and type_container to 9, matching the casts in the private constructor.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 8);
        sViewsWithIds.put(R.id.type_container, 9);
    }

    /**
     * Each wrapper carries a source id that the _internalCallback methods switch on: 2 for the
     * container long click, 3 for the issue icon click and 1 for the container click.
     */
    @Nullable
    private final View.OnLongClickListener mCallback29;
    @Nullable
    private final View.OnClickListener mCallback30;
    @Nullable
    private final View.OnClickListener mCallback28;

    // 0x1: viewModel.onSelectMode, 0x2: message, 0x4: viewModel, 0x8: full rebind
    private long mDirtyFlags = -1L;

    public ItemChatMessageOutDocBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 10 slots: 0 to 7 come from tagged views and 8 and 9 from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ItemChatMessageOutDocBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 makes the base class track one observable field, the onSelectMode LiveData
        // registered at local id 0.
        super(bindingComponent, root, 1
              , (AppCompatCheckBox) bindings[1]
              , (ConstraintLayout) bindings[0]
              , (ConstraintLayout) bindings[8]
              , (ImageView) bindings[2]
              , (ConstraintLayout) bindings[3]
              , (RobotoTextView) bindings[4]
              , (TextView) bindings[5]
              , (TextView) bindings[6]
              , (TextView) bindings[7]
              , (FrameLayout) bindings[9]
              );
        // Clears the layout tags used to locate these views now that references are held; content
        // and typeContainer were found by id, so their tags are left as they are.
        this.checkbox.setTag(null);
        this.container.setTag(null);
        this.issue.setTag(null);
        this.ll.setTag(null);
        this.mime.setTag(null);
        this.name.setTag(null);
        this.size.setTag(null);
        this.time.setTag(null);
        // Stores this binding on the root so a later bind on the same view returns it instead of
        // creating another.
        setRootTag(root);
        // listeners
        mCallback29 = new OnLongClickListener(this, 2);
        mCallback30 = new OnClickListener(this, 3);
        mCallback28 = new OnClickListener(this, 1);
        // Sets the full-rebind bit, so the first executeBindings fills every view and attaches the
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs because 0x8 is part of both the 0xa and 0xd masks, so it
            // alone makes every group in executeBindings run.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including 0x8 right after construction, means some view still shows
            // stale data.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 2 and 7 stand for message and viewModel; any other id returns false so the caller
        // knows this layout has no such variable.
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
    public void setMessage(@Nullable MyChatMessage Message) {
        // The field is written before the flag, so the rebind that follows reads the new message.
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Uses property id 2, the same id setVariable maps to message.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable ChatViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the onSelectMode LiveData registered in executeBindings; changes
        // reported under any other id are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOnSelectMode((LiveData<SelectMode>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelOnSelectMode(LiveData<SelectMode> ViewModelOnSelectMode, int fieldId) {
        // fieldId 0 means the whole value changed; returning true after setting the select-mode
        // bit tells the base class to schedule a rebind.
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
            // Snapshotting and clearing under the lock means a setter called during binding sets
            // fresh bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String messageFileSizeBracketAppendStringSizeBracketClose = null;
        Drawable messageStatusDrawable = null;
        String messageMimeType = null;
        String messageTime = null;
        int viewModelOnSelectModeGetValueObbefenComTextmagicmessengerCoreUtilSelectModeNONEViewVISIBLEViewGONE = 0;
        int messageMediaNullViewGONEViewVISIBLE = 0;
        int messageIsNotSentViewVISIBLEViewINVISIBLE = 0;
        MyChatMessage message = mMessage;
        Drawable messageIsThreadHeaderBubbleDrawable = null;
        String messageFileName = null;
        ChatViewModel viewModel = mViewModel;

        // 0xa is message (0x2) or full rebind (0x8), and everything in this block depends only on
        // the message; for example, a file size of "1.2 MB" becomes the text "(1.2 MB)".
        if ((dirtyFlags & 0xaL) != 0) {
            MyChatMessage.Media messageMedia = null;
            boolean messageIsThreadHeader = false;
            boolean messageIsNotSent = false;
            // With a null message, media stays null and both booleans stay false, so name and size
            // end up GONE, the issue icon INVISIBLE, the plain bubble is used and the time text is
            // null.
            if (message != null) {
                // read message.media
                messageMedia = message.getMedia();
                // read message.time
                messageTime = message.getTime();
                // read message.isThreadHeader()
                messageIsThreadHeader = message.isThreadHeader();
                // read message.isNotSent()
                messageIsNotSent = message.isNotSent();
            }
            if((dirtyFlags & 0xaL) != 0) {
                // A thread header later gets the bubble drawable with the arrow, and any other
                // message gets the plain one.
                if(messageIsThreadHeader) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                // An unsent message shows the issue icon; otherwise it is INVISIBLE, which keeps
                // its space in the layout so the bubble does not shift.
                if(messageIsNotSent) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

            // read ChatMessageUtils.getFileSize(message)
            String messageFileSize = ChatMessageUtils.getFileSize(message);
            // read ChatMessageUtils.getStatusDrawable(getRoot().getContext(), message)
            messageStatusDrawable = ChatMessageUtils.getStatusDrawable(getRoot().getContext(), message);
            // read ChatMessageUtils.getMimeType(message)
            messageMimeType = ChatMessageUtils.getMimeType(message);
            // read ChatMessageUtils.getFileName(message)
            messageFileName = ChatMessageUtils.getFileName(message);
            // read message.media == null
            boolean messageMediaNull = (messageMedia) == (null);
            // read bubble background: with arrow for a thread header, plain otherwise
            messageIsThreadHeaderBubbleDrawable = AppCompatResources.getDrawable(ll.getContext(), messageIsThreadHeader ? R.drawable.sent_bubble_arrow_selector : R.drawable.sent_bubble_selector);
            // read messageIsNotSent ? View.VISIBLE : View.INVISIBLE
            messageIsNotSentViewVISIBLEViewINVISIBLE = (messageIsNotSent) ? (View.VISIBLE) : (View.INVISIBLE);
            // read "(" + messageFileSize
            String messageFileSizeBracketAppend = "(" + messageFileSize;
            if((dirtyFlags & 0xaL) != 0) {
                // Without media, name and size become GONE and take no space, unlike the issue
                // icon.
                if(messageMediaNull) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // read messageMediaNull ? View.GONE : View.VISIBLE
            messageMediaNullViewGONEViewVISIBLE = (messageMediaNull) ? (View.GONE) : (View.VISIBLE);
            // read messageFileSizeBracketAppend + ")"
            messageFileSizeBracketAppendStringSizeBracketClose = messageFileSizeBracketAppend + ")";
        }

        // 0xd covers a select-mode change (0x1), a new view model (0x4) and a full rebind (0x8).
        if ((dirtyFlags & 0xdL) != 0) {
            LiveData<SelectMode> viewModelOnSelectMode = null;
            if (viewModel != null) {
                // read viewModel.onSelectMode
                viewModelOnSelectMode = viewModel.onSelectMode;
            }
            // Re-registering on each pass moves the observer to the current view model's LiveData,
            // or drops it when there is none, so the old view model's changes stop triggering
            // rebinds.
            updateLiveDataRegistration(0, viewModelOnSelectMode);

            SelectMode viewModelOnSelectModeGetValue = null;
            if (viewModelOnSelectMode != null) {
                // read viewModel.onSelectMode.getValue()
                viewModelOnSelectModeGetValue = viewModelOnSelectMode.getValue();
            }
            // read viewModel.onSelectMode.getValue() != SelectMode.NONE
            boolean viewModelOnSelectModeNotNone = (viewModelOnSelectModeGetValue) != (SelectMode.NONE);
            // A null view model, a null LiveData or a null value all compare unequal to NONE, so
            // the checkbox is shown; only an explicit NONE hides it.
            if((dirtyFlags & 0xdL) != 0) {
                if(viewModelOnSelectModeNotNone) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // read viewModel.onSelectMode.getValue() != SelectMode.NONE ? View.VISIBLE : View.GONE
            viewModelOnSelectModeGetValueObbefenComTextmagicmessengerCoreUtilSelectModeNONEViewVISIBLEViewGONE = (viewModelOnSelectModeNotNone) ? (View.VISIBLE) : (View.GONE);
        }
        // Listeners are attached only on a full rebind, because the callback objects are final and
        // never change.
        if ((dirtyFlags & 0x8L) != 0) {
            this.container.setOnClickListener(mCallback28);
            this.container.setOnLongClickListener(mCallback29);
            this.issue.setOnClickListener(mCallback30);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.checkbox.setVisibility(viewModelOnSelectModeGetValueObbefenComTextmagicmessengerCoreUtilSelectModeNONEViewVISIBLEViewGONE);
        }
        // Every message-derived view is written in the same pass, so no view is left showing the
        // previous message while another shows the new one.
        if ((dirtyFlags & 0xaL) != 0) {
            this.issue.setVisibility(messageIsNotSentViewVISIBLEViewINVISIBLE);
            this.ll.setBackground(messageIsThreadHeaderBubbleDrawable);
            TextViewBindingAdapter.setText(this.mime, messageMimeType);
            TextViewBindingAdapter.setText(this.name, messageFileName);
            this.name.setVisibility(messageMediaNullViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.size, messageFileSizeBracketAppendStringSizeBracketClose);
            this.size.setVisibility(messageMediaNullViewGONEViewVISIBLE);
            BindingAdapters.setDrawableEndCompat(this.time, messageStatusDrawable);
            TextViewBindingAdapter.setText(this.time, messageTime);
        }
    }

    /**
     * Only the container has a long-click callback, so sourceId is not checked. The view model's
     * result becomes the consumed flag, and without a view model false lets the long click go
     * unhandled; the message passed on may be null.
     */
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        ChatViewModel viewModel = mViewModel;
        MyChatMessage message = mMessage;
        // viewModel != null
        boolean viewModelLet = (viewModel) != (null);
        if (viewModelLet) {
            return viewModel.selectMode(SelectMode.SINGLE, message);
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // Source 3 is the issue icon and 1 is the container; id 2 belongs to the long-click
        // wrapper and never reaches this method.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                MyChatMessage message = mMessage;
                ChatViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelLet = (viewModel) != (null);
                if (viewModelLet) {
                    viewModel.deliveryIssueAction(message);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                MyChatMessage message = mMessage;
                ChatViewModel viewModel = mViewModel;
                // viewModel != null
                boolean viewModelLet = (viewModel) != (null);
                if (viewModelLet) {
                    // viewModel.onSelectMode
                    LiveData<SelectMode> viewModelOnSelectMode = viewModel.onSelectMode;
                    // Without a view model or its LiveData, a container tap does nothing.
                    if (viewModelOnSelectMode != null) {
                        // viewModel.onSelectMode.getValue() == SelectMode.NONE
                        boolean viewModelOnSelectModeGetValueNONE = ((viewModelOnSelectMode.getValue()) == (SelectMode.NONE));
                        // In NONE mode a tap previews the message; in any other mode, including a
                        // null value, the message goes to selectItem instead.
                        if (viewModelOnSelectModeGetValueNONE) {
                            viewModel.previewAction(message);
                        }
                        else {
                            viewModel.selectItem(message);
                        }
                    }
                }
                break;
            }
        }
    }
}
