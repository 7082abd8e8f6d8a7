/*
 * Turns a Message entity into the MessageUiState that a list row shows. toUiState builds each
 * field with its own fallback rules: a media summary or the raw text, a delivery percentage for
 * group sends, a title taken from the first of several sources that is not blank, a formatted
 * time, avatar colours, initials, an absolute avatar address and an icon. The status icon and
 * colour come from the status code, which is looked up through the StatusLabelIndex case numbers.
 * getStatusIcon and getStatusColor are public and can be called on their own.
 */
package app.messages3;

import android.net.Uri;

import app.auth2.AvatarColors;
import app.auth2.DateDefaults;
import app.auth2.SmartDateTime;
import app.entity.serializers.MessageStatusLookup;
import app.util.MediaParser;


import com.obbefen.app.core.entity.Media;
import com.obbefen.app.core.entity.Message;
import com.obbefen.app.core.entity.MessageStatus;
import com.obbefen.app.core.entity.StatusLabel;
import com.obbefen.app.core.entity.TimeFormat;
import com.obbefen.app.messages.MessageUiState;

import kotlin.text.StringsKt;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

public final class MessageMapper {
    public static MessageUiState toUiState(final Message message) {
        Intrinsics.checkNotNullParameter(message, "message");
        String text = message.getText();
        if (text == null) {
            text = "";
        }
        // Null text has already become "", so the parser always receives a string; when it finds
        // media, the description becomes the file name followed by a short media description in
        // parentheses.
        Media media = MediaParser.parseMedia(text);
        String description;
        if (media != null) {
            description = media.getFileName() + " (" + MediaParser.describe(media) + ")";
        } else {
            description = message.getText();
            if (description == null) {
                description = "";
            }
        }
        String delivered = null;
        if (message.getNumbersCount() != null) {
            Integer numbersCount = message.getNumbersCount();
            Intrinsics.checkNotNull(numbersCount);
            // A percentage appears only when there is more than one recipient, and integer
            // division rounds it down: 2 delivered out of 3 gives 200 / 3 = 66, shown as "66%". A
            // null delivered count counts as 0, which shows "0%".
            if (numbersCount.intValue() > 1) {
                Integer deliveredCount = message.getDeliveredCount();
                int percent = (deliveredCount != null ? deliveredCount.intValue() : 0) * 100;
                Integer numbersCount1 = message.getNumbersCount();
                Intrinsics.checkNotNull(numbersCount1);
                delivered = percent / numbersCount1.intValue() + "%";
            }
        }
        int id = message.getId();
        Integer sessionId = message.getSessionId();
        StringBuilder sb = new StringBuilder();
        String firstName = message.getFirstName();
        if (firstName == null) {
            firstName = "";
        }
        String lastName = message.getLastName();
        if (lastName == null) {
            lastName = "";
        }
        sb.append(firstName);
        sb.append(" ");
        sb.append(lastName);
        // Trimming turns two missing names (" ") into "", so the title falls through to the next
        // source.
        String title = StringsKt.trim((CharSequence) sb.toString()).toString();
        // Falls back in order to the contact, then the phone, then the receiver, each trimmed,
        // with null treated as "".
        if (title.length() == 0) {
            String contact = message.getContact();
            title = java.util.Objects.toString(contact != null ? StringsKt.trim((CharSequence) contact).toString() : null, "");
        }
        if (title.length() == 0) {
            String phone = message.getPhone();
            title = java.util.Objects.toString(phone != null ? StringsKt.trim((CharSequence) phone).toString() : null, "");
        }
        if (title.length() == 0) {
            String receiver = message.getReceiver();
            title = java.util.Objects.toString(receiver != null ? StringsKt.trim((CharSequence) receiver).toString() : null, "");
        }
        Integer numbersCount2 = message.getNumbersCount();
        // A group send replaces any name with the count; 5 numbers gives "5 recipients".
        if (numbersCount2 != null && numbersCount2.intValue() > 1) {
            title = message.getNumbersCount() + " recipients";
        }
        TimeFormat timeFormat = DateDefaults.timeFormat;
        String messageTime = message.getMessageTime();
        if (messageTime == null) {
            messageTime = "";
        }
        SmartDateTime parseDateTime = new SmartDateTime(messageTime, null, null, 6);
        parseDateTime.withTime = true;
        String formatInput = parseDateTime.formatInput(null);
        Integer numbersCount3 = message.getNumbersCount();
        // For one recipient, the colour key is the contact id as a string, else the phone, else
        // ""; a group send always uses "". The tint on the next line follows the same rule.
        int accentColorFor = (numbersCount3 == null || numbersCount3.intValue() <= 1) ? message.getContactId() != null ? AvatarColors.accentColorFor(String.valueOf(message.getContactId())) : message.getPhone() != null ? AvatarColors.accentColorFor(message.getPhone()) : AvatarColors.accentColorFor("") : AvatarColors.accentColorFor("");
        Integer numbersCount4 = message.getNumbersCount();
        int tintColorFor = (numbersCount4 == null || numbersCount4.intValue() <= 1) ? message.getContactId() != null ? AvatarColors.tintColorFor(String.valueOf(message.getContactId())) : message.getPhone() != null ? AvatarColors.tintColorFor(message.getPhone()) : AvatarColors.tintColorFor("") : AvatarColors.tintColorFor("");
        Integer numbersCount5 = message.getNumbersCount();
        String initials;
        // Initials stay empty for group sends and for messages with no contact id; otherwise they
        // are built from "first last", with missing names taken as "".
        if (numbersCount5 != null && numbersCount5.intValue() > 1 || message.getContactId() == null) {
            initials = "";
        } else {
            String firstName1 = message.getFirstName();
            String lastName1 = message.getLastName();
            initials = util.InitialsKt.initials((firstName1 == null ? "" : firstName1) + " " + (lastName1 == null ? "" : lastName1));
        }
        String avatar = message.getAvatar();
        if (avatar == null) {
            avatar = "";
        } else if (!Uri.parse(avatar).isAbsolute()) {
            avatar = "https://my.messenger.example/".concat(avatar);
        }
        // Shows the phone icon when there is no contact id and the person icon when there is one;
        // for more than one recipient, the list icon wins.
        int icon = message.getContactId() == null ? R.drawable.ic_phone_24 : R.drawable.ic_person_24;
        Integer numbersCount6 = message.getNumbersCount();
        if (numbersCount6 != null && numbersCount6.intValue() > 1) {
            icon = R.drawable.ic_contact_list_24;
        }
        Integer statusIcon = getStatusIcon(message);
        Integer statusColor = getStatusColor(message);
        Integer numbersCount7 = message.getNumbersCount();
        String status = message.getStatus();
        return new MessageUiState(id, sessionId, title, description, formatInput, accentColorFor, tintColorFor, initials, avatar, icon, statusIcon, statusColor, delivered, numbersCount7, status);
    }

