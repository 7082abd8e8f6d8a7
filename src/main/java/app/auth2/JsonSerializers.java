package app.auth2;

import com.obbefen.app.core.entity.Avatar;
import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.ContactList;
import com.obbefen.app.core.entity.ContactNote;
import com.obbefen.app.core.entity.Country;
import com.obbefen.app.core.entity.CustomField;
import com.obbefen.app.core.entity.MessageSession;
import com.obbefen.app.core.entity.ScheduledMessage;
import com.obbefen.app.core.entity.User;

import java.util.List;

import ke.a0_2;

/**
 * Converts entities to and from JSON strings with AppServices.json.
 */
public final class JsonSerializers {
    public static final String serializeAvatar(Avatar avatar) {
        // A null object gives a null string.
        return avatar != null ? a1.w_2.r(AppServices.json).b(Avatar.Companion.serializer(), avatar) : null;
    }

    public static final String serializeCountry(Country country) {
        return country != null ? a1.w_2.r(AppServices.json).b(Country.Companion.serializer(), country) : null;
    }

    public static final Avatar deserializeAvatar(String string) {
        // A null or empty string gives null and nothing is parsed.
        return string != null && string.length() != 0 ? (Avatar) a1.w_2.r(AppServices.json).a(Avatar.Companion.serializer(), string) : null;
    }

    public static final Contact deserializeContact(String string) {
        return string != null && string.length() != 0 ? (Contact) a1.w_2.r(AppServices.json).a(a0_2.j(Contact.Companion.serializer()), string) : null;
    }

    public static final List deserializeCustomFields(String string) {
        // An empty string gives null rather than an empty list, so callers must handle null.
        return string != null && string.length() != 0 ? (List) a1.w_2.r(AppServices.json).a(a0_2.j(new we.d_2(CustomField.Companion.serializer(), 0)), string) : null;
    }

    public static final List deserializeContactLists(String string) {
        return string != null && string.length() != 0 ? (List) a1.w_2.r(AppServices.json).a(a0_2.j(new we.d_2(ContactList.Companion.serializer(), 0)), string) : null;
    }

    public static final List deserializeContactNotes(String string) {
        return string != null && string.length() != 0 ? (List) a1.w_2.r(AppServices.json).a(a0_2.j(new we.d_2(ContactNote.Companion.serializer(), 0)), string) : null;
    }

    public static final Country deserializeCountry(String string) {
        return string != null && string.length() != 0 ? (Country) a1.w_2.r(AppServices.json).a(a0_2.j(Country.Companion.serializer()), string) : null;
    }

    public static final MessageSession deserializeMessageSession(String string) {
        return string != null && string.length() != 0 ? (MessageSession) a1.w_2.r(AppServices.json).a(a0_2.j(MessageSession.Companion.serializer()), string) : null;
    }

    public static final ScheduledMessage.ScheduledParam deserializeScheduledParam(String string) {
        return string != null && string.length() != 0 ? (ScheduledMessage.ScheduledParam) a1.w_2.r(AppServices.json).a(a0_2.j(ScheduledMessage.ScheduledParam.Companion.serializer()), string) : null;
    }

    public static final ScheduledMessage.ScheduledTextParam deserializeScheduledTextParam(String string) {
        return string != null && string.length() != 0 ? (ScheduledMessage.ScheduledTextParam) a1.w_2.r(AppServices.json).a(a0_2.j(ScheduledMessage.ScheduledTextParam.Companion.serializer()), string) : null;
    }

    public static final User deserializeUser(String string) {
        return string != null && string.length() != 0 ? (User) a1.w_2.r(AppServices.json).a(a0_2.j(User.Companion.serializer()), string) : null;
    }

    public static final String serializeUser(User user) {
        // A null user gives a null string, as in the other serialize methods.
        return user != null ? a1.w_2.r(AppServices.json).b(User.Companion.serializer(), user) : null;
    }
}
