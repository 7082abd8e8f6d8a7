/*
 * Holds the SQLite table and column names as string constants, with one nested class per table.
 * Column names used by several tables are declared once as private constants at the top. Each
 * nested class re-exports them under its own public names, so the shared spelling lives in one
 * place. Every value is a compile-time constant, so Java copies it into each class that reads it,
 * and those classes must be recompiled after a change. The nested classes hold no state and define
 * no methods.
 */
package obbefen.com.textmagicmessenger.db;

public abstract class TableNames {
    /**
     * Shared column names are private, so code outside this file reaches them only through the
     * nested table classes that alias them.
     */
    private static final String ID = "id";
    private static final String APP_USER_ID = "app_user_id";
    /**
     * Distinct from APP_USER_ID: ContactTable, NoteTable, UserTable and ListTable each carry both
     * columns, and HistoryMessageTable spells user_id as its own literal.
     */
    private static final String USER_ID = "user_id";
    private static final String LIST_ID = "list_id";
    private static final String CONTACTS = "contacts";
    private static final String AVATAR = "avatar";
    private static final String PHONE = "phone";
    private static final String MESSAGE_ID="message_id";
    private static final String CHAT_ID="chat_id";
    private static final String STATUS="status";
    private static final String SENDER="sender";
    private static final String RECEIVER="receiver";
    private static final String TEXT="text";
    private static final String DIRECTION="direction";
    private static final String FIRST_NAME="first_name";
    private static final String LAST_NAME="last_name";
    /**
     * The value is camelCase, unlike most shared names, and is used by MessagesTable and
     * HistoryMessageTable.
     */
    private static final String PARTS_COUNT="partsCount";
    private static final String COUNTRY_NAME="country_name";
    private static final String CHARSET="charset";
    /**
     * The constant is called IMAGE_URL, but the column is just image; ChatsTable, ContactTable,
     * UserTable and ListTable all reuse this name.
     */
    private static final String IMAGE_URL="image";
    private static final String MESSAGE_TIME="message_time";
    private static final String DELETED="deleted";
    private static final String COUNTRY_ID="country_id";
    private static final String CONTACT_ID="contact_id";
    private static final String FAVORITE ="favorite";
    private static final String EMAIL="email";
    /**
     * Snake_case created_at, used by NoteTable and both custom-field tables. ScheduledTable
     * declares its own createdAt instead, so the two constants name different columns.
     */
    private static final String CREATED_AT ="created_at";
    private static final String UPDATED_AT ="updated_at";
    /**
     * CONTACTS, NUMBERS and GROUPS are read only by ScheduledTable and DraftsTable.
     */
    private static final String NUMBERS = "numbers";
    private static final String GROUPS = "groups";
    /**
     * Aliased by ChatMessageTable, MessagesTable and HistoryMessageTable; ScheduledTable.SESSION
     * is a separate column named session.
     */
    private static final String SESSION_ID="session_id";
    private static final String ENTITY_ID = "entity_id";
    private static final String NAME="name";
    /**
     * Unlike the other shared names, these two are public, so they can be read directly as
     * TableNames.TIMEZONE_ID and TableNames.TIMEZONE as well as through the table classes that
     * alias them.
     */
    public static final String TIMEZONE_ID="timezone_id";
    public static final String TIMEZONE="timezone";

