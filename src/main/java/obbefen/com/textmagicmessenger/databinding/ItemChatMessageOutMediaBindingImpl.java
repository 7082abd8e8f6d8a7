/*
 * Binds one outgoing chat message, with optional media, to its list-item views and turns taps on
 * those views into ChatViewModel calls. Setting message or viewModel, or a change in the
 * viewModel's onSelectMode LiveData, sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings then takes and clears those bits and refreshes only the views whose inputs
 * changed. Five listener objects are built once in the constructor and attached on the first full
 * binding. Each one routes back by its numeric id into _internalCallbackOnClick or
 * _internalCallbackOnLongClick, which read the current message and viewModel at tap time.
 */
package obbefen.com.textmagicmessenger.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.appcompat.content.res.AppCompatResources;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.core.util.SelectMode;
import obbefen.com.textmagicmessenger.util.BindingAdapters;

public class ItemChatMessageOutMediaBindingImpl extends ItemChatMessageOutMediaBinding implements obbefen.com.textmagicmessenger.generated.callback.OnClickListener.Listener, obbefen.com.textmagicmessenger.generated.callback.OnLongClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that carry an id but no binding expression; content is found by its id and placed at
     * index 8 of the bindings array.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 8);
    }
    /**
     * The number passed to each listener in the constructor, not the field name, is the id the
     * callback methods switch on: 1 container click, 2 container long click, 3 issue click, 4
     * preview click, 5 preview long click.
     */
    private final android.view.View.OnLongClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnLongClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback10;
    /**
     * Pending rebind work: 0x1 onSelectMode value changed, 0x2 message set, 0x4 viewModel set, 0x8
     * full rebind. It starts with all bits set until the constructor's invalidateAll narrows it to
     * 0x8.
     */
    private long mDirtyFlags = -1L;

    public ItemChatMessageOutMediaBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Collects the layout's 9 views into an array indexed by binding position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemChatMessageOutMediaBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields, here only viewModel.onSelectMode at local id 0.
        // Index 8 (content) is passed on but is not cleared or bound in this class.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // Each view that takes a binding expression has its tag reset to null.
        this.checkbox.setTag(null);
        this.issue.setTag(null);
        this.itemChatMessageOutMediaContainer.setTag(null);
        this.ll.setTag(null);
        this.mediaPreview.setTag(null);
        this.mediaPreviewCap.setTag(null);
        this.text.setTag(null);
        this.time.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so the full rebind it schedules finds all five listeners
        // set.
        mCallback13 = new obbefen.com.textmagicmessenger.generated.callback.OnClickListener(this, 4);
        mCallback11 = new obbefen.com.textmagicmessenger.generated.callback.OnLongClickListener(this, 2);
        mCallback14 = new obbefen.com.textmagicmessenger.generated.callback.OnLongClickListener(this, 5);
        mCallback12 = new obbefen.com.textmagicmessenger.generated.callback.OnClickListener(this, 3);
        mCallback10 = new obbefen.com.textmagicmessenger.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the bits rather than adding to them: 0x8 alone matches every mask that
        // executeBindings tests (0xa, 0xd, 0x8), so every view is rebound.
        synchronized(this) {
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
        // Only ids 2 (message) and 7 (viewModel) are known. Any other id leaves both untouched and
        // returns false, so the caller can tell it was not consumed.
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

    @Override
    public void setMessage(obbefen.com.textmagicmessenger.core.entity.MyChatMessage Message) {
        // 0x2 falls under mask 0xa, so every message-derived view is refreshed on the next pass.
        // Listeners are not re-attached because they read mMessage when tapped.
        this.mMessage = Message;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setViewModel(obbefen.com.textmagicmessenger.chat.ChatViewModel ViewModel) {
        // 0x4 falls only under mask 0xd, so a new viewModel re-reads and re-registers onSelectMode
        // but leaves the message views alone.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id 0 is the onSelectMode LiveData registered in executeBindings; any other
        // id is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOnSelectMode((androidx.lifecycle.LiveData<obbefen.com.textmagicmessenger.core.util.SelectMode>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelOnSelectMode(androidx.lifecycle.LiveData<obbefen.com.textmagicmessenger.core.util.SelectMode> ViewModelOnSelectMode, int fieldId) {
        // Field id 0 means the LiveData's value changed. This sets 0x1, which mask 0xd covers, so
        // checkbox visibility is recomputed; returning true reports the change so that a rebind
        // follows.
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
        // Snapshots the bits and clears them under the lock, so a setter that runs during this
        // pass sets fresh bits for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        obbefen.com.textmagicmessenger.core.entity.MyChatMessage message = mMessage;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxIvLlGetDrawableAndroidxDatabindingViewDataBindingSafeUnboxMessageIsThreadHeaderObbeFenMessengerRDrawableSentBubbleArrowSelectorObbeFenMessengerRDrawableSentBubbleSelector = null;
        int MessageIsNotSentIssueAndroidVisibilityVISIBLEIssueAndroidVisibilityINVISIBLE = 0;
        obbefen.com.textmagicmessenger.chat.ChatViewModel viewModel = mViewModel;
        android.graphics.drawable.Drawable messageToDrawableLiveDataVmMayBeReact = null;
        java.lang.String messageUIText = null;
        obbefen.com.textmagicmessenger.core.entity.MyChatMessage.Media Media1 = null;
        java.lang.String messageTime = null;
        int mediaPreviewAndroidVisibilityMediaIsImage = 0;
        int ViewModelOnSelectModeIsSelectModeNONECheckboxAndroidVisibilityGONECheckboxAndroidVisibilityVISIBLE = 0;
        boolean messageIsNotSent = false;
        java.lang.String messageFileInfo = null;
        boolean messageIsThreadHeader = false;
        boolean mediaIsImage = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelOnSelectModeIsSelectModeNONE = false;
        androidx.lifecycle.LiveData<obbefen.com.textmagicmessenger.core.util.SelectMode> viewModelOnSelectMode = null;

        // Mask 0xa means message set (0x2) or full rebind (0x8). With a null message every read
        // below keeps its default: no media, sent, not a thread header and a null time.
        if ((dirtyFlags & 0xaL) != 0) {

                if (message != null) {
                    // read message.media
                    Media1 = message.getMedia();
                    // read message.isNotSent()
                    messageIsNotSent = message.isNotSent();
                    // read message.UIText
                    messageUIText = message.getUIText();
                    // read message.time
                    messageTime = message.getTime();
                    // read message.isThreadHeader()
                    messageIsThreadHeader = message.isThreadHeader();
                }
                // The bits from 0x10 to 0x800 set in these blocks record which branch each
                // condition took; they go into the local copy only, not into mDirtyFlags.
                if((dirtyFlags & 0xaL) != 0) {
                    // ll's background comes from sent_bubble_arrow_selector for a thread header
                    // and from sent_bubble_selector otherwise, resolved through AppCompatResources
                    // with ll's context.
                    if(messageIsThreadHeader) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if((dirtyFlags & 0xaL) != 0) {
                    // A message that is not sent shows the issue view. Otherwise the view is
                    // INVISIBLE, which hides it but keeps its space in the layout.
                    if(messageIsNotSent) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }

                // read ChatMessageUtils.getStatusDrawable(getRoot().getContext(), message)
                messageToDrawableLiveDataVmMayBeReact = obbefen.com.textmagicmessenger.util.ChatMessageUtils.getStatusDrawable(getRoot().getContext(), message);
                // read ChatMessageUtils.fileInfoFormat(message)
                messageFileInfo = obbefen.com.textmagicmessenger.util.ChatMessageUtils.fileInfoFormat(message);
                // read (Media1) != null
                mediaIsImage = (Media1) != null;
                // read message.UIText + "           "
                messageUIText = messageUIText + "           ";
                // read message.isThreadHeader ? R.drawable.sent_bubble_arrow_selector : R.drawable.sent_bubble_selector
                androidxDatabindingViewDataBindingSafeUnboxIvLlGetDrawableAndroidxDatabindingViewDataBindingSafeUnboxMessageIsThreadHeaderObbeFenMessengerRDrawableSentBubbleArrowSelectorObbeFenMessengerRDrawableSentBubbleSelector = AppCompatResources.getDrawable(ll.getContext(), messageIsThreadHeader ? R.drawable.sent_bubble_arrow_selector : R.drawable.sent_bubble_selector);
                // read message.isNotSent ? Issue.VISIBLE : Issue.INVISIBLE
                MessageIsNotSentIssueAndroidVisibilityVISIBLEIssueAndroidVisibilityINVISIBLE = messageIsNotSent ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
                // The values above are computed even for a null message. The status drawable and
                // file info helpers then receive null, and string concatenation turns a null
                // UIText into "null" followed by the trailing spaces.
                if((dirtyFlags & 0xaL) != 0) {
                    // mediaIsImage only checks that media exists. Preview and caption are VISIBLE
                    // with media and GONE, taking no space, without it.
                    if(mediaIsImage) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // read (Media1) != null ? MediaPreview.VISIBLE : MediaPreview.GONE
                mediaPreviewAndroidVisibilityMediaIsImage = mediaIsImage ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        // Mask 0xd means onSelectMode changed (0x1), viewModel set (0x4) or full rebind (0x8).
        if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.onSelectMode
                    viewModelOnSelectMode = viewModel.onSelectMode;
                }
                // Registers the current onSelectMode LiveData, or null when there is no viewModel,
                // at local id 0, so that changes to its value reach onFieldChange.
                updateLiveDataRegistration(0, viewModelOnSelectMode);

                // read viewModel.onSelectMode.getValue() == SelectMode.NONE
                androidxDatabindingViewDataBindingSafeUnboxViewModelOnSelectModeIsSelectModeNONE = viewModelOnSelectMode != null ? (viewModelOnSelectMode.getValue()) == (SelectMode.NONE) : false;
                // The checkbox is GONE only when the value equals SelectMode.NONE. With no
                // viewModel, no LiveData or a null value the test is false and the checkbox is
                // VISIBLE; a value of SINGLE likewise gives false, so VISIBLE.
                if((dirtyFlags & 0xdL) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelOnSelectModeIsSelectModeNONE) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                // read viewModel.onSelectMode.getValue() == SelectMode.NONE ? Checkbox.GONE : Checkbox.VISIBLE
                ViewModelOnSelectModeIsSelectModeNONECheckboxAndroidVisibilityGONECheckboxAndroidVisibilityVISIBLE = androidxDatabindingViewDataBindingSafeUnboxViewModelOnSelectModeIsSelectModeNONE ? android.view.View.GONE : android.view.View.VISIBLE;
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.checkbox.setVisibility(ViewModelOnSelectModeIsSelectModeNONECheckboxAndroidVisibilityGONECheckboxAndroidVisibilityVISIBLE);
        }
        // Listeners are attached only on a full rebind. Because they read mMessage and mViewModel
        // when tapped, later variable changes need no re-attach.
        if ((dirtyFlags & 0x8L) != 0) {

            this.issue.setOnClickListener(mCallback12);
            this.itemChatMessageOutMediaContainer.setOnClickListener(mCallback10);
            this.itemChatMessageOutMediaContainer.setOnLongClickListener(mCallback11);
            this.mediaPreview.setOnClickListener(mCallback13);
            this.mediaPreview.setOnLongClickListener(mCallback14);
        }
        // Writes every message-derived value at once. Media1 may be null here and is passed to
        // setImageUrl as it is.
        if ((dirtyFlags & 0xaL) != 0) {

            this.issue.setVisibility(MessageIsNotSentIssueAndroidVisibilityVISIBLEIssueAndroidVisibilityINVISIBLE);
            this.ll.setBackground(androidxDatabindingViewDataBindingSafeUnboxIvLlGetDrawableAndroidxDatabindingViewDataBindingSafeUnboxMessageIsThreadHeaderObbeFenMessengerRDrawableSentBubbleArrowSelectorObbeFenMessengerRDrawableSentBubbleSelector);
            BindingAdapters.setImageUrl(this.mediaPreview, Media1);
            this.mediaPreview.setVisibility(mediaPreviewAndroidVisibilityMediaIsImage);
            TextViewBindingAdapter.setText(this.mediaPreviewCap, messageFileInfo);
            this.mediaPreviewCap.setVisibility(mediaPreviewAndroidVisibilityMediaIsImage);
            TextViewBindingAdapter.setText(this.text, messageUIText);
            BindingAdapters.setDrawableEndCompat(this.time, messageToDrawableLiveDataVmMayBeReact);
            TextViewBindingAdapter.setText(this.time, messageTime);
        }
    }
    @Override
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // A long click on the container (2) or on the preview (5) asks the viewModel to enter
        // single selection for this message and returns its answer. With no viewModel, or with any
        // other id, the result is false.
        boolean result = false;
        obbefen.com.textmagicmessenger.chat.ChatViewModel viewModel;
        obbefen.com.textmagicmessenger.core.entity.MyChatMessage message;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        viewModel = mViewModel;
        // message
        message = mMessage;

        switch(sourceId) {
            case 2:
            case 5: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    result = viewModel.selectMode(SelectMode.SINGLE, message);
                }
                break;
            }
        }
        return result;
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        obbefen.com.textmagicmessenger.chat.ChatViewModel viewModel;
        obbefen.com.textmagicmessenger.core.entity.MyChatMessage message;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        viewModel = mViewModel;
        // message
        message = mMessage;

        switch(sourceId) {
            // A preview tap does nothing without a viewModel or without an onSelectMode LiveData.
            // A NONE value opens previewAction; any other value, null included, goes to
            // selectItem.
            case 4: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // viewModel.onSelectMode
                    androidx.lifecycle.LiveData<obbefen.com.textmagicmessenger.core.util.SelectMode> viewModelOnSelectMode = viewModel.onSelectMode;

                    // viewModel.onSelectMode != null
                    boolean ViewModelOnSelectModeViewModelOnSelectModeNull = (viewModelOnSelectMode) != (null);
                    if (ViewModelOnSelectModeViewModelOnSelectModeNull) {

                        // viewModel.onSelectMode.getValue() == SelectMode.NONE
                        boolean viewModelOnSelectModeGetValueSelectModeNONE = (viewModelOnSelectMode.getValue()) == (SelectMode.NONE);
                        if (viewModelOnSelectModeGetValueSelectModeNONE) {

                            viewModel.previewAction(message);
                        }
                        else {

                            // viewModel.selectItem(message)
                            viewModel.selectItem(message);
                        }
                    }
                }
                break;
            }
            // A tap on the issue view hands the message to deliveryIssueAction when a viewModel is
            // set.
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {

                    // viewModel.deliveryIssueAction(message)
                    viewModel.deliveryIssueAction(message);
                }
                break;
            }
            // A tap on the container is forwarded as a click on the checkbox, so the checkbox's
            // own click handling runs for the whole row.
            case 1: {
                // checkbox != null
                boolean checkboxJavaLangObjectNull = false;

                // checkbox != null
                checkboxJavaLangObjectNull = (checkbox) != (null);
                if (checkboxJavaLangObjectNull) {

                    checkbox.performClick();
                }
                break;
            }
        }
    }
}