    /**
     * An unknown status code, or one with no label, gives the delivered icon. SENT (case 1) gives
     * the sent icon, FAILED (5) the failed icon and REJECTED (6) the rejected icon; any other
     * case, including a 0 entry, gives the delivered icon.
     */
    public static int getStatusIcon(Message message) {
        Intrinsics.checkNotNullParameter(message, "message");
        MessageStatus findStatusByCode = MessageStatusLookup.findStatusByCode(message.getStatus());
        StatusLabel statusLabel = findStatusByCode != null ? findStatusByCode.getStatusLabel() : null;
        if (statusLabel == null) {
            return R.drawable.ic_status_delivered_circle_13;
        }
        int i = StatusLabelIndex.$SwitchMap$com$obbefen$app$core$entity$StatusLabel[statusLabel.ordinal()];
        if (i == 1) {
            return R.drawable.ic_status_sent_circle_13;
        }
        if (i == 5) {
            return R.drawable.ic_status_failed_circle_13;
        }
        if (i != 6) {
            return R.drawable.ic_status_delivered_circle_13;
        }
        return R.drawable.ic_status_rejected_circle_13;
    }

    /**
     * Uses the same case mapping as getStatusIcon: SENT gives colorPrimary, FAILED red2, REJECTED
     * red3, and everything else, including no label, green1.
     */
    public static int getStatusColor(Message message) {
        Intrinsics.checkNotNullParameter(message, "message");
        MessageStatus findStatusByCode = MessageStatusLookup.findStatusByCode(message.getStatus());
        StatusLabel statusLabel = findStatusByCode != null ? findStatusByCode.getStatusLabel() : null;
        if (statusLabel == null) {
            return R.color.green1;
        }
        int i = StatusLabelIndex.$SwitchMap$com$obbefen$app$core$entity$StatusLabel[statusLabel.ordinal()];
        if (i == 1) {
            return R.color.colorPrimary;
        }
        if (i == 5) {
            return R.color.red2;
        }
        if (i != 6) {
            return R.color.green1;
        }
        return R.color.red3;
    }
}
