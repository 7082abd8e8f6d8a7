package app.newchat;

import android.view.View;

import com.obbefen.app.newchat.NewChatFragment;

/**
 * Focus of the recipient field: while it has the focus the full chips area is edited and the
 * one-line summary (shortChipsContainer) is hidden; when it loses the focus the summary is
 * rebuilt and shown.
 */
public final class RecipientInputFocusListener implements View.OnFocusChangeListener {
    public final NewChatFragment fragment;

    public RecipientInputFocusListener(NewChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (this.fragment.binding == null) {
            return;
        }
        this.fragment.binding.shortChipsContainer.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
        if (!hasFocus) {
            chat.ShortChips.fill(this.fragment);
        }
    }
}
