/*
 * Turns each entity of one kind into a row write: Room's EntityInsertionAdapter builds its
 * statement from createQuery, then calls bind for each entity inserted. Both methods switch on the
 * same kind, and their placeholder positions must line up column for column, so a change to one
 * switch needs the same change in the other. Nullable values go through text, number and flag,
 * which write SQL NULL instead of failing, and nested objects become JSON strings through
 * JsonSerializers before binding. Any kind other than 0–7 and 10 reaches default in both switches
 * and writes contact_lists.
 */
package app.work.store;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.auth2.JsonSerializers;

import com.obbefen.app.core.entity.Chat;
import com.obbefen.app.core.entity.ChatMessage;
import com.obbefen.app.core.entity.ChatMessagesRemoteKey;
import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.ContactList;
import com.obbefen.app.core.entity.ContactNote;
import com.obbefen.app.core.entity.CustomField;
import com.obbefen.app.core.entity.Message;
import com.obbefen.app.core.entity.ScheduledMessage;
import com.obbefen.app.core.entity.Template;

/**
 * The insert-or-replace adapter of one table, chosen by kind: 0 chat_messages, 1
 * chat_messages_remote_keys, 2 contact_notes, 3 messages, 4 scheduled_messages, 5 tags, 6
 * templates, 7 chats, 10 contacts, 11 contact_lists. Nested objects are stored as JSON text, as
 * the readers expect.
 */
public final class ContactLookupCallable extends EntityInsertionAdapter<Object> {
    /**
     * Fixed at construction, so every statement this adapter prepares and every bind it performs
     * target the same table; it also decides which entity class bind casts to.
     */
    public final int kind;
    public final Object owner;

