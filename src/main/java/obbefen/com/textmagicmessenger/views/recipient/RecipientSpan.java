/*
 * Text that carries the recipient it stands for and a selected flag, which is false unless given.
 * The flag is only stored; select and unSelect change no styling of the text.
 */
package obbefen.com.textmagicmessenger.views.recipient;

import android.text.SpannableString;

import com.obbefen.sdk.resource.instance.TMNewChatRecipient;

public class RecipientSpan extends SpannableString {

    private final TMNewChatRecipient recipient;
    private boolean isSelected;
    public RecipientSpan(CharSequence source, TMNewChatRecipient recipient) {
        this(source, recipient, false);
    }


    public RecipientSpan(CharSequence source, TMNewChatRecipient recipient, boolean selected) {
        super(source);
        this.recipient = recipient;
        isSelected = selected;
    }

    public TMNewChatRecipient getRecipient() {
        return recipient;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void select() {
        isSelected = true;
    }

    public void unSelect() {
        isSelected = false;
    }
}
