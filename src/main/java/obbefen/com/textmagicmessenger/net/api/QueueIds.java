/*
 * Defines the int ids that label queued API tasks, grouped by area in nested interfaces, with each
 * group using its own block of values, for example 100 to 113 for lists and 1100 to 1105 for
 * notes. NoteApi passes the Note ids to the AbstractBgTask constructor. As the blocks do not
 * overlap, no two constants in the class share a value.
 */
package obbefen.com.textmagicmessenger.net.api;

/**
 * Being abstract with no constructors or fields of its own, the class only serves as a namespace
 * for the nested interfaces and is never instantiated itself.
 */
public abstract class QueueIds {

    /**
     * Fields declared in an interface are implicitly public static final, so each of these is a
     * compile-time constant usable as QueueIds.Common.PING_SERVER and so on.
     */
    public interface Common {
        int PING_SERVER = 1200;
        int ADD_DEVICE = 1201;
        int REMOVE_DEVICE = 1202;
        int CHECK_APP_VERSION = 1203;

        int UPLOAD_ATTACHMENT = 1204;
        int UPLOAD_MMS_ATTACHMENT = 1205;
    }


    /**
     * These six ids, 1100 to 1105, are each passed by one NoteApi method when it builds its task.
     */
    public interface Note {
        int GET_CONTACT_NOTES = 1100;
        int DELETE_ALL_CONTACT_NOTES = 1101;
        int DELETE_CONTACT_NOTES = 1102;
        int CREATE_OR_UPDATE_CONTACT_NOTE = 1103;
        int DELETE_CONTACT_NOTE = 1104;
        int GET_CONTACT_NOTE = 1105;
    }


    public interface Contact {
        int CREATE_UPDATE_CONTACT_ID = 1000;
        int DELETE_CONTACT_ID = 1001;
        int UPLOAD_CONTACT_AVATAR_ID = 1002;
        int DELETE_CONTACT_AVATAR_ID = 1003;
        int BLOCK_CONTACT_ID = 1004;
        int CHECK_BLOCK_CONTACT_ID = 1005;
        int UNBLOCK_CONTACT_ID = 1006;
        int UNBLOCK_CONTACTS_ID = 1007;
        int UNBLOCK_ALL_CONTACTS_ID = 1008;
        int GET_CONTACT_BY_ID = 1009;
        int GET_CONTACT_BY_PHONE = 1010;
        int DELETE_ALL_CONTACTS = 1011;
        int IMPORT_CONTACTS_CONTACTS = 1012;
        int DELETE_CONTACTS_BY_IDS = 1013;
        int SEARCH_CONTACTS_BY_PHONE = 1014;
        int SEARCH_CONTACTS_BY_IDS = 1015;
    }



    /**
     * Inside QueueIds the simple name List means this interface, not java.util.List; classes that
     * import java.util.List, such as NoteApi, reach these constants as QueueIds.List.
     */
    public interface List {
        int UPLOAD_LIST_AVATAR = 100;
        int DELETE_LIST_AVATAR = 101;
        int DELETE_LISTS_BY_IDS = 102;
        int DELETE_ALL_LISTS = 103;
        int GET_LIST_BY_ID = 104;
        int GET_LISTS_FOR_SEND_MESSAGE = 105;
        int DELETE_ALL_CONTACTS_FROM_LIST = 106;
        int ASSIGN_CONTACTS_TO_LIST = 107;
        int RESET_ALL_CONTACTS_TO_LIST = 108;
        int SEARCH_LISTS_BY_IDS = 109;
        int UN_ASSIGN_CONTACTS_FROM_LIST = 110;
        int UPDATE_LIST = 111;
        int CREATE_UPDATE_LIST = 112;
        int DELETE_LIST = 113;
    }



