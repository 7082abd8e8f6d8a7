/*
 * Defines the app's local SQLite schema through a lazily created singleton SQLiteOpenHelper, and
 * supplies static helpers for cursors, transactions, paging and IN-clause building. getInstance
 * builds the helper from the application context. SQLiteOpenHelper then calls onCreate on first
 * open and onUpgrade or onDowngrade when DATABASE_VERSION differs. Both of those drop every table
 * in dropDatabaseTables and rebuild through createDatabaseTables, so no data is migrated.
 * clearDataBaseSync asks getWritableDbIgnoreLocker for a writable handle, retrying up to three
 * times with short sleeps, and hands it to the per-table helper classes to delete their rows.
 * Background work submitted via launchDbAsyncTask shares one static executor.
 */
package obbefen.com.textmagicmessenger.db;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.db.helper.ChatMessagesHelper;
import obbefen.com.textmagicmessenger.db.helper.ChatsDbHelper;
import obbefen.com.textmagicmessenger.db.helper.ContactHelper;
import obbefen.com.textmagicmessenger.db.helper.CustomFieldsHelper;
import obbefen.com.textmagicmessenger.db.helper.DestinationCountriesDbHelper;
import obbefen.com.textmagicmessenger.db.helper.DraftsDbHelper;
import obbefen.com.textmagicmessenger.db.helper.GeneralCustomFieldsHelper;
import obbefen.com.textmagicmessenger.db.helper.HistoryMessageHelper;
import obbefen.com.textmagicmessenger.db.helper.JoinedListContactTableHelper;
import obbefen.com.textmagicmessenger.db.helper.ListsHelper;
import obbefen.com.textmagicmessenger.db.helper.MessagesDbHelper;
import obbefen.com.textmagicmessenger.db.helper.NotesHelper;
import obbefen.com.textmagicmessenger.db.helper.RepliesDbHelper;
import obbefen.com.textmagicmessenger.db.helper.ScheduledDbHelper;
import obbefen.com.textmagicmessenger.db.helper.TemplatesDbHelper;
import obbefen.com.textmagicmessenger.db.helper.UserHelper;
import obbefen.com.textmagicmessenger.db.helper.pager.ContactPageDbHelper;
import obbefen.com.textmagicmessenger.db.helper.pager.FavoriteEntityDbHelper;
import obbefen.com.textmagicmessenger.db.helper.pager.ListPageDbHelper;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

