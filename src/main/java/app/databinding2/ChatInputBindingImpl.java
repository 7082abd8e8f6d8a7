/*
 * Binds a MessageInputViewModel to the chat input. setViewModel and changes of the observed state
 * and text flows set dirty bits. executeBindings then reads the current MessageInputUiState and
 * text to drive the attachments list, progress bar, price hint, message text, and the send
 * button's icon, visibility, enabled state and tint. Bits 1, 2, 4 and 8 mean state changed, text
 * changed, view model set and invalidateAll; higher bits are set only during a pass to record
 * which branch was taken.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.entity.serializers.LoadingResult;

import app.message_input.internal.MessageInputUiState;
import app.message_input.internal.MessageInputViewModel;

import app.notifications.NotificationParams;


import com.google.android.material.textfield.TextInputLayout;
import com.obbefen.app.core.widget.KeyDelEditText;

import java.util.List;



import kotlinx.coroutines.flow.MutableStateFlow;

import kotlinx.coroutines.flow.StateFlow;

import obbefen.com.textmagicmessenger.R;

public final class ChatInputBindingImpl extends ChatInputBinding {
    /**
     * Handed to setTextWatcher as the listener that the adapter notifies when messageInput's text
     * changes.
     */
    public final NotificationParams callback;
    /**
     * Starts at -1 until the constructor's invalidateAll() replaces it with 8.
     */
    public long dirtyFlags = -1;
    public final ProgressBar progressBar;
    public static final SparseIntArray viewIds;

    public ChatInputBindingImpl(View view) {
        this(view, mapBindings((DataBindingComponent) null, view, 8, null, viewIds));
    }

    private ChatInputBindingImpl(View view, Object[] objArr) {
        super(null, view, (RecyclerView) objArr[5], (KeyDelEditText) objArr[2], (TextInputLayout) objArr[7], (AppCompatImageView) objArr[6], (TextView) objArr[1], (AppCompatImageView) objArr[3]);
        this.callback = new NotificationParams(16, this);
        this.recyclerView.setTag(null);
        ((LinearLayout) objArr[0]).setTag(null);
        this.progressBar = (ProgressBar) objArr[4];
        this.progressBar.setTag(null);
        this.messageInput.setTag(null);
        this.hintText.setTag(null);
        this.sendButton.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    static {
        viewIds = new SparseIntArray();
        // Views without binding expressions, looked up by id into slots 6 and 7.
        viewIds.put(R.id.optionsImageView, 6);
        viewIds.put(R.id.messageTextInputLayout, 7);
    }

    @Override
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MessageInputViewModel viewModel = this.viewModel;
        MessageInputUiState state;
        boolean sendEnabled;
        boolean hasAttachments;
        String priceStats;
        Drawable drawable;
        int progressVisibility;
        int sendVisibility;
        CharSequence text;
        boolean hasText;
        // Mask 15 covers all four input bits. When none is set, the pass skips reading the view
        // model.
        if ((dirty & 15) != 0) {
            StateFlow stateFlow;
            if (viewModel != null) {
                stateFlow = viewModel.state;
            } else {
                stateFlow = null;
            }
            // Registers the ui state flow as local field 0, so its changes reach onFieldChange() with
            // localFieldId 0.
            androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, stateFlow);
            if (stateFlow != null) {
                state = (MessageInputUiState) stateFlow.getValue();
            } else {
                state = null;
            }
            // Mask 13 is state, view model or invalidateAll, and leaves out a text-only change
            // (2). With only bit 2 set, the state-derived values fall to the defaults below and
            // are not applied, because the view updates for them are also gated on 13.
            long stateDirty = dirty & 13;
            if (stateDirty != 0) {
                boolean previewBeforeSent;
                boolean isLoading;
                if (state != null) {
                    // Send is enabled only when no send is loading, the state allows the button,
                    // and sending is not blocked.
                    if (!(state.sendMessageResult instanceof LoadingResult) && state.isSendButtonEnabled && !state.sendBlocked) {
                        sendEnabled = true;
                    } else {
                        sendEnabled = false;
                    }
                    previewBeforeSent = state.previewBeforeSent;
                    hasAttachments = !state.attachments.isEmpty();
                    isLoading = state.sendMessageResult instanceof LoadingResult;
                    priceStats = state.priceStats;
                } else {
                    priceStats = null;
                    sendEnabled = false;
                    hasAttachments = false;
                    isLoading = false;
                    previewBeforeSent = false;
                }
                if (stateDirty != 0) {
                    // Bits 16 and 32, like 1024, 2048, 16384 and 32768 below, only record the
                    // branch taken; nothing later tests them.
                    dirty |= previewBeforeSent ? 32 : 16;
                }
                if ((dirty & 13) != 0) {
                    dirty |= isLoading ? 34816 : 17408;
                }
                // The eye variant of the send icon is used when the state asks for a preview
                // before sending.
                drawable = androidx.appcompat.content.res.AppCompatResources.getDrawable(this.sendButton.getContext(), previewBeforeSent ? R.drawable.ic_send_eye_28 : R.drawable.ic_send_28);
                progressVisibility = isLoading ? View.VISIBLE : View.GONE;
                if (isLoading) {
                    // INVISIBLE keeps the send button's space while loading, whereas the progress
                    // bar uses GONE when idle.
                    sendVisibility = View.INVISIBLE;
                } else {
                    sendVisibility = View.VISIBLE;
                }
            } else {
                priceStats = null;
                drawable = null;
                progressVisibility = 0;
                sendEnabled = false;
                hasAttachments = false;
                sendVisibility = 0;
            }
            MutableStateFlow textFlow;
            if (state != null) {
                textFlow = state.textFlow;
            } else {
                textFlow = null;
            }
            // Registers the text flow as local field 1, reported in onFieldChange() with localFieldId 1.
            androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 1, textFlow);
            if (textFlow != null) {
                text = (CharSequence) ((MutableStateFlow) textFlow).getValue();
            } else {
                text = null;
            }
            // TextUtils.isEmpty treats null and "" alike, so a missing text flow counts as no
            // text.
            hasText = !TextUtils.isEmpty(text);
            if ((dirty & 15) != 0) {
                if (hasText) {
                    // Bit 512 marks that text is present. Bit 256 marks no text and triggers the
                    // attachment check below.
                    dirty |= 512;
                } else {
                    dirty |= 256;
                }
            }
        } else {
            state = null;
            priceStats = null;
            drawable = null;
            progressVisibility = 0;
            sendEnabled = false;
            hasAttachments = false;
            sendVisibility = 0;
            text = null;
            hasText = false;
        }
        boolean hasContent;
        if ((dirty & 256) != 0) {
            List attachments;
            if (state != null) {
                attachments = state.attachments;
            } else {
                attachments = null;
            }
            // Without text, there is content only if the state has at least one attachment.
            hasContent = attachments != null && attachments.size() > 0;
        } else {
            hasContent = false;
        }
        long contentDirty = dirty & 15;
        if (contentDirty != 0) {
            // Any text counts as content, whatever the attachments are.
            if (hasText) {
                hasContent = true;
            }
            if (contentDirty != 0) {
                if (hasContent) {
                    dirty |= 8192;
                } else {
                    dirty |= 4096;
                }
            }
        } else {
            hasContent = false;
        }
        if ((dirty & 8192) != 0 && state != null) {
            // Recomputes the enabled rule because a text-only change skipped the block above and
            // left sendEnabled false. For example, typing into an idle, enabled state gives
            // hasContent true and sendEnabled true, so the tint becomes colorPrimary.
            sendEnabled = !(state.sendMessageResult instanceof LoadingResult) && state.isSendButtonEnabled && !state.sendBlocked;
        }
        long colorDirty = dirty & 15;
        int colorFilter;
        if (colorDirty != 0) {
            // The send button is tinted only when there is something to send and sending is allowed.
            boolean highlighted;
            if (hasContent) {
                highlighted = sendEnabled;
            } else {
                highlighted = false;
            }
            if (colorDirty != 0) {
                dirty |= highlighted ? 128 : 64;
            }
            // Example: empty text and two attachments, with no loading and the button enabled and
            // not blocked, give hasContent true and highlighted true, so the tint is colorPrimary.
            // Any LoadingResult makes the tint blue.
            colorFilter = getColorFromResource(this.sendButton, highlighted ? R.color.colorPrimary : R.color.blue);
        } else {
            colorFilter = 0;
        }
        // These views depend only on the state, so a text-only change leaves them untouched.
        if ((13 & dirty) != 0) {
            this.recyclerView.setVisibility(hasAttachments ? View.VISIBLE : View.GONE);
            this.progressBar.setVisibility(progressVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintText, priceStats);
            this.sendButton.setEnabled(sendEnabled);
            this.sendButton.setImageDrawable(drawable);
            this.sendButton.setVisibility(sendVisibility);
        }
        if ((15 & dirty) != 0) {
            // Writes the flow's text back into the field on each text change.
            // TextViewBindingAdapter.setText skips the write when the contents are unchanged.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageInput, text);
            this.sendButton.setColorFilter(colorFilter);
        }
        // Bit 8 is set only by invalidateAll(), so the listener is attached once and not on setViewModel.
        if ((8 & dirty) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.messageInput, null, null, null, this.callback);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // Local field 0 is the state flow and 1 is the text flow, as registered in
        // executeBindings. Any other id is ignored.
        if (localFieldId != 0) {
            boolean changed = false;
            if (localFieldId != 1) {
                return false;
            }
            MutableStateFlow textFlow = (MutableStateFlow) obj;
            // Only field id 0, the flow's value, marks the text dirty with bit 2.
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 2;
                    changed = true;
                }
            }
            return changed;
        }
        StateFlow stateFlow = (StateFlow) obj;
        return onIndexChanged(fieldId);
    }

    @Override
    public final boolean setVariable(int variableId, Object obj) {
        // Always returns false, so the view model can be supplied only through setViewModel.
        return false;
    }

    @Override
    public final void setViewModel(MessageInputViewModel messageInputViewModel) {
        this.viewModel = messageInputViewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(59);
        requestRebind();
    }

    /**
     * Turns a change of the state flow's value (field id 0) into dirty bit 1. Any other field id
     * reports no change.
     */
    public final boolean onIndexChanged(int i) {
        if (i == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }
}
