/*
 * Room's open helper calls these hooks: createAllTables on a new database, dropAllTables when a
 * destructive migration wipes it, then onCreate and onOpen. Each hook runs its SQL and then calls
 * back into AppDatabase_Impl, so the database can run its own callbacks. The table definitions
 * must match what the generated DAOs read and write. The identity hash written last is the value
 * Room checks against the schema it was built with.
 */
package schema;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.obbefen.app.core.db.AppDatabase_Impl;

/**
 * The schema of the app's database (version 22): creates and drops its ten tables and hands the
 * open and create events back to the database.
 */
public final class MigrationCallback extends RoomOpenHelper.Delegate {
    /**
     * The generated database these hooks report back to; it is set once, in the constructor.
     */
    public final AppDatabase_Impl database;

    /**
     * The version goes to RoomOpenHelper.Delegate, which Room uses to choose between migrating and
     * creating the database fresh.
     */
    public MigrationCallback(AppDatabase_Impl database, int version) {
        super(version);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // Every statement uses IF NOT EXISTS, so running this on a database that already has some
        // of the tables leaves those tables as they are.
        db.execSQL("CREATE TABLE IF NOT EXISTS `tags` (`id` INTEGER NOT NULL, `name` TEXT, `value` TEXT, `createdAt` TEXT, `isDefault` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `scheduled_messages` (`id` INTEGER NOT NULL, `nextSend` TEXT, `rrule` TEXT, `session` TEXT, `parameters` TEXT, `textParameters` TEXT, `contactName` TEXT, `avatar` TEXT, `lastSent` TEXT, `createdAt` TEXT, `type` TEXT, `summary` TEXT, `firstOccurrence` TEXT, `lastOccurrence` TEXT, `timezone` TEXT, `completed` INTEGER, `recipientsCount` INTEGER, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `messages` (`id` INTEGER NOT NULL, `receiver` TEXT, `sessionId` INTEGER, `phone` TEXT, `text` TEXT, `messageTime` TEXT, `firstName` TEXT, `lastName` TEXT, `status` TEXT, `contact` TEXT, `country` TEXT, `contactId` INTEGER, `sender` TEXT, `price` REAL, `partsCount` INTEGER, `deleted` INTEGER, `charset` TEXT, `charsetLabel` TEXT, `avatar` TEXT, `direction` TEXT, `numbersCount` INTEGER, `deliveredCount` INTEGER, PRIMARY KEY(`id`))");
        // The key is the pair of id and chatId, so one message id may repeat across chats but not
        // within a single chat.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chat_messages` (`id` INTEGER NOT NULL, `chatId` INTEGER NOT NULL, `tempUuid` TEXT, `direction` TEXT NOT NULL, `sender` TEXT NOT NULL, `messageTime` TEXT NOT NULL, `text` TEXT, `receiver` TEXT NOT NULL, `status` TEXT NOT NULL, `firstName` TEXT, `lastName` TEXT, `sessionId` INTEGER NOT NULL, `type` TEXT, `scheduleId` INTEGER, PRIMARY KEY(`id`, `chatId`))");
        // One row per chat, keyed by chatId, with a nullable nextKey.
        db.execSQL("CREATE TABLE IF NOT EXISTS `chat_messages_remote_keys` (`chatId` INTEGER NOT NULL, `nextKey` INTEGER, PRIMARY KEY(`chatId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `contact_lists` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `user` TEXT, `avatar` TEXT, `description` TEXT, `membersCount` INTEGER, `service` INTEGER, `shared` INTEGER, `favorited` INTEGER, `isDefault` INTEGER, `isMine` INTEGER, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `templates` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `content` TEXT, `lastModified` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `contact_notes` (`id` INTEGER NOT NULL, `note` TEXT, `user` TEXT, `contactId` INTEGER, `createdAt` TEXT, PRIMARY KEY(`id`))");
        // Here the primary key is a separate autoincrement key column, so rows with the same id
        // are allowed and each insert without a key gets a new one.
        db.execSQL("CREATE TABLE IF NOT EXISTS `contacts` (`key` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER NOT NULL, `firstName` TEXT, `lastName` TEXT, `email` TEXT, `phone` TEXT, `companyName` TEXT, `favorited` INTEGER, `blocked` INTEGER, `country` TEXT, `customFields` TEXT NOT NULL, `user` TEXT, `lists` TEXT NOT NULL, `phoneType` TEXT, `avatar` TEXT, `notes` TEXT NOT NULL, `shared` INTEGER NOT NULL, `reason` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `chats` (`id` INTEGER NOT NULL, `originalId` INTEGER, `phone` TEXT, `contact` TEXT, `unsubscribedContactId` INTEGER, `unread` INTEGER, `updatedAt` TEXT, `status` TEXT, `mute` INTEGER, `lastMessage` TEXT, `direction` TEXT, `from` TEXT, `mutedUntil` TEXT, `timeLeftMute` INTEGER, `pinned` INTEGER, `country` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps one fixed row, so creating the tables again overwrites the
        // stored hash instead of adding a second row.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1b3d7baed0d8b2c896d36331a13d46a9')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // The drop list matches the ten created tables; room_master_table is not dropped.
        db.execSQL("DROP TABLE IF EXISTS `tags`");
        db.execSQL("DROP TABLE IF EXISTS `scheduled_messages`");
        db.execSQL("DROP TABLE IF EXISTS `messages`");
        db.execSQL("DROP TABLE IF EXISTS `chat_messages`");
        db.execSQL("DROP TABLE IF EXISTS `chat_messages_remote_keys`");
        db.execSQL("DROP TABLE IF EXISTS `contact_lists`");
        db.execSQL("DROP TABLE IF EXISTS `templates`");
        db.execSQL("DROP TABLE IF EXISTS `contact_notes`");
        db.execSQL("DROP TABLE IF EXISTS `contacts`");
        db.execSQL("DROP TABLE IF EXISTS `chats`");
        // Called after the drops, so the database's callbacks see the tables already gone.
        database.onTablesDropped(db);
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        database.onDatabaseCreated(db);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        database.onDatabaseOpened(db);
    }
}