    /**
     * The database goes to EntityInsertionAdapter, which uses it to prepare the statement built
     * from createQuery.
     */
    public ContactLookupCallable(Object owner, RoomDatabase database, int kind) {
        super(database);
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Each string names its columns in order with one placeholder per column; with INSERT OR
     * REPLACE, a row that collides with an existing key is deleted and the new one written, so
     * storing a server object again overwrites it instead of failing.
     */
    @Override
    public String createQuery() {
        switch (kind) {
            case 0:
                // Fourteen columns and fourteen placeholders; bind case 0 fills positions 1 to 14
                // in this order, e.g. tempUuid is 3 and scheduleId is 14.
                return "INSERT OR REPLACE INTO `chat_messages` (`id`,`chatId`,`tempUuid`,`direction`,`sender`,`messageTime`,`text`,`receiver`,`status`,`firstName`,`lastName`,`sessionId`,`type`,`scheduleId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 1:
                // Two columns: chatId at 1 and nextKey at 2, matching bind case 1.
                return "INSERT OR REPLACE INTO `chat_messages_remote_keys` (`chatId`,`nextKey`) VALUES (?,?)";
            case 2:
                return "INSERT OR REPLACE INTO `contact_notes` (`id`,`note`,`user`,`contactId`,`createdAt`) VALUES (?,?,?,?,?)";
            case 3:
                // Twenty-two columns; price at 14 is the only real-valued one and is bound with
                // bindDouble.
                return "INSERT OR REPLACE INTO `messages` (`id`,`receiver`,`sessionId`,`phone`,`text`,`messageTime`,`firstName`,`lastName`,`status`,`contact`,`country`,`contactId`,`sender`,`price`,`partsCount`,`deleted`,`charset`,`charsetLabel`,`avatar`,`direction`,`numbersCount`,`deliveredCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 4:
                // Seventeen columns; session, parameters and textParameters at 4 to 6 hold JSON
                // text.
                return "INSERT OR REPLACE INTO `scheduled_messages` (`id`,`nextSend`,`rrule`,`session`,`parameters`,`textParameters`,`contactName`,`avatar`,`lastSent`,`createdAt`,`type`,`summary`,`firstOccurrence`,`lastOccurrence`,`timezone`,`completed`,`recipientsCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 5:
                return "INSERT OR REPLACE INTO `tags` (`id`,`name`,`value`,`createdAt`,`isDefault`) VALUES (?,?,?,?,?)";
            case 6:
                return "INSERT OR REPLACE INTO `templates` (`id`,`name`,`content`,`lastModified`) VALUES (?,?,?,?)";
            case 7:
                // `from` must stay backquoted because FROM is an SQL keyword.
                return "INSERT OR REPLACE INTO `chats` (`id`,`originalId`,`phone`,`contact`,`unsubscribedContactId`,`unread`,`updatedAt`,`status`,`mute`,`lastMessage`,`direction`,`from`,`mutedUntil`,`timeLeftMute`,`pinned`,`country`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            case 10:
                return "INSERT OR REPLACE INTO `contacts` (`key`,`id`,`firstName`,`lastName`,`email`,`phone`,`companyName`,`favorited`,`blocked`,`country`,`customFields`,`user`,`lists`,`phoneType`,`avatar`,`notes`,`shared`,`reason`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            default:
                // Reached by kind 11 and by every kind without its own case.
                return "INSERT OR REPLACE INTO `contact_lists` (`id`,`name`,`user`,`avatar`,`description`,`membersCount`,`service`,`shared`,`favorited`,`isDefault`,`isMine`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
        }
    }

    /**
     * Casts entity to the class its kind stores; an object of another class throws
     * ClassCastException before anything is bound. Positions are 1-based, as SQLite placeholders
     * are.
     */
    @Override
    public void bind(SupportSQLiteStatement statement, Object entity) {
        switch (kind) {
            case 0: {
                ChatMessage m = (ChatMessage) entity;
                // id, chatId and sessionId are bound straight with bindLong, so those columns
                // never get NULL; the other fields may be null and go through a helper.
                statement.bindLong(1, m.getId());
                statement.bindLong(2, m.getChatId());
                text(statement, 3, m.getTempUuid());
                text(statement, 4, m.getDirection());
                text(statement, 5, m.getSender());
                text(statement, 6, m.getMessageTime());
                text(statement, 7, m.getText());
                text(statement, 8, m.getReceiver());
                text(statement, 9, m.getStatus());
                text(statement, 10, m.getFirstName());
                text(statement, 11, m.getLastName());
                statement.bindLong(12, m.getSessionId());
                text(statement, 13, m.getType());
                // scheduleId is an Integer, so a message with no schedule stores NULL rather than
                // 0.
                number(statement, 14, m.getScheduleId());
                return;
            }
            case 1: {
                ChatMessagesRemoteKey key = (ChatMessagesRemoteKey) entity;
                statement.bindLong(1, key.getChatId());
                // A null nextKey is stored as NULL, which keeps it apart from a real key of 0.
                number(statement, 2, key.getNextKey());
                return;
            }
            case 2: {
                ContactNote note = (ContactNote) entity;
                statement.bindLong(1, note.getId());
                text(statement, 2, note.getNote());
                text(statement, 3, JsonSerializers.serializeUser(note.getUser()));
                number(statement, 4, note.getContactId());
                text(statement, 5, note.getCreatedAt());
                return;
            }
            case 3: {
                Message m = (Message) entity;
                statement.bindLong(1, m.getId());
                text(statement, 2, m.getReceiver());
                number(statement, 3, m.getSessionId());
                text(statement, 4, m.getPhone());
                text(statement, 5, m.getText());
                text(statement, 6, m.getMessageTime());
                text(statement, 7, m.getFirstName());
                text(statement, 8, m.getLastName());
                text(statement, 9, m.getStatus());
                text(statement, 10, m.getContact());
                text(statement, 11, m.getCountry());
                number(statement, 12, m.getContactId());
                text(statement, 13, m.getSender());
                // No helper takes a Double, so price gets its own null check; unboxing a null
                // price for bindDouble would throw.
                if (m.getPrice() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindDouble(14, m.getPrice());
                }
                number(statement, 15, m.getPartsCount());
                // deleted keeps three states: true as 1, false as 0, null as NULL.
                flag(statement, 16, m.getDeleted());
                text(statement, 17, m.getCharset());
                text(statement, 18, m.getCharsetLabel());
                text(statement, 19, m.getAvatar());
                text(statement, 20, m.getDirection());
                number(statement, 21, m.getNumbersCount());
                number(statement, 22, m.getDeliveredCount());
                return;
            }
            case 4: {
                ScheduledMessage s = (ScheduledMessage) entity;
                statement.bindLong(1, s.getId());
                text(statement, 2, s.getNextSend());
                text(statement, 3, s.getRrule());
                // session, parameters and textParameters are nested objects, each stored as one
                // JSON string in its own column.
                text(statement, 4, JsonSerializers.serializeMessageSession(s.getSession()));
                text(statement, 5, JsonSerializers.serializeScheduledParam(s.getParameters()));
                text(statement, 6, JsonSerializers.serializeScheduledTextParam(s.getTextParameters()));
                text(statement, 7, s.getContactName());
                text(statement, 8, s.getAvatar());
                text(statement, 9, s.getLastSent());
                text(statement, 10, s.getCreatedAt());
                text(statement, 11, s.getType());
                text(statement, 12, s.getSummary());
                text(statement, 13, s.getFirstOccurrence());
                text(statement, 14, s.getLastOccurrence());
                text(statement, 15, s.getTimezone());
                flag(statement, 16, s.getCompleted());
                number(statement, 17, s.getRecipientsCount());
                return;
            }
            case 5: {
                CustomField field = (CustomField) entity;
                statement.bindLong(1, field.getId());
                text(statement, 2, field.getName());
                text(statement, 3, field.getValue());
                text(statement, 4, field.getCreatedAt());
                // isDefault is a plain boolean here, so it is written as 1 or 0 with no null case;
                // a contact's shared at 17 is handled the same way.
                statement.bindLong(5, field.isDefault() ? 1L : 0L);
                return;
            }
            case 6: {
                Template template = (Template) entity;
                statement.bindLong(1, template.getId());
                text(statement, 2, template.getName());
                text(statement, 3, template.getContent());
                text(statement, 4, template.getLastModified());
                return;
            }
            case 7: {
                Chat chat = (Chat) entity;
                statement.bindLong(1, chat.getId());
                number(statement, 2, chat.getOriginalId());
                text(statement, 3, chat.getPhone());
                // The chat's nested contact and country go in as JSON strings at 4 and 16.
                text(statement, 4, JsonSerializers.serializeContact(chat.getContact()));
                number(statement, 5, chat.getUnsubscribedContactId());
                number(statement, 6, chat.getUnread());
                text(statement, 7, chat.getUpdatedAt());
                text(statement, 8, chat.getStatus());
                number(statement, 9, chat.getMute());
                text(statement, 10, chat.getLastMessage());
                text(statement, 11, chat.getDirection());
                text(statement, 12, chat.getFrom());
                text(statement, 13, chat.getMutedUntil());
                number(statement, 14, chat.getTimeLeftMute());
                flag(statement, 15, chat.getPinned());
                text(statement, 16, JsonSerializers.serializeCountry(chat.getCountry()));
                return;
            }
            case 10: {
                Contact contact = (Contact) entity;
                // key comes first and may be null; id at 2 is bound as a plain long.
                number(statement, 1, contact.getKey());
                statement.bindLong(2, contact.getId());
                text(statement, 3, contact.getFirstName());
                text(statement, 4, contact.getLastName());
                text(statement, 5, contact.getEmail());
                text(statement, 6, contact.getPhone());
                text(statement, 7, contact.getCompanyName());
                flag(statement, 8, contact.getFavorited());
                flag(statement, 9, contact.getBlocked());
                text(statement, 10, JsonSerializers.serializeCountry(contact.getCountry()));
                text(statement, 11, JsonSerializers.serializeCustomFields(contact.getCustomFields()));
                text(statement, 12, JsonSerializers.serializeUser(contact.getUser()));
                // Custom fields, user, lists, avatar and notes each become one JSON column, so a
                // change to any of them rewrites the whole contact row.
                text(statement, 13, JsonSerializers.serializeContactLists(contact.getLists()));
                text(statement, 14, contact.getPhoneType());
                text(statement, 15, JsonSerializers.serializeAvatar(contact.getAvatar()));
                text(statement, 16, JsonSerializers.serializeContactNotes(contact.getNotes()));
                statement.bindLong(17, contact.getShared() ? 1L : 0L);
                text(statement, 18, contact.getReason());
                return;
            }
            // Needs no return because it is the last branch; the cast to ContactList applies to
            // kind 11 and to any unlisted kind.
            default: {
                ContactList list = (ContactList) entity;
                statement.bindLong(1, list.getId());
                text(statement, 2, list.getName());
                text(statement, 3, JsonSerializers.serializeUser(list.getUser()));
                text(statement, 4, JsonSerializers.serializeAvatar(list.getAvatar()));
                text(statement, 5, list.getDescription());
                number(statement, 6, list.getMembersCount());
                flag(statement, 7, list.getService());
                flag(statement, 8, list.getShared());
                flag(statement, 9, list.getFavorited());
                flag(statement, 10, list.isDefault());
                flag(statement, 11, list.isMine());
            }
        }
    }

    /**
     * Used by every case for String columns: null becomes SQL NULL, and any other value is bound
     * as text.
     */
    private static void text(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * The Integer is unboxed and widened to long, e.g. 42 binds as 42L; null becomes NULL, never
     * 0.
     */
    private static void number(SupportSQLiteStatement statement, int index, Integer value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value);
        }
    }

    /** true is stored as 1 and false as 0; the readers turn any non-zero value into true. */
    private static void flag(SupportSQLiteStatement statement, int index, Boolean value) {
        // Checked first because unboxing a null Boolean in the ternary would throw
        // NullPointerException.
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindLong(index, value ? 1L : 0L);
        }
    }
}
