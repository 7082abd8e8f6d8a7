/*
 * Converts app entities, and lists of some of them, to and from JSON text through the format
 * returned by AppServices.getSettings(). Every writer maps null to null and otherwise encodes with
 * the entity's generated serializer, wrapped in ListSerializer for lists. Every reader maps null
 * or an empty string to null. All readers but deserializeAvatar decode through a nullable
 * serializer, so the stored text null also gives null. Malformed text is not caught here, so
 * decoding errors reach the caller.
 */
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

import kotlinx.serialization.builtins.BuiltinSerializersKt;

public final class JsonSerializers {
    /**
     * A null avatar gives null, not the JSON text null.
     */
    public static final String serializeAvatar(Avatar avatar) {
        return avatar != null ? AppServices.getSettings().encodeToString(Avatar.Companion.serializer(), avatar) : null;
    }

    public static final String serializeCountry(Country country) {
        return country != null ? AppServices.getSettings().encodeToString(Country.Companion.serializer(), country) : null;
    }

    /**
     * Decodes with the plain Avatar serializer, so non-empty input must hold an avatar object;
     * unlike the other readers, the text null is not read as a null avatar.
     */
    public static final Avatar deserializeAvatar(String string) {
        return string != null && string.length() != 0 ? (Avatar) AppServices.getSettings().decodeFromString(Avatar.Companion.serializer(), string) : null;
    }

    /**
     * getNullable lets the stored text null decode to a null Contact, just as a null or empty
     * string does.
     */
    public static final Contact deserializeContact(String string) {
        return string != null && string.length() != 0 ? (Contact) AppServices.getSettings().decodeFromString(BuiltinSerializersKt.getNullable(Contact.Companion.serializer()), string) : null;
    }

    /**
     * The result is an untyped List whose elements are CustomField. A stored "[]" gives an empty
     * list, not null.
     */
    public static final List deserializeCustomFields(String string) {
        return string != null && string.length() != 0 ? (List) AppServices.getSettings().decodeFromString(BuiltinSerializersKt.getNullable(BuiltinSerializersKt.ListSerializer(CustomField.Companion.serializer())), string) : null;
    }

    /**
     * Same rules as deserializeCustomFields, with ContactList elements: "[]" gives an empty list,
     * and null or "" gives null.
     */
    public static final List deserializeContactLists(String string) {
        return string != null && string.length() != 0 ? (List) AppServices.getSettings().decodeFromString(BuiltinSerializersKt.getNullable(BuiltinSerializersKt.ListSerializer(ContactList.Companion.serializer())), string) : null;
    }

    /**
     * Same rules again, with ContactNote elements.
     */
    public static final List deserializeContactNotes(String string) {
        return string != null && string.length() != 0 ? (List) AppServices.getSettings().decodeFromString(BuiltinSerializersKt.getNullable(BuiltinSerializersKt.ListSerializer(ContactNote.Companion.serializer())), string) : null;
    }

    public static final Country deserializeCountry(String string) {
        return string != null && string.length() != 0 ? (Country) AppServices.getSettings().decodeFromString(BuiltinSerializersKt.getNullable(Country.Companion.serializer()), string) : null;
    }

    public static final MessageSession deserializeMessageSession(String string) {
        return string != null && string.length() != 0 ? (MessageSession) AppServices.getSettings().decodeFromString(BuiltinSerializersKt.getNullable(MessageSession.Companion.serializer()), string) : null;
    }

    /**
     * ScheduledParam and ScheduledTextParam are nested in ScheduledMessage and have their own
     * companion serializers, so each needs its own reader and writer.
     */
    public static final ScheduledMessage.ScheduledParam deserializeScheduledParam(String string) {
        return string != null && string.length() != 0 ? (ScheduledMessage.ScheduledParam) AppServices.getSettings().decodeFromString(BuiltinSerializersKt.getNullable(ScheduledMessage.ScheduledParam.Companion.serializer()), string) : null;
    }

    public static final ScheduledMessage.ScheduledTextParam deserializeScheduledTextParam(String string) {
        return string != null && string.length() != 0 ? (ScheduledMessage.ScheduledTextParam) AppServices.getSettings().decodeFromString(BuiltinSerializersKt.getNullable(ScheduledMessage.ScheduledTextParam.Companion.serializer()), string) : null;
    }

    public static final User deserializeUser(String string) {
        return string != null && string.length() != 0 ? (User) AppServices.getSettings().decodeFromString(BuiltinSerializersKt.getNullable(User.Companion.serializer()), string) : null;
    }

    public static final String serializeUser(User user) {
        return user != null ? AppServices.getSettings().encodeToString(User.Companion.serializer(), user) : null;
    }

    public static final String serializeContact(Contact contact) {
        return contact != null ? AppServices.getSettings().encodeToString(Contact.Companion.serializer(), contact) : null;
    }

    /**
     * An empty list is written as "[]", which deserializeCustomFields reads back as an empty list
     * rather than null.
     */
    public static final String serializeCustomFields(List<CustomField> fields) {
        return fields != null ? AppServices.getSettings().encodeToString(BuiltinSerializersKt.ListSerializer(CustomField.Companion.serializer()), fields) : null;
    }

    public static final String serializeContactLists(List<ContactList> lists) {
        return lists != null ? AppServices.getSettings().encodeToString(BuiltinSerializersKt.ListSerializer(ContactList.Companion.serializer()), lists) : null;
    }

    public static final String serializeContactNotes(List<ContactNote> notes) {
        return notes != null ? AppServices.getSettings().encodeToString(BuiltinSerializersKt.ListSerializer(ContactNote.Companion.serializer()), notes) : null;
    }

    /**
     * Encodes with the non-nullable serializer; a null session is caught by the check before
     * encoding.
     */
    public static final String serializeMessageSession(MessageSession session) {
        return session != null ? AppServices.getSettings().encodeToString(MessageSession.Companion.serializer(), session) : null;
    }

    public static final String serializeScheduledParam(ScheduledMessage.ScheduledParam param) {
        return param != null ? AppServices.getSettings().encodeToString(ScheduledMessage.ScheduledParam.Companion.serializer(), param) : null;
    }

    public static final String serializeScheduledTextParam(ScheduledMessage.ScheduledTextParam param) {
        return param != null ? AppServices.getSettings().encodeToString(ScheduledMessage.ScheduledTextParam.Companion.serializer(), param) : null;
    }
}
