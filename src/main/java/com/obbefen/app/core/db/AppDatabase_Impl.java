/*
 * Implements AppDatabase on top of Room. Each DAO accessor builds its DAO on first use and caches
 * it in a volatile field, taking a lock on the database instance only while that field is still
 * null. createOpenHelper wires a RoomOpenHelper around a MigrationCallback that receives this
 * database. The ten table names given to the invalidation tracker are the ten tables that
 * clearAllTables() empties in one transaction before it checkpoints and vacuums the file. The
 * three public hooks at the end forward to any registered Room callbacks.
 */
package com.obbefen.app.core.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.contacts3.AppDependencies;
import app.contacts3.ChatMessageDao;
import app.contacts3.ContactDao;
import app.contacts3.ContactNoteConverterHolder;
import app.contacts3.DaoRegistry;
import app.contacts3.ScheduledMessageDao;
import app.contacts3.DeviceInfoBuilder;
import app.contacts3.IncludedLayouts;
import app.contacts3.SharedHelper;
import app.contacts3.ValueBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import schema.MigrationCallback;

import kotlin.jvm.internal.Intrinsics;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * One cached DAO per accessor. volatile makes a fully built instance visible to other threads
     * once it is assigned, and the unlocked first check in each accessor depends on that.
     */
    public volatile DaoRegistry chatDaoInstance;
    public volatile ChatMessageDao chatMessageDaoInstance;
    public volatile ContactDao contactDaoInstance;
    public volatile AppDependencies contactListDaoInstance;
    public volatile ContactNoteConverterHolder contactNoteDaoInstance;
    public volatile ValueBuilder messageDaoInstance;
    public volatile IncludedLayouts remoteKeyDaoInstance;
    public volatile ScheduledMessageDao scheduledMessageDaoInstance;
    public volatile SharedHelper tagDaoInstance;
    public volatile DeviceInfoBuilder templateDaoInstance;

    @Override
    public final SharedHelper tagDao() {
        SharedHelper tagDao;
        // Fast path: after the first call the cached DAO is returned without taking the lock.
        if (this.tagDaoInstance != null) {
            return this.tagDaoInstance;
        }
        // All ten accessors lock the same database object, so creating one DAO briefly blocks
        // creating any other. The null check is repeated inside the lock because another thread
        // may have assigned the field between the first check and entering the block; without it
        // two SharedHelper instances could be built.
        synchronized (this) {
            if (this.tagDaoInstance == null) {
                this.tagDaoInstance = new SharedHelper(this);
            }
            tagDao = this.tagDaoInstance;
        }
        return tagDao;
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        // These ten table names are the same set that clearAllTables() clears. When a table is added, keep both
        // lists in step.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "tags", "scheduled_messages", "messages", "chat_messages", "chat_messages_remote_keys", "contact_lists", "templates", "contact_notes", "contacts", "chats");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // RoomOpenHelper compares the two hash strings with the identity stored in the file when
        // it opens and throws when neither matches, so they have to stay in step with the table
        // definitions.
        RoomOpenHelper helperCallback = new RoomOpenHelper(config, new MigrationCallback(this, 22), "1b3d7baed0d8b2c896d36331a13d46a9", "19cde0dc76ce3288a7823597c425434e");
        Context context = config.context;
        // Fails fast with an exception if the configuration carries no context, before any helper
        // is built.
        Intrinsics.checkNotNullParameter(context, "context");
        // The SQLite helper comes from the configured factory, with helperCallback handling
        // creation, upgrade and open of the file named config.name; the two false flags leave the
        // no-backup directory and data-loss recovery options off.
        return config.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration(context, config.name, helperCallback, false, false));
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are defined, so the spec map is ignored and a new empty list is
        // returned on each call.
        return new ArrayList();
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty because no auto-migration needs a spec class.
        return new HashSet();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Room checks this map against the converters supplied to its builder. Each of the ten DAO
        // classes maps to an empty list, so none of them declares a required type converter; a new
        // DAO needs its own entry.
        HashMap hashMap = new HashMap();
        hashMap.put(ScheduledMessageDao.class, Collections.emptyList());
        hashMap.put(DeviceInfoBuilder.class, Collections.emptyList());
        hashMap.put(ContactNoteConverterHolder.class, Collections.emptyList());
        hashMap.put(ContactDao.class, Collections.emptyList());
        hashMap.put(ValueBuilder.class, Collections.emptyList());
        hashMap.put(AppDependencies.class, Collections.emptyList());
        hashMap.put(ChatMessageDao.class, Collections.emptyList());
        hashMap.put(IncludedLayouts.class, Collections.emptyList());
        hashMap.put(DaoRegistry.class, Collections.emptyList());
        hashMap.put(SharedHelper.class, Collections.emptyList());
        return hashMap;
    }

    /**
     * This and the following accessors repeat the tagDao() pattern: an unlocked read of the
     * volatile field, then creation under the shared lock only if it is still null. Each DAO type
     * is therefore built at most once per database instance.
     */
    @Override
    public final ScheduledMessageDao scheduledMessageDao() {
        ScheduledMessageDao scheduledMessageDao;
        if (this.scheduledMessageDaoInstance != null) {
            return this.scheduledMessageDaoInstance;
        }
        synchronized (this) {
            if (this.scheduledMessageDaoInstance == null) {
                this.scheduledMessageDaoInstance = new ScheduledMessageDao(this);
            }
            scheduledMessageDao = this.scheduledMessageDaoInstance;
        }
        return scheduledMessageDao;
    }

    @Override
    public final ValueBuilder messageDao() {
        ValueBuilder messageDao;
        if (this.messageDaoInstance != null) {
            return this.messageDaoInstance;
        }
        synchronized (this) {
            if (this.messageDaoInstance == null) {
                this.messageDaoInstance = new ValueBuilder(this);
            }
            messageDao = this.messageDaoInstance;
        }
        return messageDao;
    }

    @Override
    public final ChatMessageDao chatMessageDao() {
        ChatMessageDao chatMessageDao;
        if (this.chatMessageDaoInstance != null) {
            return this.chatMessageDaoInstance;
        }
        synchronized (this) {
            if (this.chatMessageDaoInstance == null) {
                this.chatMessageDaoInstance = new ChatMessageDao(this);
            }
            chatMessageDao = this.chatMessageDaoInstance;
        }
        return chatMessageDao;
    }

    @Override
    public final IncludedLayouts remoteKeyDao() {
        IncludedLayouts remoteKeyDao;
        if (this.remoteKeyDaoInstance != null) {
            return this.remoteKeyDaoInstance;
        }
        synchronized (this) {
            if (this.remoteKeyDaoInstance == null) {
                this.remoteKeyDaoInstance = new IncludedLayouts(this);
            }
            remoteKeyDao = this.remoteKeyDaoInstance;
        }
        return remoteKeyDao;
    }

    @Override
    public final AppDependencies contactListDao() {
        AppDependencies contactListDao;
        if (this.contactListDaoInstance != null) {
            return this.contactListDaoInstance;
        }
        synchronized (this) {
            if (this.contactListDaoInstance == null) {
                this.contactListDaoInstance = new AppDependencies(this);
            }
            contactListDao = this.contactListDaoInstance;
        }
        return contactListDao;
    }

    @Override
    public final DeviceInfoBuilder templateDao() {
        DeviceInfoBuilder templateDao;
        if (this.templateDaoInstance != null) {
            return this.templateDaoInstance;
        }
        synchronized (this) {
            if (this.templateDaoInstance == null) {
                this.templateDaoInstance = new DeviceInfoBuilder(this);
            }
            templateDao = this.templateDaoInstance;
        }
        return templateDao;
    }

    @Override
    public final ContactNoteConverterHolder contactNoteDao() {
        ContactNoteConverterHolder contactNoteDao;
        if (this.contactNoteDaoInstance != null) {
            return this.contactNoteDaoInstance;
        }
        synchronized (this) {
            if (this.contactNoteDaoInstance == null) {
                this.contactNoteDaoInstance = new ContactNoteConverterHolder(this);
            }
            contactNoteDao = this.contactNoteDaoInstance;
        }
        return contactNoteDao;
    }

    @Override
    public final DaoRegistry chatDao() {
        DaoRegistry chatDao;
        if (this.chatDaoInstance != null) {
            return this.chatDaoInstance;
        }
        synchronized (this) {
            if (this.chatDaoInstance == null) {
                this.chatDaoInstance = new DaoRegistry(this);
            }
            chatDao = this.chatDaoInstance;
        }
        return chatDao;
    }

    @Override
    public final ContactDao contactDao() {
        ContactDao contactDao;
        if (this.contactDaoInstance != null) {
            return this.contactDaoInstance;
        }
        synchronized (this) {
            if (this.contactDaoInstance == null) {
                this.contactDaoInstance = new ContactDao(this);
            }
            contactDao = this.contactDaoInstance;
        }
        return contactDao;
    }

    @Override
    public final void clearAllTables() {
        // Throws when called on the main thread, unless main-thread queries were allowed when the
        // database was built.
        assertNotMainThread();
        // Opened before the try, so a failure here skips the finally block and nothing is
        // checkpointed or vacuumed.
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            // beginTransaction() runs first and endTransaction() always runs in finally. setTransactionSuccessful() is reached only if every delete
            // succeeds.
            beginTransaction();
            // Deletes run one table at a time in this fixed order. A failure skips the remaining
            // deletes and setTransactionSuccessful(), and goes straight to finally.
            writableDatabase.execSQL("DELETE FROM `tags`");
            writableDatabase.execSQL("DELETE FROM `scheduled_messages`");
            writableDatabase.execSQL("DELETE FROM `messages`");
            writableDatabase.execSQL("DELETE FROM `chat_messages`");
            writableDatabase.execSQL("DELETE FROM `chat_messages_remote_keys`");
            writableDatabase.execSQL("DELETE FROM `contact_lists`");
            writableDatabase.execSQL("DELETE FROM `templates`");
            writableDatabase.execSQL("DELETE FROM `contact_notes`");
            writableDatabase.execSQL("DELETE FROM `contacts`");
            writableDatabase.execSQL("DELETE FROM `chats`");
            // Marks the transaction for commit. endTransaction() then commits all ten deletes
            // together, or rolls all of them back if this line was not reached.
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The checkpoint runs after endTransaction() even when a delete threw. Only its side effect is
            // wanted, so the result cursor is closed at once.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside an open transaction. Here it is issued only when inTransaction()
            // returns false.
            if (!writableDatabase.inTransaction()) {
                // If the caller already holds an outer transaction, endTransaction() closes only
                // this nested one, inTransaction() stays true and this VACUUM does not run.
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    /** Called by the schema when the database file is opened: starts tracking table changes. */
    public final void onDatabaseOpened(SupportSQLiteDatabase db) {
        // The database is stored before the tracker is set up and before any onOpen callback runs,
        // so both see an instance that already holds it.
        mDatabase = db;
        // Sets up change tracking for the ten tables named in createInvalidationTracker().
        internalInitInvalidationTracker(db);
        // mCallbacks is null when no callback was registered; otherwise callbacks run in list
        // order.
        if (mCallbacks != null) {
            for (Callback callback : mCallbacks) {
                callback.onOpen(db);
            }
        }
    }

    /** Called by the schema after it created the tables of a new database file. */
    public final void onDatabaseCreated(SupportSQLiteDatabase db) {
        // Unlike onDatabaseOpened, this neither stores the database nor touches the tracker; it
        // only notifies callbacks.
        if (mCallbacks != null) {
            for (Callback callback : mCallbacks) {
                callback.onCreate(db);
            }
        }
    }

    /** Called by the schema after a destructive migration dropped the tables. */
    public final void onTablesDropped(SupportSQLiteDatabase db) {
        // Each registered callback gets onDestructiveMigration with the same database; with no
        // callbacks this does nothing.
        if (mCallbacks != null) {
            for (Callback callback : mCallbacks) {
                callback.onDestructiveMigration(db);
            }
        }
    }
}