    /**
     * Columns of the chat list table. The abstract modifier only keeps this constants holder from
     * being created with new.
     */
    public abstract static class ChatsTable{
        public static final String TABLE_NAME = "chats_table";
        /**
         * Names are qualified with TableNames because each nested class declares fields with the
         * same names, which shadow the outer ones; an unqualified ID = ID would refer to the field
         * itself and not compile.
         */
        public static final String ID = TableNames.ID;
        public static final String APP_USER_ID = TableNames.APP_USER_ID;
        /**
         * Written as a literal, yet it equals TableNames.CHAT_ID, so both constants name the same
         * column. Changing only one would make them name different columns.
         */
        public static final String CHAT_ID = "chat_id";
        public static final String FROM_NUMBER = "from_number";
        public static final String COUNTRY_ID = TableNames.COUNTRY_ID;
        public static final String COUNTRY_NAME = TableNames.COUNTRY_NAME;
        public static final String UNSUBSCRIBED_CONTACT_ID = "unsubscribed_contact_id";
        public static final String DIRECTION = TableNames.DIRECTION;
        public static final String LAST_MESSAGE = "last_message";
        public static final String STATUS = TableNames.STATUS;
        public static final String UNREAD = "unread";
        public static final String RECIPIENTS_TOTAL = "recipients_total";
        public static final String CONTACT_ID = TableNames.CONTACT_ID;
        /**
         * In Java these carry a CONTACT_ prefix, but the values are the plain first_name,
         * last_name and image columns used by other tables.
         */
        public static final String CONTACT_FIRST_NAME = TableNames.FIRST_NAME;
        public static final String CONTACT_LAST_NAME = TableNames.LAST_NAME;
        public static final String CONTACT_IMAGE_URL = TableNames.IMAGE_URL;
        public static final String PHONE = TableNames.PHONE;
        public static final String UPDATED_AT = TableNames.UPDATED_AT;
        /**
         * The pin and mute columns appear only in this table.
         */
        public static final String PINNED = "pinned";
        public static final String MUTE = "mute";
        public static final String MUTED_UNTIL = "muted_until";
        public static final String TIME_LEFT_MUTE = "time_left_mute";
    }

    /**
     * The class name and the table name differ: the table is chat_dialog_table.
     */
    public abstract static class ChatFirstPopupTable{
        public static final String TABLE_NAME = "chat_dialog_table";
        public static final String ID = TableNames.ID;
        public static final String CHAT_ID = TableNames.CHAT_ID;
        public static final String STATUS = TableNames.STATUS;
    }

    /**
     * Shares most message columns with MessagesTable, but adds CHAT_ID and DIRECTION and has no
     * price, charset or deleted column.
     */
    public abstract static class ChatMessageTable{
        public static final String TABLE_NAME = "chat_message_table";
        public static final String ID = TableNames.ID;
        public static final String APP_USER_ID = TableNames.APP_USER_ID;
        public static final String CHAT_ID = TableNames.CHAT_ID;
        public static final String MESSAGE_ID = TableNames.MESSAGE_ID;
        public static final String STATUS = TableNames.STATUS;
        public static final String SENDER = TableNames.SENDER;
        public static final String RECEIVER = TableNames.RECEIVER;
        public static final String TEXT = TableNames.TEXT;
        public static final String DIRECTION = TableNames.DIRECTION;
        public static final String FIRST_NAME = TableNames.FIRST_NAME;
        public static final String LAST_NAME = TableNames.LAST_NAME;
        public static final String SESSION_ID = TableNames.SESSION_ID;
        public static final String MESSAGE_TIME = TableNames.MESSAGE_TIME;
    }

    public abstract static class MessagesTable{
        public static final String TABLE_NAME = "messages_table";
        public static final String ID = TableNames.ID;
        public static final String APP_USER_ID = TableNames.APP_USER_ID;
        public static final String MESSAGE_ID = TableNames.MESSAGE_ID;
        public static final String STATUS = TableNames.STATUS;
        public static final String SENDER = TableNames.SENDER;
        public static final String RECEIVER = TableNames.RECEIVER;
        public static final String TEXT = TableNames.TEXT;
        public static final String PARTS_COUNT = TableNames.PARTS_COUNT;
        /**
         * The Java name COUNTRY maps to the country_name column, as it does in
         * HistoryMessageTable.
         */
        public static final String COUNTRY = TableNames.COUNTRY_NAME;
        public static final String CHARSET = TableNames.CHARSET;
        public static final String CHARSET_LABEL = "charsetLabel";
        public static final String PRICE = "price";
        public static final String AVATAR = TableNames.AVATAR;
        public static final String CONTACT_ID = TableNames.CONTACT_ID;
        public static final String MESSAGE_TIME = TableNames.MESSAGE_TIME;
        public static final String FIRST_NAME = TableNames.FIRST_NAME;
        public static final String LAST_NAME = TableNames.LAST_NAME;
        public static final String SESSION_ID = TableNames.SESSION_ID;
        /**
         * MessagesTable is the only table here that declares a deleted column.
         */
        public static final String DELETED = TableNames.DELETED;
    }

