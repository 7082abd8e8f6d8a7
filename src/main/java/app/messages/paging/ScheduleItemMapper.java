/*
 * Turns one ScheduledMessage into the ScheduleItemUiState that a list row shows. It derives the
 * description from the message text or from an attached media file, the date from the last send
 * time, two avatar colors from the recipients, initials from the contact name, an avatar URL, and
 * a fallback icon. Every nullable field of the message falls back to an empty value, so the
 * mapping does not fail on sparse data.
 */
package app.messages.paging;

import android.net.Uri;

import app.auth2.AvatarColors;
import app.auth2.DateDefaults;
import app.auth2.SmartDateTime;
import app.util.MediaParser;

import com.obbefen.app.core.entity.Media;
import com.obbefen.app.core.entity.ScheduledMessage;
import com.obbefen.app.core.entity.ScheduledMessageUtils;
import com.obbefen.app.core.entity.TimeFormat;
import com.obbefen.app.messages.schedules.ScheduleItemUiState;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import obbefen.com.textmagicmessenger.R;

/**
 * Runs as a suspend function over a single message, but its body never suspends.
 */
public final class ScheduleItemMapper extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The message being mapped, set by create and read once by invokeSuspend.
     */
    public Object message;

    public ScheduleItemMapper(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Binds the message to a fresh instance and runs it synchronously, so the result is the
        // finished ScheduleItemUiState.
        return ((ScheduleItemMapper) create((ScheduledMessage) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ScheduleItemMapper scheduleItemMapper = new ScheduleItemMapper(2, continuation);
        scheduleItemMapper.message = obj;
        return scheduleItemMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        ScheduledMessage message = (ScheduledMessage) this.message;
        ScheduledMessage.ScheduledParam parameters = message.getParameters();
        String avatarUrl = "";
        String text;
        // A message with no parameters or no text is treated as having the empty text.
        if (parameters == null || (text = parameters.getText()) == null) {
            text = "";
        }
        Media media = MediaParser.parseMedia(text);
        String description;
        if (media != null) {
            // If the text carries media, the row shows the file name followed by the media
            // description in parentheses; otherwise the raw text is shown.
            description = media.getFileName() + " (" + MediaParser.describe(media) + ")";
        } else {
            ScheduledMessage.ScheduledParam textParameters = message.getParameters();
            if (textParameters != null) {
                description = textParameters.getText();
                if (description == null) {
                    description = "";
                }
            } else {
                description = "";
            }
        }
        TimeFormat timeFormat = DateDefaults.timeFormat;
        String lastSent = message.getLastSent();
        // A missing last-sent time is formatted from the empty string, so the row's date always
        // goes through the same formatter.
        SmartDateTime sentDate = new SmartDateTime(lastSent == null ? "" : lastSent, null, null, 6);
        String date = sentDate.formatInput(null);
        int id = message.getId();
        String contactName = message.getContactName();
        if (contactName == null) {
            contactName = "";
        }
        ScheduledMessage.ScheduledParam contactsParameters = message.getParameters();
        List fallback = kotlin.collections.CollectionsKt.emptyList();
        ScheduledMessage.ScheduledParam.RecipientData contactsRecipients;
        List contacts;
        // Each step of the chain may be null, and any null gives the shared empty list.
        if (contactsParameters == null || (contactsRecipients = contactsParameters.getRecipients()) == null
                || (contacts = contactsRecipients.getContacts()) == null) {
            contacts = fallback;
        }
        ScheduledMessage.ScheduledParam numbersParameters = message.getParameters();
        ScheduledMessage.ScheduledParam.RecipientData numbersRecipients;
        List numbers;
        if (numbersParameters == null || (numbersRecipients = numbersParameters.getRecipients()) == null
                || (numbers = numbersRecipients.getNumbers()) == null) {
            numbers = fallback;
        }
        ScheduledMessage.ScheduledParam groupsParameters = message.getParameters();
        ScheduledMessage.ScheduledParam.RecipientData groupsRecipients;
        Collection groups;
        if (groupsParameters == null || (groupsRecipients = groupsParameters.getRecipients()) == null
                || (groups = groupsRecipients.getGroups()) == null) {
            groups = fallback;
        }
        // A single contact or number gets its own color; anything else uses the empty key.
        int color;
        // A single contact wins over a single number. For example, contacts [42] with numbers
        // ["x"] uses the key "42"; contacts [] with numbers ["x"] uses "x"; two contacts, or any
        // group at all, fall to the else branch.
        if (contacts.size() <= 1 && numbers.size() <= 1 && groups.isEmpty()) {
            String colorKey;
            if (contacts.size() == 1) {
                // Contact entries are numeric ids, turned into their decimal string to form the
                // key.
                colorKey = String.valueOf(((Number) contacts.get(0)).intValue());
                color = AvatarColors.accentColorFor(colorKey);
            } else if (numbers.size() != 1) {
                color = AvatarColors.accentColorFor("");
            } else {
                colorKey = (String) numbers.get(0);
                color = AvatarColors.accentColorFor(colorKey);
            }
        } else {
            color = AvatarColors.accentColorFor("");
        }
        // The recipient lists are read again for the lighter tint, with the same fallbacks as
        // above.
        ScheduledMessage.ScheduledParam lightContactsParameters = message.getParameters();
        ScheduledMessage.ScheduledParam.RecipientData lightContactsRecipients;
        List lightContacts;
        if (lightContactsParameters == null || (lightContactsRecipients = lightContactsParameters.getRecipients()) == null
                || (lightContacts = lightContactsRecipients.getContacts()) == null) {
            lightContacts = fallback;
        }
        ScheduledMessage.ScheduledParam lightNumbersParameters = message.getParameters();
        ScheduledMessage.ScheduledParam.RecipientData lightNumbersRecipients;
        List lightNumbers;
        if (lightNumbersParameters == null || (lightNumbersRecipients = lightNumbersParameters.getRecipients()) == null
                || (lightNumbers = lightNumbersRecipients.getNumbers()) == null) {
            lightNumbers = fallback;
        }
        ScheduledMessage.ScheduledParam lightGroupsParameters = message.getParameters();
        ScheduledMessage.ScheduledParam.RecipientData lightGroupsRecipients;
        Collection lightGroups;
        if (lightGroupsParameters == null || (lightGroupsRecipients = lightGroupsParameters.getRecipients()) == null
                || (lightGroups = lightGroupsRecipients.getGroups()) == null) {
            lightGroups = fallback;
        }
        int colorLight;
        // Same choice of key as for color, but resolved through tintColorFor, so the dark and
        // light colors of a row come from the same key.
        if (lightContacts.size() <= 1 && lightNumbers.size() <= 1 && lightGroups.isEmpty()) {
            String colorKey;
            if (lightContacts.size() == 1) {
                colorKey = String.valueOf(((Number) lightContacts.get(0)).intValue());
                colorLight = AvatarColors.tintColorFor(colorKey);
            } else if (lightNumbers.size() != 1) {
                colorLight = AvatarColors.tintColorFor("");
            } else {
                colorKey = (String) lightNumbers.get(0);
                colorLight = AvatarColors.tintColorFor(colorKey);
            }
        } else {
            colorLight = AvatarColors.tintColorFor("");
        }
        // A contact name that parses as a number gets no initials.
        String initials;
        // Messages to several recipients never get initials.
        if (!ScheduledMessageUtils.hasMultipleRecipients(message)) {
            String nameToCheck = message.getContactName();
            if ((nameToCheck != null ? kotlin.text.StringsKt.toIntOrNull(nameToCheck) : null) == null) {
                String nameForFallback = message.getContactName();
                String firstName;
                if (nameForFallback != null && nameForFallback.length() != 0) {
                    firstName = message.getContactName();
                } else {
                    // An empty or missing name falls back to a single space.
                    firstName = " ";
                }
                String nameToSplit = message.getContactName();
                // Splitting on spaces: "Ann Lee Smith" gives the parts Ann and Lee, so the
                // initials come from "Ann Lee"; a name with no space, such as "Bob", gives a
                // single part.
                List nameParts = kotlin.text.StringsKt.split(nameToSplit == null ? "" : nameToSplit, new String[]{" "}, false, 0);
                String lastName;
                if (nameParts.size() > 1) {
                    firstName = (String) nameParts.get(0);
                    lastName = (String) nameParts.get(1);
                } else {
                    // With one part, the whole name stands in for both halves, so "Bob" becomes
                    // "Bob Bob".
                    lastName = firstName;
                }
                initials = util.InitialsKt.initials((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName));
            } else {
                initials = "";
            }
        } else {
            initials = "";
        }
        // Relative avatar paths are resolved against the web host.
        if (message.getAvatar() == null) {
            // A missing avatar gives a null URL rather than the empty string set above.
            avatarUrl = null;
        } else {
            String avatar = message.getAvatar();
            if (avatar != null) {
                // Absolute URIs are kept as they are.
                avatarUrl = Uri.parse(avatar).isAbsolute() ? avatar : "https://app.example/".concat(avatar);
            }
        }
        int iconRes;
        if (ScheduledMessageUtils.hasMultipleRecipients(message)) {
            // Several recipients always show the list icon, whatever the recipients are.
            iconRes = R.drawable.ic_contact_list_24;
        } else {
            ScheduledMessage.ScheduledParam iconParameters = message.getParameters();
            ScheduledMessage.ScheduledParam.RecipientData iconRecipients;
            Collection iconContacts;
            if (iconParameters == null || (iconRecipients = iconParameters.getRecipients()) == null
                    || (iconContacts = iconRecipients.getContacts()) == null) {
                iconContacts = fallback;
            }
            boolean hasContacts = !iconContacts.isEmpty();
            // A single recipient shows the person icon by default, which also covers a message
            // with no recipients at all.
            iconRes = R.drawable.ic_person_24;
            if (!hasContacts) {
                ScheduledMessage.ScheduledParam numberParameters = message.getParameters();
                if (numberParameters != null) {
                    ScheduledMessage.ScheduledParam.RecipientData numberRecipients = numberParameters.getRecipients();
                    if (numberRecipients != null) {
                        List<String> recipientNumbers = numberRecipients.getNumbers();
                        if (recipientNumbers != null) {
                            // The shared empty list is replaced by the numbers list, which is only
                            // read by the emptiness check below.
                            fallback = recipientNumbers;
                        }
                    }
                }
                if (!fallback.isEmpty()) {
                    // The phone icon appears only when there are no contacts and at least one
                    // number.
                    iconRes = R.drawable.ic_phone_24;
                }
            }
        }
        return new ScheduleItemUiState(id, contactName, description, date, color, colorLight, initials, avatarUrl, iconRes);
    }
}
