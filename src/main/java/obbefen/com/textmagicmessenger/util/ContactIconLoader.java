/*
 * Draws a contact's avatar into a CircularImageView. When the contact has an avatar link, Picasso
 * loads it into a TextCircleImageTarget set up with initials, a fallback icon, a background colour
 * and a blink option. Otherwise initials or a default icon are drawn directly. The background is
 * grey in blocked mode, otherwise the colour set with applyCustomBgColor, otherwise a colour
 * derived from the phone number. applyCustomBgColor and setBlockedContactMode must be called
 * before a showContactIcon call for it to use them. Contact data comes from a ContactInfoPreparer
 * built once in the constructor.
 */
package obbefen.com.textmagicmessenger.util;

import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.obbefen.sdk.resource.instance.TMContact;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.TextCircleImageTarget;
import obbefen.com.textmagicmessenger.views.CircularImageView;

public class ContactIconLoader extends IconLoader {

    private final ContactInfoPreparer preparer;
    /**
     * -1 means no custom colour. Opaque white (0xFFFFFFFF) is also -1 as an int, so passing it
     * falls back to the phone-based colour.
     */
    private int bgColor = -1;
    private boolean isBlockedContactMode = false;

    public ContactIconLoader(CircularImageView circularImageView, TMContact contact) {
        super(circularImageView);
        this.preparer = new ContactInfoPreparer(contact);
    }

    public void applyCustomBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void showContactIcon(CircularImageView circularImageView, String initialsContactName) {
        int bgColor = getBgColor();
        circularImageView.applyBackgroundColor(bgColor);

        // initialText is null when the contact's name is just its phone number. In that case the
        // default icon is drawn, with a grey filter in blocked mode.
        if (TextUtils.isEmpty(initialsContactName)) {
            if (isBlockedContactMode) {
                circularImageView.drawImage(R.drawable.index_contact_ic, DrawUtil.getClosedChatFilterForDefaultIcon());
            } else {
                circularImageView.setImageResource(R.drawable.index_contact_ic);
            }
        } else {
            circularImageView.drawInitialsText(initialsContactName);
        }
    }

    public int getBgColor() {
        // Blocked mode takes priority over a custom colour.
        if (isBlockedContactMode) {
            return ContextCompat.getColor(App.getContext(), R.color.grey_b8);
        }

        int defValue = bgColor;

        if (bgColor == -1) {
            defValue = ColorUtility.getColorByPhoneNumber(preparer.phone);
        }

        return defValue;
    }

    public void setBlockedContactMode(boolean blockedContactMode) {
        isBlockedContactMode = blockedContactMode;
    }

    /**
     * Show contact icon with blink animation
     */
    public final void showContactIcon() {
        showContactIcon(true);
    }

    public final void showContactIconIgnoreBlink() {
        showContactIcon(false);
    }

    public final void showContactIcon(boolean useBlinkAnimation) {
        cancelPreviousTag();

        TMContact contact = preparer.contact;
        String avatarLink = contact.getFullAvatarLink();

        // With no avatar link, drawing happens at once and no image load starts.
        if (TextUtils.isEmpty(avatarLink)) {
            showContactIcon(circleImageView, preparer.initialText);
        } else {
            int bgColor = getBgColor();

            TextCircleImageTarget targetIconParams = new TextCircleImageTarget(circleImageView, preparer.initialText);
            targetIconParams.setBlockedContactMode(isBlockedContactMode);
            targetIconParams.setLocalResId(R.drawable.index_contact_ic);
            targetIconParams.setBgColor(bgColor);
            targetIconParams.setUseBlinkAnimation(useBlinkAnimation);

            Picasso.with(App.getContext()).load(avatarLink).noFade().into(targetIconParams);

            // The background is also applied to the view itself, so it shows while the image is
            // still loading.
            circleImageView.applyBackgroundColor(bgColor);
        }
    }
}