    /**
     * Its own columns COUNT, CODE and PARENT_ID are literals that no other table shares.
     */
    public abstract static class DestinationCountryTable{
        public static final String TABLE_NAME = "country_table";
        public static final String ID = TableNames.ID;
        public static final String APP_USER_ID = TableNames.APP_USER_ID;
        public static final String COUNT = "count";
        public static final String CODE = "code";
        public static final String PARENT_ID = "parent_id";
    }

    /**
     * ENTITY_TYPE, PRIMARY_LABEL and SECONDARY_LABEL are camelCase values, while ENTITY_ID uses
     * the shared snake_case entity_id.
     */
    public abstract static class FavoritesTable{
        public static final String TABLE_NAME = "favorites_table";
        public static final String ID = TableNames.ID;
        public static final String APP_USER_ID = TableNames.APP_USER_ID;
        public static final String ENTITY_TYPE = "entityType";
        public static final String ENTITY_ID = TableNames.ENTITY_ID;
        public static final String AVATAR = TableNames.AVATAR;
        public static final String PRIMARY_LABEL = "primaryLabel";
        public static final String SECONDARY_LABEL = "secondaryLabel";
    }

    /**
     * Column set shared by the three page tables below through inheritance. Static fields are
     * inherited, so FavoritesPageTable.PAGE resolves to the page constant here. Unlike most table
     * classes, this one is not abstract and has no TABLE_NAME of its own.
     */
    public static class BasePageTable{
        public static final String ID = TableNames.ID;
        public static final String APP_USER_ID = TableNames.APP_USER_ID;
        public static final String PAGE = "page";
        public static final String DATA = "data";
    }

    /**
     * Adds only TABLE_NAME; the remaining names come from BasePageTable. A subclass that needed a
     * different value for a column would have to hide the inherited field by declaring it again.
     */
    public abstract static class FavoritesPageTable extends BasePageTable{
        public static final String TABLE_NAME = "favorites_page_table";
    }

    public abstract static class ContactsPageTable extends BasePageTable{
        public static final String TABLE_NAME = "contacts_page_table";
    }

    public abstract static class ListsPageTable extends BasePageTable{
        public static final String TABLE_NAME = "lista_page_table";
    }

    /**
     * Scheduled messages, whose column values are mostly camelCase or plain literals.
     */
    public abstract static class ScheduledTable{
        public static final String TABLE_NAME = "scheduled_table";
        public static final String ID = TableNames.ID;
        public static final String APP_USER_ID = TableNames.APP_USER_ID;

        public static final String SCHEDULED_ID = "scheduled_id";
        public static final String CREATED_AT = "createdAt";
        public static final String LAST_SENT = "lastSent";
        public static final String NEXT_SEND = "nextSend";
        public static final String SUMMARY = "summary";
        public static final String OCCUR_START = "occur_start";
        public static final String OCCUR_END = "occur_end";
        public static final String TEXT = TableNames.TEXT;
        public static final String CHARS = "chars";
        public static final String PARTS = "parts";
        public static final String SESSION = "session";
        public static final String TIMEZONE = TableNames.TIMEZONE;
        public static final String ENCODING = "encoding";
        /**
         * CONTACTS, NUMBERS and GROUPS reuse the shared names that DraftsTable also aliases, under
         * the Java names CONTACTS, PHONES and LISTS.
         */
        public static final String CONTACTS = TableNames.CONTACTS;
        public static final String NUMBERS = TableNames.NUMBERS;
        public static final String COUNTRIES = "countries";
        public static final String GROUPS = TableNames.GROUPS;
        public static final String AVATAR = TableNames.AVATAR;
        public static final String CONTACT_NAME = "contactName";
        public static final String TYPE = "type";
        public static final String COST = "cost";
        public static final String COMPLETED = "completed";
        public static final String R_RULE = "rrule";
    }

