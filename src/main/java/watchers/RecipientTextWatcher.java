package watchers;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbefen.app.newchat.NewChatFragment;

/**
 * Text watchers of the screens, chosen by kind. Kind 5 (NewChatFragment's recipient field): the
 * typed text becomes the pending recipient, which NewChatStateCollector hands to the contact search
 * as its query.
 */
public final class RecipientTextWatcher implements TextWatcher {
    public final int kind;
    public final Object owner;

    public RecipientTextWatcher(int kind, Object owner) {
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
        if (kind == 5) {
            ((NewChatFragment) owner).getRecipientViewModel().pendingRecipient.setValue(s.toString());
        }
    }
}
