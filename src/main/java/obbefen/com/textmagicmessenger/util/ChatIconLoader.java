/*
 * Draws a chat's avatar into a CircularImageView. When the chat has a contact, the work goes to
 * ContactIconLoader with blinking off. Otherwise a phone icon is shown. For a closed chat, one
 * variant greys the contact icon's background. The other variant loads a recipient avatar URL
 * through Picasso into a TextCircleImageTarget, with initials and a colour filter. Every draw path
 * first calls cancelPreviousTag.
 */
package obbefen.com.textmagicmessenger.util;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.obbefen.sdk.resource.instance.TMChat;
import com.obbefen.sdk.resource.instance.TMContact;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.TextCircleImageTarget;
import obbefen.com.textmagicmessenger.views.CircularImageView;

public class ChatIconLoader extends IconLoader {

    private final TMChat chat;

    public ChatIconLoader(CircularImageView circularImageView, TMChat chat) {
        super(circularImageView);
        this.chat = chat;
    }

    public void loadIcon() {
        loadIcon(false);
    }

    /**
     * The forClosedChat flag only changes the background colour passed to ContactIconLoader. The
     * rest of the drawing is the same.
     */
    private void loadIcon(boolean forClosedChat) {
        cancelPreviousTag();
        TMContact contact = chat.getContact();

        if (contact != null) {
            ContactIconLoader contactIconLoader = new ContactIconLoader(circleImageView, contact);

            if (forClosedChat) {
                contactIconLoader.applyCustomBgColor(ContextCompat.getColor(App.getContext(), R.color.dark_white_cd));
            }

            contactIconLoader.showContactIconIgnoreBlink();
        } else {
            // A chat without a contact gets the phone icon directly, and no image load is started.
            circleImageView.setImageResource(R.drawable.ic_phone);
        }
    }

    public void drawClosedChatIcon() {
        loadIcon(true);
    }

    public void drawClosedChatIcon(String chatRecipientAvatarUrl) {
        cancelPreviousTag();

        String iniTetStr = InstancesManager.getPossibleInitialsChatRecipient(chat);

        // The target shows the recipient's initials on a grey background. It falls back to the
        // phone icon, and blinking is turned off.
        TextCircleImageTarget target = new TextCircleImageTarget(circleImageView, iniTetStr);
        target.setUseBlinkAnimation(false);
        target.setBgColor(ContextCompat.getColor(App.getContext(), R.color.grey_b8));
        target.setLocalResId(R.drawable.ic_phone);

        // The colour filter is set on the view before the Picasso load starts, so the loaded image
        // is filtered when it arrives.
        circleImageView.setColorFilter(DrawUtil.getClosedChatFilterForContactIcon());

        Picasso.with(App.getContext()).load(chatRecipientAvatarUrl).into(target);
    }
}