    /**
     * LAST_MODIFIED is camelCase. NAME reuses the shared name column, which the custom-field, list
     * and time-zone tables also use.
     */
    public abstract static class TemplateTable{
        public static final String TABLE_NAME = "template_table";
        public static final String ID = TableNames.ID;
        public static final String APP_USER_ID = TableNames.APP_USER_ID;

        public static final String TEMPLATE_ID = "template_id";
        public static final String NAME = TableNames.NAME;
        public static final String CONTENT = "content";
        public static final String LAST_MODIFIED = "lastModified";
    }

    /**
     * The class name and the table name differ: the table is sent_table. USER_ID and PHONE are
     * written as literals, but they equal the shared user_id and phone, so they give the same
     * column names as ContactTable.USER_ID and ContactTable.PHONE.
     */
    public abstract static class HistoryMessageTable{
        public static final String TABLE_NAME = "sent_table";
        public static final String ID = TableNames.ID;
        public static final String USER_ID = "user_id";
        public static final String APP_USER_ID = TableNames.APP_USER_ID;
        public static final String SOURCE = "source";
        public static final String MESSAGE_ID = TableNames.MESSAGE_ID;
        public static final String STATUS = TableNames.STATUS;
        public static final String DELIVERED_COUNT = "deliveredCount";
        public static final String PARTS_COUNT = TableNames.PARTS_COUNT;
        public static final String COUNTRY = TableNames.COUNTRY_NAME;
        public static final String CHARSET = TableNames.CHARSET;
        public static final String CHARSET_LABEL = "charsetLabel";
        public static final String TEXT = TableNames.TEXT;
        public static final String CREDITS_PRICE = "creditsPrice";
        public static final String AVATAR = TableNames.AVATAR;
        public static final String CONTACT_ID = TableNames.CONTACT_ID;
        public static final String MESSAGE_TIME = TableNames.MESSAGE_TIME;
        public static final String FIRST_NAME = TableNames.FIRST_NAME;
        /**
         * FROM_EMAIL, FROM_NUMBER, CHARS and NUMBERS_COUNT are camelCase or plain literals.
         * ChatsTable.FROM_NUMBER is from_number, so the two do not match.
         */
        public static final String FROM_EMAIL = "fromEmail";
        public static final String FROM_NUMBER = "fromNumber";
        public static final String CHARS = "chars";
        public static final String PHONE = "phone";
        public static final String LAST_NAME = TableNames.LAST_NAME;
        public static final String CONTACT = "contact";
        public static final String NUMBERS_COUNT = "numbersCount";
        public static final String SESSION_ID = TableNames.SESSION_ID;
    }

    /**
     * Uses the same sender, text, time, name, avatar and contact columns as MessagesTable, with
     * REPLY_ID in place of a message id and with no status or price column.
     */
    public abstract static class RepliesTable{
        public static final String TABLE_NAME = "reply_table";
        public static final String ID = TableNames.ID;
        public static final String APP_USER_ID = TableNames.APP_USER_ID;
        public static final String REPLY_ID = "reply_id";
        public static final String AVATAR = TableNames.AVATAR;
        public static final String CONTACT_ID = TableNames.CONTACT_ID;
        public static final String SENDER = TableNames.SENDER;
        public static final String RECEIVER = TableNames.RECEIVER;
        public static final String TEXT = TableNames.TEXT;
        public static final String MESSAGE_TIME = TableNames.MESSAGE_TIME;
        public static final String FIRST_NAME = TableNames.FIRST_NAME;
        public static final String LAST_NAME = TableNames.LAST_NAME;
    }

