/*
 * Binds one incoming chat message, which may carry media, into its list-item views and turns taps
 * on the item into view-model calls. The setters and the onSelectMode LiveData observer each
 * record a dirty bit and ask for a rebind. executeBindings later reads those bits, recomputes only
 * the values each bit affects, and writes them to the views. Four click and long-click callbacks
 * are created once and attached on the first full pass. They read the current message and view
 * model only at the moment a view is touched.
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

public class ItemChatMessageInMediaBindingImpl extends ItemChatMessageInMediaBinding implements obbefen.com.textmagicmessenger.generated.callback.OnClickListener.Listener, obbefen.com.textmagicmessenger.generated.callback.OnLongClickListener.Listener {

    /**
     * No included layouts, so the base class looks up views in this layout alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The content view has no binding expression, so it is given slot 7 here so that
        // mapBindings still finds it and it can be passed to the base constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content, 7);
    }
    // listeners
    private final View.OnClickListener mCallback8;
    /**
     * Each callback carries a source id that the _internalCallback methods switch on: 1 container
     * tap, 2 container long press, 3 media-preview tap, 4 media-preview long press.
     */
    private final View.OnClickListener mCallback6;
    private final View.OnLongClickListener mCallback9;
    private final View.OnLongClickListener mCallback7;

    public ItemChatMessageInMediaBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: indices 0 to 6 hold the tagged views and index 7 holds the content view
        // from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemChatMessageInMediaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot, slot 0, which is used for
        // onSelectMode. The casts depend on the slot order that mapBindings produces from this
        // layout.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the tags that mapBindings used to locate these views, now that each view is held
        // in a field.
        this.checkbox.setTag(null);
        this.container.setTag(null);
        this.ll.setTag(null);
        this.mediaPreview.setTag(null);
        this.mediaPreviewCap.setTag(null);
        this.text.setTag(null);
        this.time.setTag(null);
        setRootTag(root);
        // listeners
        mCallback8 = new OnClickListener(this, 3);
        mCallback6 = new OnClickListener(this, 1);
        mCallback9 = new OnLongClickListener(this, 4);
        mCallback7 = new OnLongClickListener(this, 2);
        // Queues the first full pass, which fills every view and attaches the listeners.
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
     * Routes generic variable ids to the typed setters: 2 to the message and 7 to the view model,
     * the same ids those setters pass to notifyPropertyChanged. Any other id returns false. A
     * value of the wrong type throws ClassCastException at the cast.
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
     * Stores the message and marks bit 0x2; the views are not touched here but on the next pass.
     * The message section's mask 0xa is 0x2 or 0x8, so either a new message or a full refresh
     * rebuilds them.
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
     * Marks bit 0x4. Only the selection section reads it (mask 0xd), because the view model feeds
     * nothing but the checkbox visibility and the click handlers.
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
     * Only field id 0 sets bit 0x1 and returns true, which asks for a rebind of the selection
     * section. Any other field id returns false and leaves the flags as they are.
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
        java.lang.String strMessageTime = null;
        obbefen.com.textmagicmessenger.core.entity.MyChatMessage message = mMessage;
        int checkboxVisibility = 0;
        android.graphics.drawable.Drawable statusDrawable = null;
        androidx.lifecycle.LiveData<obbefen.com.textmagicmessenger.core.util.SelectMode> viewModelOnSelectMode = null;
        android.graphics.drawable.Drawable llBackground = null;
        obbefen.com.textmagicmessenger.core.entity.MyChatMessage.Media messageMedia = null;
        int mediaPreviewVisibility = 0;
        java.lang.String strMessageFileInfo = null;
        java.lang.String strMessageUITextPadded = null;
        boolean messageThreadHeader = false;
        boolean messageMediaNotNull = false;
        obbefen.com.textmagicmessenger.chat.ChatViewModel viewModel = mViewModel;
        obbefen.com.textmagicmessenger.core.util.SelectMode viewModelOnSelectModeValue = null;
        boolean viewModelOnSelectModeNotNone = false;

        // Message section. With a null message every value read from it keeps its default: null
        // text and time, no media, and thread header false. So a null message gets the plain
        // bubble and a hidden preview.
        if ((dirtyFlags & 0xaL) != 0) {



                // The displayed text is the UI text followed by a fixed run of trailing spaces. A
                // null UI text becomes the word null plus those spaces, because Java string
                // concatenation renders null that way.
                if (message != null) {
                    // read message.UIText
                    strMessageUIText = message.getUIText();
                    // read message.media
                    messageMedia = message.getMedia();
                    // read message.time
                    strMessageTime = message.getTime();
                    // read message.threadHeader
                    messageThreadHeader = message.isThreadHeader();
                }


                if((dirtyFlags & 0xaL) != 0) {
                    if(messageThreadHeader) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                // read ChatMessageUtils.getStatusDrawable(context, message)
                statusDrawable = obbefen.com.textmagicmessenger.util.ChatMessageUtils.getStatusDrawable(getRoot().getContext(), message);
                // read ChatMessageUtils.fileInfoFormat(message)
                strMessageFileInfo = obbefen.com.textmagicmessenger.util.ChatMessageUtils.fileInfoFormat(message);


                // read message.media != null
                messageMediaNotNull = (messageMedia) != (null);
                // read message.UIText padded with trailing spaces
                strMessageUITextPadded = strMessageUIText + "           ";
                // read message.threadHeader ? @drawable/received_bubble_arrow_selector : @drawable/received_bubble_selector
                llBackground = (messageThreadHeader) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(ll.getContext(), R.drawable.received_bubble_arrow_selector)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(ll.getContext(), R.drawable.received_bubble_selector));
                if((dirtyFlags & 0xaL) != 0) {
                    if(messageMediaNotNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read message.media != null ? View.VISIBLE : View.GONE
                mediaPreviewVisibility = ((messageMediaNotNull) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Selection section. It runs on a full refresh, a view-model change or an onSelectMode
        // change, since 0xd is 0x1, 0x4 and 0x8 combined.
        if((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read ViewModel.onSelectMode
                    viewModelOnSelectMode = viewModel.onSelectMode;
                }
                // Points observed slot 0 at the current LiveData, or at null when there is no view
                // model. Later values of that LiveData then arrive through onFieldChange and set
                // bit 0x1.
                updateLiveDataRegistration(0, viewModelOnSelectMode);


                // A missing view model, a null LiveData or a null value all leave the mode null,
                // and null is not NONE. In those cases the checkbox ends up VISIBLE; only an
                // explicit NONE hides it with GONE.
                if (viewModelOnSelectMode != null) {
                    // read ViewModel.onSelectMode.getValue()
                    viewModelOnSelectModeValue = viewModelOnSelectMode.getValue();
                }


                // read ViewModel.onSelectMode.getValue() != obbefen.com.textmagicmessenger.core.util.SelectMode.NONE
                viewModelOnSelectModeNotNone = (viewModelOnSelectModeValue) != (obbefen.com.textmagicmessenger.core.util.SelectMode.NONE);
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelOnSelectModeNotNone) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read ViewModel.onSelectMode.getValue() != obbefen.com.textmagicmessenger.core.util.SelectMode.NONE ? View.VISIBLE : View.GONE
                checkboxVisibility = ((viewModelOnSelectModeNotNone) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Writes all message views together. Thread-header messages get the arrow bubble and
        // others the plain bubble. The media preview and its caption share one visibility, so a
        // message with media shows both, and one without media removes both with GONE.
        if ((dirtyFlags & 0xaL) != 0) {
            ll.setBackground(llBackground);
            obbefen.com.textmagicmessenger.util.BindingAdapters.setImageUrl(this.mediaPreview, messageMedia);
            this.mediaPreview.setVisibility(mediaPreviewVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mediaPreviewCap, strMessageFileInfo);
            this.mediaPreviewCap.setVisibility(mediaPreviewVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.text, strMessageUITextPadded);
            obbefen.com.textmagicmessenger.util.BindingAdapters.setDrawableEndCompat(this.time, statusDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, strMessageTime);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.checkbox.setVisibility(checkboxVisibility);
        }
        // The listeners depend on no variable, so they are attached only on the full-refresh bit.
        // Because they read mViewModel and mMessage at click time, a new message or view model
        // needs no reattachment.
        if ((dirtyFlags & 0x8L) != 0) {
            this.container.setOnClickListener(mCallback6);
            this.container.setOnLongClickListener(mCallback7);
            this.mediaPreview.setOnClickListener(mCallback8);
            this.mediaPreview.setOnLongClickListener(mCallback9);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // ViewModel
        obbefen.com.textmagicmessenger.chat.ChatViewModel viewModel = mViewModel;
        // ViewModel.onSelectMode != null
        boolean viewModelOnSelectModeJavaLangObjectNull2 = false;
        // ViewModel != null
        boolean viewModelJavaLangObjectNull2 = false;
        // ViewModel.onSelectMode
        androidx.lifecycle.LiveData<obbefen.com.textmagicmessenger.core.util.SelectMode> viewModelOnSelectMode2 = null;
        // ViewModel.onSelectMode.getValue()
        obbefen.com.textmagicmessenger.core.util.SelectMode viewModelOnSelectModeValue = null;
        // message
        obbefen.com.textmagicmessenger.core.entity.MyChatMessage message = mMessage;
        // ViewModel.onSelectMode.getValue() == obbefen.com.textmagicmessenger.core.util.SelectMode.NONE
        boolean viewModelOnSelectModeValueNone = false;


        // Source 3, a media-preview tap, calls previewAction when the mode is NONE and otherwise
        // passes the message to selectItem. A null mode counts as not NONE, so it selects. A null
        // view model or null LiveData makes the tap do nothing.
        switch(sourceId) {
            case 3: {
                // ViewModel != null
                viewModelJavaLangObjectNull2 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull2) {
                    // ViewModel.onSelectMode
                    viewModelOnSelectMode2 = viewModel.onSelectMode;
                    // ViewModel.onSelectMode != null
                    viewModelOnSelectModeJavaLangObjectNull2 = (viewModelOnSelectMode2) != (null);
                    if (viewModelOnSelectModeJavaLangObjectNull2) {
                        // ViewModel.onSelectMode.getValue()
                        viewModelOnSelectModeValue = viewModelOnSelectMode2.getValue();
                        // ViewModel.onSelectMode.getValue() == obbefen.com.textmagicmessenger.core.util.SelectMode.NONE
                        viewModelOnSelectModeValueNone = (viewModelOnSelectModeValue) == (obbefen.com.textmagicmessenger.core.util.SelectMode.NONE);
                        if (viewModelOnSelectModeValueNone) {
                            viewModel.previewAction(message);
                        }
                        else {
                            viewModel.selectItem(message);
                        }
                    }
                }
                break;
            }
            // Source 1, a container tap, hands the message to selectItem whenever a view model is
            // present, whatever the selection mode.
            case 1: {
                // ViewModel
                viewModel = mViewModel;
                // message
                message = mMessage;
                // ViewModel != null
                viewModelJavaLangObjectNull2 = (viewModel) != (null);
                if (viewModelJavaLangObjectNull2) {
                    viewModel.selectItem(message);
                }
                break;
            }
        }
    }
    public final boolean _internalCallbackOnLongClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // ViewModel
        obbefen.com.textmagicmessenger.chat.ChatViewModel viewModel = mViewModel;
        // message
        obbefen.com.textmagicmessenger.core.entity.MyChatMessage message = mMessage;
        // ViewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // ViewModel != null
        boolean viewModelJavaLangObjectNull1 = false;



        // Sources 2 (container) and 4 (media preview) both ask the view model to enter SINGLE
        // selection mode with this message, and return its result as the consumed flag. Without a
        // view model, or for an unknown id, the press is reported as not consumed.
        switch(sourceId) {
            case 2: {
                // ViewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    return viewModel.selectMode(SelectMode.SINGLE, message);
                }
                return false;
            }
            case 4: {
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
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
