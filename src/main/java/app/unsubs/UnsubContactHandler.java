/*
 * Handles taps on an unsubscribed contact, with the behaviour chosen by kind. Kind 0 opens the
 * fragment's reason dialog with the contact's raw reason code. Every other kind shows the STOP
 * keyword help for STOP contacts. For any other contact it sets up the fragment's shared
 * unsubscribe dialog with a resubscribe button and a block or allow button for the contact's
 * phone, then shows it. UnsubContactAdapter calls it as a one-argument function through invoke.
 */
package app.unsubs;

import android.content.DialogInterface;
import android.widget.Button;

import com.obbefen.app.contacts_lists.contacts.unsubs.UnsubReason;
import com.obbefen.app.contacts_lists.contacts.unsubs.UnsubsListFragment;
import com.obbefen.app.core.entity.Contact;

import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import util.UiHelpers;

import obbefen.com.textmagicmessenger.R;



public final class UnsubContactHandler extends Lambda implements Function1 {

    /**
     * Only 0 has its own branch; every other value takes the default path.
     */
    public final int kind;

    public final UnsubsListFragment fragment;


    public final void handleReasonClick(Contact contact) {
        int kind = this.kind;
        UnsubsListFragment fragment = this.fragment;
        switch (kind) {
            case 0:
                Intrinsics.checkNotNullParameter(contact, "it");
                String reason = contact.getReason();
                fragment.showReasonDialog(reason, null);
                break;
            default:
                Intrinsics.checkNotNullParameter(contact, "it");
                fragment.getClass();

                UnsubReason unsubReason = UnsubReasonParser.fromCode(contact.getReason());

                // Only STOP gets the keyword text; BLOCKED, other known reasons and unknown codes
                // (null) go on to the dialog path.
                if (unsubReason == UnsubReason.STOP) {
                    fragment.showReasonDialog(contact.getReason(), "Your contact can send you an incoming message with these keywords to resubscribe: JOIN, SUBSCRIBE, RESUBSCRIBE, OPT IN, OPT-IN, OPTIN or UNSTOP.");
                    break;
                } else {
                    // The neutral button's label flips: a BLOCKED contact is offered allow, and
                    // any other reason is offered block.
                    boolean blocked = unsubReason == UnsubReason.BLOCKED;
                    String string = fragment.getString(blocked ? R.string.contacts_allow_incoming_messages : R.string.contacts_block_incoming_messages);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");

                    String phone = contact.getPhone();
                    // A contact without a phone gets no dialog at all, because both buttons act on
                    // the number.
                    if (phone != null) {
                        AlertDialog dialog = (AlertDialog) fragment.dialogLazy.getValue();

                        // Listeners are reset on every click because the dialog comes from the
                        // fragment's shared lazy value.
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new UnsubClickListener(fragment, 1, phone));

                        Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                        neutralButton.setText(string);
                        // The current blocked state is passed in and PhoneActionClickListener
                        // sends its inverse, so this button toggles the state.
                        neutralButton.setOnClickListener(new PhoneActionClickListener(fragment, phone, blocked));

                        // The dialog is shown only after both buttons are wired.
                        UiHelpers.setVisible(dialog, true);
                    }
                }
                break;
        }
    }

    @Override
    public final Object invoke(Object value) {
        // A non-Contact value throws ClassCastException; the result is always Unit.
        handleReasonClick((Contact) value);
        return Unit.INSTANCE;
    }

    public UnsubContactHandler(UnsubsListFragment fragment, int kind) {
        super(1);
        this.kind = kind;
        this.fragment = fragment;
    }
}