    /**
     * The plain constants name the stored columns. The JOIN_ values are different strings, for
     * example contacts_id and not id, so a result that combines contacts with another table can
     * give each its own name.
     */
    public abstract static class ContactTable{
        public static final String TABLE_NAME = "contacts_table";
        public static final String ID = TableNames.ID;
        public static final String APP_USER_ID = TableNames.APP_USER_ID;
        public static final String CONTACT_ID = TableNames.CONTACT_ID;
        public static final String USER_ID = TableNames.USER_ID;
        public static final String FIRST_NAME = TableNames.FIRST_NAME;
        public static final String LAST_NAME = TableNames.LAST_NAME;
        public static final String EMAIL = TableNames.EMAIL;
        public static final String PHONE = TableNames.PHONE;
        public static final String COUNTRY_NAME = TableNames.COUNTRY_NAME;
        public static final String COUNTRY_ID = TableNames.COUNTRY_ID;
        public static final String COMPANY_NAME = "companyName";
        public static final String FAVORITE = TableNames.FAVORITE;
        public static final String IMAGE_URL = TableNames.IMAGE_URL;
        public static final String BLOCKED = "blocked";
        public static final String UPDATED_AT = TableNames.UPDATED_AT;
        /**
         * Each JOIN_ value puts contacts_ before a column name. Only id, user_id, phone,
         * contact_id, the two name columns and the image get one, and JOIN_IMAGE_URL becomes
         * contacts_image_url although the plain column is only image.
         */
        public static final String JOIN_ID = "contacts_id";
        public static final String JOIN_USER_ID = "contacts_user_id";
        public static final String JOIN_PHONE = "contacts_phone";
        public static final String JOIN_CONTACT_ID = "contacts_contact_id";
        public static final String JOIN_FIRST_NAME = "contacts_first_name";
        public static final String JOIN_LAST_NAME = "contacts_last_name";
        public static final String JOIN_IMAGE_URL = "contacts_image_url";
    }

    /**
     * Rows pair a LIST_ID with a CONTACT_ID, and the JOIN_ names use the list_contacts_ prefix.
     */
    public abstract static class JoinListContactTable {
        public static final String TABLE_NAME = "join_list_contact_table";
        public static final String ID = TableNames.ID;
        public static final String APP_USER_ID = TableNames.APP_USER_ID;
        public static final String LIST_ID = TableNames.LIST_ID;
        public static final String CONTACT_ID = TableNames.CONTACT_ID;
        public static final String JOIN_ID = "list_contacts_id";
        public static final String JOIN_LIST_ID = "list_contacts_list_id";
        public static final String JOIN_CONTACT_ID = "list_contacts_contact_id";
    }

    /**
     * Every column has a JOIN_ twin prefixed with notes_, APP_USER_ID included. ContactTable, by
     * contrast, gives JOIN_ names to only some of its columns.
     */
    public abstract static class NoteTable{
        public static final String TABLE_NAME = "notes_table";
        public static final String ID = TableNames.ID;
        public static final String APP_USER_ID = TableNames.APP_USER_ID;
        public static final String NOTE_ID = "note_id";
        public static final String NOTE = "note";
        public static final String USER_ID = TableNames.USER_ID;
        public static final String CONTACT_ID = TableNames.CONTACT_ID;
        public static final String CREATED_AT = TableNames.CREATED_AT;
        public static final String UPDATED_AT = TableNames.UPDATED_AT;
        public static final String JOIN_ID = "notes_id";
        public static final String JOIN_APP_USER_ID = "notes_app_user_id";
        public static final String JOIN_NOTE_ID = "notes_note_id";
        public static final String JOIN_NOTE = "notes_note";
        public static final String JOIN_USER_ID = "notes_user_id";
        public static final String JOIN_CONTACT_ID = "notes_contact_id";
        public static final String JOIN_CREATED_AT = "notes_created_at";
        public static final String JOIN_UPDATED_AT = "notes_updated_at";
    }