/**
 * Helper class for SQLite data base.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    /**
     * File name handed to SQLiteOpenHelper. The database lives under that name in the app's
     * private database directory, and getInstance creates one helper bound to it.
     */
    private static final String DATABASE_NAME = "database.db";
    /**
     * Changing this number in either direction wipes and recreates every table, because onUpgrade
     * and onDowngrade both rebuild the schema instead of migrating it.
     */
    private static final int DATABASE_VERSION = 46;

    /**
     * Suffix for server-id columns. With NOT NULL DEFAULT 0 UNIQUE, every row must carry a
     * distinct id. A second row inserted without that id would also get 0 and violate the unique
     * constraint.
     */
    private final String UNIQUE_ID_COLUMN_SCHEME = " INTEGER DEFAULT 0 not null unique";
    /**
     * IF EXISTS lets dropDatabaseTables run against an older schema that lacks some of the listed
     * tables without raising an error.
     */
    private static final String SQL_DROP_PREFIX = "DROP TABLE IF EXISTS ";

    //Delays before data base use (if locked for example)
    private static final long DB_INIT_DELAY = 30; //milliseconds

    /**
     * Nullable variant of the unique id column. SQLite lets any number of rows hold NULL in a
     * UNIQUE column, so rows without an id can coexist while non-null ids stay distinct. Only
     * chat_message_table uses it.
     */
    private final String UNIQUE_ID_COLUMN_SCHEME_NULLABLE = " INTEGER unique";

    //Thread pool to run database queries
    private static final ExecutorService dbExecutorService = AppUtil.createDefaultExecutorService();

    /**
     * Apply transaction method
     *
     * @param db sqLite database to apply transaction or commit transaction
     */
    public static void applyTransaction(SQLiteDatabase db) {
        // Only marks the open transaction as successful; the commit happens in endTransaction.
        // Calling applyTransaction and then endTransaction commits, while endTransaction alone
        // rolls back. The inTransaction check turns a call with no open transaction into a no-op.
        if (db != null && db.inTransaction()) {
            db.setTransactionSuccessful();
        }
    }

    /**
     * Ends (commits or rolls back) the transaction open on this database; a null database or one
     * with no open transaction is left alone.
     */
    public static void endTransaction(SQLiteDatabase db) {
        // Pair with applyTransaction in a finally block. The null and inTransaction checks let it
        // run even when beginTransaction was never reached.
        if (db != null && db.inTransaction()) {
            db.endTransaction();
        }
    }

    /**
     * Ignores null or already closed cursors and logs, rather than rethrows, any Throwable from
     * close. That lets it run in a finally block without replacing an exception already in flight.
     */
    public static void closeCursor(final Cursor cursor) {
        try {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        } catch (Throwable t) {
            Log.e("DataBaseHelper", "Cannot close cursor normally", t);
        }
    }

    /**
     * Holder pairing a placeholder list such as "?,?,?" with its string arguments, as built by
     * prepareListIntegersForCustomExec. The caller splices execWhereClause into its SQL and binds
     * execWhereArgs in the same order.
     */
    public static class DbExec {
        public String[] execWhereArgs;
        public String execWhereClause;

        public DbExec(String[] execWhereArgs, String execWhereClause) {
            this.execWhereArgs = execWhereArgs;
            this.execWhereClause = execWhereClause;
        }

        public String[] getExecWhereArgs() {
            return execWhereArgs;
        }

        public String getExecWhereClause() {
            return execWhereClause;
        }
    }

    /**
     * Reads the id column from every row and puts the cursor back where it was. For a five-row
     * cursor at position 2, it returns five ids and leaves the cursor at 2. It returns an empty
     * list for a null column name, a null, closed or empty cursor, or a column the cursor lacks.
     * Being static synchronized, it takes the class lock shared with launchDbAsyncTask and
     * getIdByPosition.
     */
    public static synchronized List<Integer> getCursorContentIds(Cursor cursor, String idColumn) {
        List<Integer> ids = new ArrayList<>();
        if (idColumn != null) {
            if (isValidCursor(cursor)) {
                int idColIndex = cursor.getColumnIndex(idColumn);
                if (idColIndex >= 0) {
                    int initialPosition = cursor.getPosition();
                    if (cursor.moveToFirst()) {
                        do {
                            ids.add(cursor.getInt(idColIndex));
                        } while (cursor.moveToNext());
                    }

                    // Restores the caller's position. A start of -1 (before the first row) is
                    // restored as -1, so an outer moveToNext loop still starts at row 0.
                    cursor.moveToPosition(initialPosition);
                }
            }
        }
        return ids;
    }

    /**
     * Runs the loader on the shared dbExecutorService rather than a default executor, so every
     * loader launched here shares that one pool. The class lock covers only the submission, not
     * the work itself.
     */
    public static synchronized void launchDbAsyncTask(final AsyncDbLoader<?, ?, ?, ?> asyncDbLoader) {
        //Launch AsyncDbLoader
        asyncDbLoader.executeOnExecutor(dbExecutorService);
    }

    /**
     * Returns the int id at the given row, or -1 when the cursor is invalid, the column is null or
     * missing, or the position is out of range. For example, position 10 on a five-row cursor
     * gives -1.
     */
    public static synchronized int getIdByPosition(Cursor cursor, String idColumn, int position) {
        int result = -1;
        if (isValidCursor(cursor) && idColumn != null) {
            int idColIndex = cursor.getColumnIndex(idColumn);
            if (idColIndex >= 0) {
                int initialPosition = cursor.getPosition();
                if (cursor.moveToPosition(position)) {
                    result = cursor.getInt(idColIndex);
                }

                // The restore clamps a starting position of -1 to 0. A cursor that began before
                // its first row is therefore left on row 0.
                cursor.moveToPosition(initialPosition >= 0 ? initialPosition : 0);
            }
        }
        return result;
    }

    /**
     * Moves the cursor to its first row as a side effect. It returns true for a null cursor, for a
     * cursor with no rows, and when the move throws (the exception is only logged).
     */
    public static boolean isCursorEmpty(Cursor cursor) {
        boolean result = true;
        if (cursor != null) {
            try {
                result = !cursor.moveToFirst();
            } catch (Exception e) {
                Log.e("DataBaseHelper", "isCursorEmpty: Cannot access to db cursor's data");
            }
        }

        return result;
    }

    /**
     * Check if the cursor is valid to use
     *
     * @param cursor database cursor
     * @return true if cursor is opened and not empty
     */
    public static boolean isValidCursor(Cursor cursor) {
        // An empty cursor also counts as invalid, so the helpers above fall back to their defaults
        // (an empty list or -1) for it.
        return cursor != null && !cursor.isClosed() && cursor.getCount() > 0;
    }

    /**
     * volatile ensures that a thread reading a non-null reference outside the lock in getInstance
     * sees a fully constructed helper.
     */
    private static volatile DataBaseHelper dataBaseHelper;

    /**
     * Return DataBaseHelper for current context or create new one
     *
     * @return DataBaseHelper instance.
     * @see DataBaseHelper
     */
    public static DataBaseHelper getInstance() {
        // Double-checked locking: the unsynchronized read serves later calls cheaply. The second
        // check inside the lock keeps two racing first callers from building two helpers.
        DataBaseHelper helperInstance = dataBaseHelper;
        if (helperInstance == null) {
            synchronized (DataBaseHelper.class) {
                helperInstance = dataBaseHelper;
                if (helperInstance == null) {
                    dataBaseHelper = new DataBaseHelper();
                    helperInstance = dataBaseHelper;
                }
            }
        }

        return helperInstance;
    }

    /**
     * Uses the application context from App, so the singleton is not tied to any activity; name
     * and version are fixed constants.
     */
    private DataBaseHelper() {
        super(App.getContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Fire-and-forget: clearDataBaseSync runs on a new PriorityThread and this returns at once.
     * The caller gets no signal when clearing finishes or if it fails.
     */
    public void clearDataBase() {
        new PriorityThread(new Runnable() {
            @Override
            public void run() {
                clearDataBaseSync();
            }
        }).start();
    }

    /**
     * Deletes rows through each table's helper on the calling thread; the tables themselves stay.
     * The calls are not wrapped in a transaction here. A Throwable from any step is logged and
     * stops the sequence, leaving earlier tables emptied and later ones untouched.
     */
    public void clearDataBaseSync() {
        try {
            SQLiteDatabase dbWrite = getWritableDbIgnoreLocker();
            ContactHelper.deleteAllContacts(dbWrite);
            ListsHelper.deleteAllLists(dbWrite);
            CustomFieldsHelper.deleteAllCustomFields(dbWrite);
            UserHelper.deleteAllUsers(dbWrite);
            NotesHelper.deleteAllNotes(dbWrite);
            JoinedListContactTableHelper.deleteAllJoinedRecord(dbWrite);
            GeneralCustomFieldsHelper.deleteAllGeneralCustomFields(dbWrite);
            TemplatesDbHelper.deleteAllTemplates(dbWrite);
            HistoryMessageHelper.deleteAllSentMessages(dbWrite, true);
            MessagesDbHelper.deleteAllMessages(dbWrite, true);
            RepliesDbHelper.deleteAllReplies(dbWrite, true);
            ScheduledDbHelper.deleteAllScheduled(dbWrite, true);
            DestinationCountriesDbHelper.deleteAllDestinationCountries(dbWrite, true);
            ChatsDbHelper.deleteAllChats(dbWrite, true);
            ChatMessagesHelper.deleteAllChatMessages(dbWrite, true);
            FavoriteEntityDbHelper.deleteAllFavoriteEntities(dbWrite, true);
            ContactPageDbHelper.deleteAll(dbWrite, true);
            ListPageDbHelper.deleteAll(dbWrite, true);
            DraftsDbHelper.deleteAll(dbWrite, true);
        } catch (Throwable t) {
            Log.e("DataBaseHelper", "clearDataBase", t);
        }
    }

    /*
     * SQLLite data base helper methods
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when the database file has no schema yet. Later schema
        // changes reach createDatabaseTables through onUpgrade.
        createDatabaseTables(db);
    }

    /**
     * Every statement uses CREATE TABLE IF NOT EXISTS, so the method also serves onUpgrade right
     * after the drops. None of the shown statements declare foreign keys, so the order of creation
     * carries no dependency.
     */
    private void createDatabaseTables(SQLiteDatabase db) {
        //unsubscribers
        createUnsubscribersTableIfNotExists(db);

        //lists
        createListTableIfNotExists(db);

        //contacts
        createContactTableIfNotExists(db);

        //custom fields
        createCustomFieldsTableIfNotExists(db);

        //user
        createUsersTableIfNotExists(db);

        //notes
        createNotesTableIfNotExists(db);

        //join_list_contact
        createJoinedListsContactsTableIfNotExists(db);

        //general_customs
        createGeneralCustomFieldsTableIfNotExists(db);

        //templates
        createTemplatesTableIfNotExists(db);

        //sent messages
        createSentMessagesTableIfNotExists(db);

        //messages
        createMessagesTableIfNotExists(db);

        //replies
        createRepliesTableIfNotExists(db);

        //scheduled messages
        createScheduledTableIfNotExists(db);

        //destination countries
        createDestinationCountryTableIfNotExists(db);

        //chats
        createChatsTableIfNotExists(db);

        //chat messages
        createChatMessagesTableIfNotExists(db);

        createFavoriteEntitiesTableIfNotExists(db);
        createFavoritePageEntitiesTableIfNotExists(db);
        createContactPageEntitiesTableIfNotExists(db);
        createListPageEntitiesTableIfNotExists(db);

        //chat first information pop-ups info
        createChatFirstPopupInfoTableIfNotExists(db);

        //full time zones
        createFullTimeZonesTableIfNotExists(db);

        //drafts
        createDraftsTableIfNotExists(db);

        //Incoming message settings
        createIncomingMessageSettingsTableIfNotExists(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Delegates to onUpgrade so that opening with a lower version also rebuilds the schema,
        // instead of SQLiteOpenHelper's default onDowngrade, which throws.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop must come first. Because createDatabaseTables uses IF NOT EXISTS, any table that
        // survived the drop would keep its old columns.
        dropDatabaseTables(db);
        createDatabaseTables(db);
    }

    /**
     * The names here must match the create methods exactly. A table created but not listed would
     * survive version changes with its old columns. One try block covers all drops, so the first
     * failure skips the rest; onUpgrade still calls createDatabaseTables afterwards.
     */
    private void dropDatabaseTables(SQLiteDatabase db) {
        try {
            //unsubscribers
            dropTable(db, "unsubscribers_table");

            //lists
            dropTable(db, "lists_table");

            //contacts
            dropTable(db, "contacts_table");

            //custom fields
            dropTable(db, "customs_table");

            //user
            dropTable(db, "users_table");

            //notes
            dropTable(db, "notes_table");

            //join_list_contact
            dropTable(db, "join_list_contact_table");

            //general_customs
            dropTable(db, "gen_customs_table");

            //templates
            dropTable(db, "template_table");

            //sent message
            dropTable(db, "sent_table");

            //messages
            dropTable(db, "messages_table");

            //replies
            dropTable(db, "reply_table");

            //scheduled
            dropTable(db, "scheduled_table");

            //destination country
            dropTable(db, "country_table");

            //chats
            dropTable(db, "chats_table");

            //chat messages
            dropTable(db, "chat_message_table");

            dropTable(db, "favorites_table");
            dropTable(db, "favorites_page_table");
            dropTable(db, "contacts_page_table");
            dropTable(db, "lista_page_table");
            dropTable(db, "chat_dialog_table");

            dropTable(db, "full_timezones_table");

            dropTable(db, "drafts_table");

            dropTable(db, "incoming_messages_settings_table");
        } catch (Throwable t) {
            Log.e("DataBaseHelper", "dropDatabaseTables", t);
        }
    }

    /**
     * The table name is concatenated into the SQL unquoted; callers pass only the literal names in
     * dropDatabaseTables.
     */
    private void dropTable(SQLiteDatabase db, String tableName) {
        db.execSQL(SQL_DROP_PREFIX + tableName);
    }

    /**
     * id is the local row key. contact_id holds the contact's id as a unique, non-null integer, so
     * each contact is stored at most once.
     */
    private void createContactTableIfNotExists(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS contacts_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "first_name TEXT,"
                + "last_name TEXT,"
                + "email TEXT,"
                + "phone TEXT,"
                + "image TEXT,"
                + "companyName TEXT,"
                + "favorite BOOLEAN,"
                + "blocked BOOLEAN,"
                + "contact_id" + UNIQUE_ID_COLUMN_SCHEME + ","
                + "country_id TEXT,"
                + "country_name TEXT,"
                + "user_id INTEGER,"
                + "updated_at INTEGER,"
                + "app_user_id INTEGER"
                + ");");
    }

    /**
     * No column besides the autoincrement id is unique, so the same phone can be stored more than
     * once.
     */
    private void createUnsubscribersTableIfNotExists(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS unsubscribers_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "first_name TEXT,"
                + "last_name TEXT,"
                + "unsubscribeTime TEXT,"
                + "phone TEXT"
                + ");");
    }

    /**
     * list_id is unique and non-null, giving one row per list id.
     */
    private void createListTableIfNotExists(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS lists_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name TEXT,"
                + "description TEXT,"
                + "favorite BOOLEAN,"
                + "list_id" + UNIQUE_ID_COLUMN_SCHEME + ","
                + "members INTEGER,"
                + "user_id INTEGER,"
                + "shared BOOLEAN,"
                + "image TEXT,"
                + "updated_at INTEGER,"
                + "app_user_id INTEGER"
                + ");");
    }

    /**
     * Custom field values carry no unique column. Repeated inserts for the same field_id and
     * contact_id produce duplicate rows unless the writing helper prevents them.
     */
    private void createCustomFieldsTableIfNotExists(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS customs_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name TEXT,"
                + "value TEXT,"
                + "field_id INTEGER,"
                + "created_at INTEGER,"
                + "contact_id INTEGER,"
                + "updated_at INTEGER,"
                + "app_user_id INTEGER"
                + ");");
    }

    /**
     * user_id is unique, giving at most one row per user. timezone_id defaults to 0 when not
     * supplied.
     */
    private void createUsersTableIfNotExists(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS users_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "username TEXT,"
                + "first_name TEXT,"
                + "last_name TEXT,"
                + "user_id" + UNIQUE_ID_COLUMN_SCHEME + ","
                + "email TEXT,"
                + "status TEXT,"
                + "balance REAL,"
                + "phone TEXT,"
                + "company TEXT,"
                + "currency_id INTEGER,"
                + "currency_html TEXT,"
                + "currency_uni TEXT,"
                + "country_id INTEGER,"
                + "country_name TEXT,"
                + "image TEXT,"
                + "sub_account_type TEXT,"
                + "email_accepted BOOLEAN,"
                + "phone_accepted BOOLEAN,"
                + "timezone_id INTEGER DEFAULT 0,"
                + "timezone TEXT,"
                + "updated_at INTEGER,"
                + "app_user_id INTEGER"
                + ");");
    }

    /**
     * note_id is unique. updated_at and created_at default to 0 rather than NULL when omitted.
     */
    private void createNotesTableIfNotExists(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS notes_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "note_id" + UNIQUE_ID_COLUMN_SCHEME + ","
                + "contact_id INTEGER,"
                + "user_id INTEGER,"
                + "updated_at INTEGER DEFAULT 0,"
                + "app_user_id INTEGER,"
                + "note TEXT,"
                + "created_at INTEGER DEFAULT 0"
                + ");");
    }

    /**
     * Link table between contacts and lists. No constraint covers the (contact_id, list_id) pair,
     * so the same link can be inserted twice.
     */
    private void createJoinedListsContactsTableIfNotExists(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS join_list_contact_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "contact_id INTEGER,"
                + "app_user_id INTEGER,"
                + "list_id INTEGER"
                + ");");
    }

    /**
     * field_id is unique, giving one definition row per field id; values live separately in
     * customs_table.
     */
    private void createGeneralCustomFieldsTableIfNotExists(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS gen_customs_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name TEXT,"
                + "field_id" + UNIQUE_ID_COLUMN_SCHEME + ","
                + "created_at INTEGER,"
                + "app_user_id INTEGER"
                + ");");
    }

    /**
     * template_id is unique. lastModified is stored as TEXT, so ordering by it compares strings,
     * not numbers.
     */
    private void createTemplatesTableIfNotExists(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS template_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "template_id" + UNIQUE_ID_COLUMN_SCHEME + ","
                + "name TEXT,"
                + "content TEXT,"
                + "app_user_id INTEGER DEFAULT 0,"
                + "lastModified TEXT"
                + ");");
    }

    /**
     * message_id is unique and non-null. Count columns default to 0, so a row inserted without
     * them reads 0, not NULL.
     */
    private void createSentMessagesTableIfNotExists(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS sent_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "message_id" + UNIQUE_ID_COLUMN_SCHEME + ","
                + "session_id INTEGER,"
                + "message_time NUMERIC DEFAULT 0,"
                + "phone TEXT,"
                + "chars INTEGER DEFAULT 0,"
                + "fromNumber TEXT,"
                + "status TEXT,"
                + "creditsPrice REAL,"
                + "numbersCount INTEGER DEFAULT 0,"
                + "deliveredCount INTEGER DEFAULT 0,"
                + "source TEXT,"
                + "contact TEXT,"
                + "fromEmail TEXT,"
                + "avatar TEXT,"
                + "contact_id INTEGER,"
                + "user_id INTEGER,"
                + "text TEXT,"
                + "charset TEXT,"
                + "charsetLabel TEXT,"
                + "first_name TEXT,"
                + "last_name TEXT,"
                + "country_name TEXT,"
                + "partsCount INTEGER DEFAULT 0,"
                + "app_user_id INTEGER DEFAULT 0"
                + ");");
    }

    /**
     * Same unique message_id rule as sent_table. The deleted column defaults to 0 for every new
     * row.
     */
    private void createMessagesTableIfNotExists(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS messages_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "message_id" + UNIQUE_ID_COLUMN_SCHEME + ","
                + "session_id INTEGER DEFAULT 0,"
                + "message_time NUMERIC DEFAULT 0,"
                + "contact_id NUMERIC DEFAULT 0,"
                + "avatar TEXT,"
                + "receiver TEXT,"
                + "status TEXT,"
                + "text TEXT,"
                + "charset TEXT,"
                + "charsetLabel TEXT,"
                + "first_name TEXT,"
                + "last_name TEXT,"
                + "country_name TEXT,"
                + "sender TEXT,"
                + "price REAL,"
                + "partsCount INTEGER DEFAULT 0,"
                + "deleted INTEGER DEFAULT 0,"
                + "app_user_id INTEGER DEFAULT 0"
                + ");");
    }

    /**
     * reply_id is unique and non-null, giving one row per reply.
     */
    private void createRepliesTableIfNotExists(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS reply_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "reply_id" + UNIQUE_ID_COLUMN_SCHEME + ","
                + "sender TEXT,"
                + "message_time NUMERIC DEFAULT 0,"
                + "text TEXT,"
                + "first_name TEXT,"
                + "last_name TEXT,"
                + "avatar TEXT,"
                + "contact_id NUMERIC DEFAULT 0,"
                + "receiver TEXT,"
                + "app_user_id INTEGER DEFAULT 0"
                + ");");
    }

    /**
     * scheduled_id is unique. cost, parts and chars default to NULL, so a missing value reads back
     * as NULL rather than 0.
     */
    private void createScheduledTableIfNotExists(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS scheduled_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "scheduled_id" + UNIQUE_ID_COLUMN_SCHEME + ","
                + "nextSend NUMERIC DEFAULT 0,"
                + "rrule TEXT,"
                + "session TEXT,"
                + "text TEXT,"
                + "contacts TEXT,"
                + "groups TEXT,"
                + "numbers TEXT,"
                + "contactName TEXT,"
                + "avatar TEXT,"
                + "type TEXT,"
                + "summary TEXT,"
                + "cost NUMERIC DEFAULT NULL,"
                + "parts NUMERIC DEFAULT NULL,"
                + "chars NUMERIC DEFAULT NULL,"
                + "encoding TEXT,"
                + "countries TEXT,"
                + "lastSent NUMERIC DEFAULT 0,"
                + "completed BOOLEAN,"
                + "createdAt NUMERIC DEFAULT 0,"
                + "occur_start NUMERIC DEFAULT 0,"
                + "occur_end NUMERIC DEFAULT 0,"
                + "timezone NUMERIC DEFAULT 0,"
                + "app_user_id INTEGER DEFAULT 0"
                + ");");
    }

    /**
     * No unique column besides id, so rows for the same code and parent_id can repeat unless the
     * writing helper prevents it.
     */
    private void createDestinationCountryTableIfNotExists(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS country_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "parent_id INTEGER DEFAULT 0,"
                + "code TEXT,"
                + "count NUMERIC DEFAULT 0,"
                + "app_user_id INTEGER DEFAULT 0"
                + ");");
    }

    /**
     * chat_id is unique. updated_at and muted_until default to NULL, while unread, pinned, mute
     * and time_left_mute default to 0.
     */
    private void createChatsTableIfNotExists(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS chats_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "chat_id" + UNIQUE_ID_COLUMN_SCHEME + ","
                + "phone TEXT,"
                + "country_id TEXT,"
                + "country_name TEXT,"
                + "pinned NUMERIC DEFAULT 0,"
                + "unread NUMERIC DEFAULT 0,"
                + "updated_at NUMERIC DEFAULT NULL,"
                + "recipients_total INTEGER DEFAULT 0,"
                + "contact_id INTEGER DEFAULT 0,"
                + "status TEXT,"
                + "mute INTEGER DEFAULT 0,"
                + "last_message TEXT,"
                + "direction TEXT,"
                + "muted_until NUMERIC DEFAULT NULL,"
                + "time_left_mute INTEGER DEFAULT 0,"
                + "from_number TEXT,"
                + "unsubscribed_contact_id TEXT,"
                + "first_name TEXT,"
                + "last_name TEXT,"
                + "image TEXT,"
                + "app_user_id INTEGER DEFAULT 0"
                + ");");
    }

    /**
     * message_id uses the nullable unique scheme. Any number of rows may lack an id (stored as
     * NULL), but two rows may not share a non-null id.
     */
    private void createChatMessagesTableIfNotExists(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS chat_message_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "message_id" + UNIQUE_ID_COLUMN_SCHEME_NULLABLE + ","
                + "chat_id INTEGER DEFAULT 0,"
                + "direction TEXT,"
                + "sender TEXT,"
                + "message_time NUMERIC DEFAULT 0,"
                + "text TEXT,"
                + "receiver TEXT,"
                + "status TEXT,"
                + "first_name TEXT,"
                + "last_name TEXT,"
                + "session_id NUMERIC DEFAULT 0,"
                + "app_user_id INTEGER DEFAULT 0"
                + ");");
    }

    /**
     * Create favorite entities table if it not exists in the current data base.
     *
     * @param database current data base instance
     */
    private void createFavoriteEntitiesTableIfNotExists(SQLiteDatabase database) {
        // entity_id is unique on its own, not per entityType. Two favorites of different types
        // sharing an entity_id cannot both be stored.
        database.execSQL("CREATE TABLE IF NOT EXISTS favorites_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "entity_id" + UNIQUE_ID_COLUMN_SCHEME + ","
                + "primaryLabel TEXT,"
                + "secondaryLabel TEXT,"
                + "entityType TEXT,"
                + "avatar TEXT,"
                + "app_user_id INTEGER DEFAULT 0"
                + ");");
    }

    /**
     * Create favorite page table pager if it not exists in the current data base.
     *
     * @param database current data base instance
     */
    private void createFavoritePageEntitiesTableIfNotExists(SQLiteDatabase database) {
        // page is unique, giving one row per page number whose content sits in the data column.
        database.execSQL("CREATE TABLE IF NOT EXISTS favorites_page_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "page" + UNIQUE_ID_COLUMN_SCHEME + ","
                + "data TEXT,"
                + "app_user_id INTEGER DEFAULT 0"
                + ");");
    }

    /**
     * Create contact page table if it not exists in the current data base.
     *
     * @param database current data base instance
     */
    private void createContactPageEntitiesTableIfNotExists(SQLiteDatabase database) {
        // Same one-row-per-page layout as favorites_page_table.
        database.execSQL("CREATE TABLE IF NOT EXISTS contacts_page_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "page" + UNIQUE_ID_COLUMN_SCHEME + ","
                + "data TEXT,"
                + "app_user_id INTEGER DEFAULT 0"
                + ");");
    }

    /**
     * Create list page table if it not exists in the current data base.
     *
     * @param database current data base instance
     */
    private void createListPageEntitiesTableIfNotExists(SQLiteDatabase database) {
        // The table name must stay identical to the one in dropDatabaseTables, or a version change
        // leaves this table in place with its old schema.
        database.execSQL("CREATE TABLE IF NOT EXISTS lista_page_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "page" + UNIQUE_ID_COLUMN_SCHEME + ","
                + "data TEXT,"
                + "app_user_id INTEGER DEFAULT 0"
                + ");");
    }

    /**
     * Create send first time message sending chat dialog status table.
     *
     * @param database is the database instance
     */
    private void createChatFirstPopupInfoTableIfNotExists(SQLiteDatabase database) {
        // chat_id is unique, giving one status row per chat; status defaults to 0.
        database.execSQL("CREATE TABLE IF NOT EXISTS chat_dialog_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "chat_id" + UNIQUE_ID_COLUMN_SCHEME + ","
                + "status INTEGER DEFAULT 0"
                + ");");
    }

    /**
     * Create full time zones table in the database.
     *
     * @param database is the database instance
     */
    private void createFullTimeZonesTableIfNotExists(SQLiteDatabase database) {
        // Unlike most tables here it has no app_user_id column, so its rows are not split by user.
        // timezone_id is unique.
        database.execSQL("CREATE TABLE IF NOT EXISTS full_timezones_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "timezone_id" + UNIQUE_ID_COLUMN_SCHEME + ","
                + "offset INTEGER DEFAULT 0,"
                + "name TEXT,"
                + "timezone TEXT"
                + ");");
    }

    /**
     * Create drafts table in the database.
     *
     * @param database is the database instance
     */
    private void createDraftsTableIfNotExists(SQLiteDatabase database) {
        // user_id has no declared type, so SQLite gives it no type affinity and stores each value
        // as whatever type it was bound with.
        database.execSQL("CREATE TABLE IF NOT EXISTS drafts_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_id,"
                + "contacts TEXT,"
                + "groups TEXT,"
                + "numbers TEXT,"
                + "chat_id INTEGER DEFAULT 0,"
                + "draft TEXT"
                + ");");
    }

    /**
     * Create incoming message settings table.
     *
     * @param database is the database instance
     */
    private void createIncomingMessageSettingsTableIfNotExists(SQLiteDatabase database) {
        // user_id is unique, giving one settings row per user. sound_enabled defaults to 1 while
        // every other flag defaults to 0.
        database.execSQL("CREATE TABLE IF NOT EXISTS incoming_messages_settings_table ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "user_id" + UNIQUE_ID_COLUMN_SCHEME + ","
                + "notify_enabled INTEGER DEFAULT 0,"
                + "sound_enabled INTEGER DEFAULT 1,"
                + "sound_uri TEXT,"
                + "vibration INTEGER DEFAULT 0,"
                + "led_color INTEGER DEFAULT 0,"
                + "led_enabled INTEGER DEFAULT 0,"
                + "show_on_lock_screen INTEGER DEFAULT 0,"
                + "show_message_preview INTEGER DEFAULT 0"
                + ");");
    }


    /**
     * Delete's database table records by ids .
     */
    public void deleteRecordsByIds(SQLiteDatabase writableDatabase, List<Integer> ids, String tableName, String idColumnTableName) {
        // Writes the ids directly into the statement rather than binding them; tableName and
        // idColumnTableName are concatenated as given. For ids [3, 7, 9] it runs DELETE FROM t
        // WHERE col IN (3, 7, 9);. A null or empty list issues no statement.
        if (ids != null && ids.size() > 0) {
            writableDatabase.execSQL(String.format("DELETE FROM " + tableName + " WHERE " + idColumnTableName + " IN (%s);",
                    TextUtils.join(", ", ids)));
        }
    }

    /**
     * Prepare integers list for use in execSQL method
     *
     * @param ids ids list must be prepared for execSQL
     * @return execArgs and execWhereClause values in DbExec wrapper
     */
    public static DbExec prepareListIntegersForCustomExec(List<Integer> ids) {
        // Builds one ? per id and its string argument. For example, [4, 8, 15] gives the clause
        // "?,?,?" and the args {"4","8","15"}. An empty list gives an empty clause and an empty
        // array. A null list throws NullPointerException at ids.size().
        String execWhereClause = "";
        int idsCount = ids.size();
        String[] execWhereArgs = new String[idsCount];
        for (int i = 0; i < idsCount; i++) {
            execWhereClause = execWhereClause + "?";
            // The comma is appended only when another id follows, so the clause never ends in a
            // separator.
            if (i + 1 < idsCount) {
                execWhereClause = execWhereClause + ",";
            }

            // String.valueOf on a null element yields the text "null", which would then be bound
            // as an argument.
            execWhereArgs[i] = String.valueOf(ids.get(i));
        }

        return new DbExec(execWhereArgs, execWhereClause);
    }

    /**
     * Prepare integers list for use in execSQL method
     *
     * @param ids ids list must be prepared for execSQL
     * @return execArgs and execWhereClause values in DbExec wrapper
     */
    public static DbExec prepareListIntegersForCustomExec(Integer[] ids) {
        // Same output as the List overload, e.g. {1, 2} gives "?,?" and {"1","2"}; a null array
        // throws at ids.length.
        String execWhereClause = "";
        int idsCount = ids.length;
        String[] execWhereArgs = new String[idsCount];
        for (int i = 0; i < idsCount; i++) {
            execWhereClause = execWhereClause + "?";
            if (i + 1 < idsCount) {
                execWhereClause = execWhereClause + ",";
            }

            execWhereArgs[i] = String.valueOf(ids[i]);
        }

        return new DbExec(execWhereArgs, execWhereClause);
    }

    /**
     * Get pagination cursor
     *
     * @param table          table to query
     * @param selection      is selection template
     * @param selectionArgs  specifies values for the variables of select
     * @param orderBy        is order condition
     * @param numberOfPage   current page
     * @param numberOfEntity entities on the page
     * @return loaded cursor
     */
    public static Cursor getCursorPage(String table, String selection, String[] selectionArgs, String orderBy, Long numberOfPage, Long numberOfEntity) {
        // Always queries through the singleton's readable database, whatever instance the caller
        // holds.
        SQLiteDatabase db = DataBaseHelper.getInstance().getReadableDatabase();

        // Pages are 1-based: page 3 with 20 per page starts at offset 40. Null page or size
        // arguments throw NullPointerException on unboxing.
        long startIndex = (numberOfPage - 1) * numberOfEntity;

        long pageSize = numberOfEntity;
        // Counts matching rows first, so an empty result or a page past the end can be detected
        // without running the query.
        long maxSize = DatabaseUtils.queryNumEntries(db, table, selection, selectionArgs);

        // Returns null rather than an empty cursor, so callers must null-check. With 45 matching
        // rows and 20 per page, page 3 starts at 40 and page 4 at 60, which is at least 45, so
        // page 4 gives null.
        if (maxSize == 0 || maxSize <= startIndex) {
            return null;
        } else {
            // Trims the last page to the rows that remain. In the 45-row example, page 3 gets 45 -
            // 40 = 5.
            if (startIndex + numberOfEntity > maxSize) {
                pageSize = maxSize - startIndex;
            }

            // SQLite's "offset,count" LIMIT form, e.g. "40,5"; the first page uses only the count,
            // e.g. "20".
            String paginatedData = startIndex == 0 ? String.valueOf(pageSize) : String.valueOf(startIndex) + "," + String.valueOf(pageSize);

            Log.w("DataBaseHelper", "limitExpression = " + paginatedData);

            // A null column array selects every column of the table.
            return db.query(table, null, selection, selectionArgs, null, null, orderBy, paginatedData);
        }
    }

    /**
     * Return db writable instance
     *
     * @return writable instance if exists or null
     */
    private SQLiteDatabase getWritableDb() {
        // Only the locked-database exception is turned into null; any other failure from
        // getWritableDatabase propagates to the caller.
        try {
            return getInstance().getWritableDatabase();
        } catch (SQLiteDatabaseLockedException e) {
            Log.e("DataBaseHelper", "getWritableDb", e);
            return null;
        }
    }

    /**
     * Return db writable instance after a short delay
     *
     * @return writable instance if exists or null
     */
    private SQLiteDatabase getWritableDbWithDelay() {
        try {
            // Blocks the calling thread for DB_INIT_DELAY. If interrupted, the exception is logged
            // and the attempt still proceeds; catching it clears the thread's interrupt flag.
            Thread.sleep(DB_INIT_DELAY);
        } catch (InterruptedException e) {
            Log.e("DataBaseHelper", "getWritableDbWithDelay", e);
        }

        return getWritableDb();
    }

    /**
     * Try to get and return writable db instance even if it is locked
     *
     * @return writable instance or null if it is still locked
     */
    public SQLiteDatabase getWritableDbIgnoreLocker() {
        // Makes up to three attempts: one immediately, then two more each after a DB_INIT_DELAY
        // sleep. The caller's thread can sleep about 60 ms in total. It still returns null if the
        // database remains locked, so callers must handle null.
        SQLiteDatabase writableDb;

        writableDb = getWritableDb();

        if (writableDb == null) {
            writableDb = getWritableDbWithDelay();

            if (writableDb == null) {
                writableDb = getWritableDbWithDelay();
            }
        }

        return writableDb;
    }
}
