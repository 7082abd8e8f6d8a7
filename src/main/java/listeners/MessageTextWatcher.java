package listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbefen.app.message_input.MessageInputFragment;

/**
 * Text watchers of the screens, chosen by kind. Kind 4 (MessageInputFragment's message field):
 * after each edit the user makes the view model keeps the cursor position, where templates and
 * tags go in. Text the view model itself put in the field (an inserted template or tag, shown by
 * setText with the cursor at 0) leaves the position replaceText stored, past the insertion; this
 * watcher runs before the binding's, which copies a typed text into the view model.
 */
public final class MessageTextWatcher implements TextWatcher {
    public final int kind;
    public final Object owner;

    public MessageTextWatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (kind == 4) {
            MessageInputFragment fragment = (MessageInputFragment) owner;
            if (fragment.binding != null && !s.toString().equals(String.valueOf(((app.message_input.internal.MessageInputUiState) fragment.createViewModel().state.getValue()).textFlow.getValue()))) {
                fragment.createViewModel().setCursorPosition(fragment.binding.messageInput.getSelectionStart());
            }
        }
    }
}