    /**
     * Holds field names without values. CUSTOM_FIELD_ID shares the literal field_id with
     * CustomFieldTable, whose rows add a CONTACT_ID and a VALUE.
     */
    public abstract static class GeneralCustomFieldTable{
        public static final String TABLE_NAME = "gen_customs_table";
        public static final String ID = TableNames.ID;
        public static final String APP_USER_ID = TableNames.APP_USER_ID;

        public static final String CUSTOM_FIELD_ID = "field_id";
        public static final String NAME = TableNames.NAME;
        public static final String CREATED_AT = TableNames.CREATED_AT;
    }

    /**
     * Each row carries a CONTACT_ID, a CUSTOM_FIELD_ID, its NAME and VALUE, and created and
     * updated times in the shared snake_case form.
     */
    public abstract static class CustomFieldTable{
        public static final String TABLE_NAME = "customs_table";
        public static final String ID = TableNames.ID;
        public static final String APP_USER_ID = TableNames.APP_USER_ID;
        public static final String CUSTOM_FIELD_ID = "field_id";
        public static final String CONTACT_ID = TableNames.CONTACT_ID;
        public static final String NAME = TableNames.NAME;
        public static final String VALUE = "value";
        public static final String CREATED_AT = TableNames.CREATED_AT;
        public static final String UPDATED_AT = TableNames.UPDATED_AT;
    }

    /**
     * Has no APP_USER_ID column, like ChatFirstPopupTable, FullTimeZoneTable,
     * IncomingMessageSettingsTable and DraftsTable. UNSUBSCRIBE_TIME is camelCase.
     */
    public abstract static class UnsubscriberTable{
        public static final String TABLE_NAME = "unsubscribers_table";
        public static final String ID = TableNames.ID;
        public static final String PHONE = TableNames.PHONE;
        public static final String FIRST_NAME = TableNames.FIRST_NAME;
        public static final String LAST_NAME = TableNames.LAST_NAME;
        public static final String UNSUBSCRIBE_TIME = "unsubscribeTime";
    }

    /**
     * Stores both APP_USER_ID and USER_ID, plus JOIN_ names prefixed with users_.
     */
    public abstract static class UserTable{
        public static final String TABLE_NAME = "users_table";
        public static final String ID = TableNames.ID;
        public static final String PHONE = TableNames.PHONE;
        public static final String APP_USER_ID = TableNames.APP_USER_ID;
        public static final String USER_ID = TableNames.USER_ID;
        public static final String IMAGE_URL = TableNames.IMAGE_URL;
        public static final String USER_NAME = "username";
        public static final String FIRST_NAME = TableNames.FIRST_NAME;
        public static final String LAST_NAME = TableNames.LAST_NAME;
        public static final String EMAIL = TableNames.EMAIL;
        public static final String EMAIL_ACCEPTED = "email_accepted";
        public static final String COMPANY = "company";
        public static final String COUNTRY_NAME = TableNames.COUNTRY_NAME;
        public static final String COUNTRY_ID = TableNames.COUNTRY_ID;
        public static final String CURRENCY_ID = "currency_id";
        public static final String CURRENCY_HTML_SYMBOL = "currency_html";
        public static final String CURRENCY_UNICODE_SYMBOL = "currency_uni";
        public static final String PHONE_ACCEPTED = "phone_accepted";
        public static final String STATUS = TableNames.STATUS;
        /**
         * Both time zone columns resolve to the shared names: TIME_ZONE_ID through TableNames, and
         * TIMEZONE as the literal timezone, which equals TableNames.TIMEZONE.
         */
        public static final String TIME_ZONE_ID = TableNames.TIMEZONE_ID;
        public static final String TIMEZONE = "timezone";
        public static final String BALANCE = "balance";
        public static final String UPDATED_AT = TableNames.UPDATED_AT;
        public static final String SUB_ACCOUNT_TYPE = "sub_account_type";
        public static final String JOIN_ID = "users_id";
        public static final String JOIN_USER_ID = "users_user_id";
        /**
         * JOIN_USER_NAME becomes users_user_name, although the plain column is username.
         */
        public static final String JOIN_USER_NAME = "users_user_name";
        public static final String JOIN_FIRST_NAME = "users_first_name";
        public static final String JOIN_LAST_NAME = "users_last_name";
    }