    /**
     * Values run without gaps from 200 to 227; 209 appears above 208 in the source, but each value
     * is used only once.
     */
    public interface Chat {
        int GET_CHAT = 200;
        int DELETE_ALL_CHATS = 201;
        int GET_CHAT_BY_PHONE = 202;
        int DELETE_CHATS = 203;
        int DELETE_CHAT = 204;
        int MARK_AS_READ_CHAT = 205;
        int MARK_AS_READ_ALL_CHATS = 206;
        int MARK_AS_READ_CHATS = 207;
        int MARK_AS_UNREAD_ALL_CHATS = 209;
        int MARK_AS_UNREAD_CHATS = 208;
        int CLOSE_CHATS = 210;
        int CLOSE_ALL_CHATS = 211;
        int CLOSE_CHAT = 212;
        int OPEN_CHAT_BY_PHONE_NUMBER = 213;
        int REOPEN_CHATS = 214;
        int REOPEN_ALL_CHATS = 215;
        int REOPEN_CHAT = 216;
        int MUTE_CHAT = 217;
        int MUTE_CHATS = 218;
        int MUTE_ALL_CHATS = 219;
        int UNMUTE_CHATS = 220;
        int UNMUTE_ALL_CHATS = 221;
        int UNREAD_COUNT = 222;
        int UNSUBSCRIBE = 223;
        int PIN_CHAT = 224;
        int PIN_CHATS = 225;
        int UNPIN_CHAT = 226;
        int UNPIN_CHATS = 227;
    }


    /**
     * Message ids take the 700 block, from 700 to 713.
     */
    public interface Message {
        int GET_MESSAGE = 700;
        int GET_SESSION = 701;
        int DELETE_SESSION = 702;
        int DELETE_HISTORY_MESSAGE = 703;
        int DELETE_MESSAGE = 704;
        int DELETE_MESSAGES = 705;
        int DELETE_ALL_SENT_MESSAGES = 706;
        int GET_SESSION_STATS = 707;
        int DELETE_ALL_MESSAGES = 708;
        int GET_MESSAGE_PRICE = 709;
        int SEND_MESSAGE = 710;
        int GET_BULK = 711;
        int IS_MESSAGE_AVAILABLE = 712;
        int MESSAGE_PREVIEW = 713;
    }

    /**
     * ChatMessage has a single id, 400, which is the only value in its block.
     */
    public interface ChatMessage {
        int DELETE_CHAT_MESSAGES = 400;
    }

    /**
     * User ids run from 300 to 314, within their own block.
     */
    public interface User {
        int AUTH_USER = 300;
        int CHANGE_PASSWORD = 301;
        int GET_MESSAGING_DATA = 302;
        int GET_SOURCES = 303;
        int CHECK_PHONE_VERIFICATION = 304;
        int REQUEST_PHONE_VERIFICATION = 305;
        int REQUEST_EMAIL_VERIFICATION = 306;
        int GET_FULL_TIMEZONES_INFO = 307;
        int GET_SENDER_SETTINGS = 308;
        int UPDATE_SENDER_SETTINGS = 309;
        int UPLOAD_USER_AVATAR = 310;
        int DELETE_USER_AVATAR = 311;
        int GET_USER_INFO = 312;
        int UPDATE_USER_INFO = 313;
        int DISALLOWED_RULES = 314;

    }


    /**
     * CustomField ids take the 900 block, from 900 to 903.
     */
    public interface CustomField {
        int GET_CUSTOM_FIELDS = 900;
        int CREATE_OR_UPDATE_CUSTOM_FIELD = 901;
        int DELETE_CUSTOM_FIELD = 902;
        int GET_CUSTOM_FIELD = 903;
    }



    /**
     * Reply ids take the 800 block, from 800 to 803.
     */
    public interface Reply {
        int DELETE_ALL_REPLIES = 800;
        int DELETE_REPLIES = 801;
        int IS_REPLY_AVAILABLE = 802;
        int GET_REPLY = 803;
    }


    /**
     * Scheduled ids take the 600 block, from 600 to 603.
     */
    public interface Scheduled {
        int IS_SCHEDULE_AVAILABLE = 600;
        int DELETE_ALL_SCHEDULED = 601;
        int DELETE_SCHEDULED = 602;
        int GET_SCHEDULE = 603;
    }


    /**
     * Template ids take the 500 block, from 500 to 505.
     */
    public interface Template {
        int GET_TEMPLATES = 500;
        int GET_TEMPLATE = 501;
        int DELETE_TEMPLATES = 502;
        int DELETE_ALL_TEMPLATES = 503;
        int DELETE_TEMPLATE = 504;
        int CREATE_OR_UPDATE_TEMPLATE = 505;
    }


}