    /**
     * MEMBERS_COUNT names the column members, and SHARED and DESCRIPTION appear in no other table.
     */
    public abstract static class ListTable{
        public static final String TABLE_NAME = "lists_table";
        public static final String ID = TableNames.ID;
        public static final String APP_USER_ID = TableNames.APP_USER_ID;
        public static final String LIST_ID = "list_id";
        public static final String USER_ID = TableNames.USER_ID;
        public static final String IMAGE_URL = TableNames.IMAGE_URL;
        public static final String NAME = TableNames.NAME;
        public static final String DESCRIPTION = "description";
        public static final String MEMBERS_COUNT = "members";
        public static final String SHARED = "shared";
        public static final String FAVORITE = TableNames.FAVORITE;
        public static final String UPDATED_AT = TableNames.UPDATED_AT;
    }

    /**
     * Not abstract and has no APP_USER_ID. NAME, TIMEZONE and TIMEZONE_ID reuse shared names,
     * while OFFSET is its own column.
     */
    public static class FullTimeZoneTable{
        public static final String TABLE_NAME = "full_timezones_table";
        public static final String ID = TableNames.ID;
        public static final String NAME = TableNames.NAME;
        public static final String OFFSET = "offset";
        public static final String TIMEZONE = TableNames.TIMEZONE;
        public static final String TIMEZONE_ID = TableNames.TIMEZONE_ID;
    }

    /**
     * Carries USER_ID but no APP_USER_ID. NOTIFICATION_ENABLED maps to notify_enabled, so the Java
     * name and the column name differ.
     */
    public static class IncomingMessageSettingsTable{
        public static final String TABLE_NAME = "incoming_messages_settings_table";
        public static final String ID = TableNames.ID;
        public static final String USER_ID = TableNames.USER_ID;
        public static final String SHOW_MESSAGE_PREVIEW = "show_message_preview";
        public static final String SOUND_ENABLED = "sound_enabled";
        public static final String VIBRATION = "vibration";
        public static final String LED_ENABLED = "led_enabled";
        public static final String LED_COLOR = "led_color";
        public static final String NOTIFICATION_ENABLED = "notify_enabled";
        public static final String SOUND_URI = "sound_uri";
        public static final String SHOW_ON_LOCK_SCREEN = "show_on_lock_screen";
    }

    /**
     * Java names differ from column values here: PHONES is numbers and LISTS is groups, the same
     * names that ScheduledTable exposes as NUMBERS and GROUPS. USER_ID and CHAT_ID are literals
     * equal to the shared user_id and chat_id.
     */
    public static class DraftsTable{
        public static final String TABLE_NAME = "drafts_table";
        public static final String ID = TableNames.ID;
        public static final String USER_ID = "user_id";
        public static final String CHAT_ID = "chat_id";
        public static final String DRAFT = "draft";
        public static final String CONTACTS = TableNames.CONTACTS;
        public static final String PHONES = TableNames.NUMBERS;
        public static final String LISTS = TableNames.GROUPS;
    }

}
