package com.obbefen.app.core.db;

import adapters.DaoStatement;
import adapters.EntityAdapter;
import adapters.RowAdapter;

import android.content.Context;

import d2.d_2;
import d2.f_2;

import app.contacts3.AppDependencies;
import app.contacts3.ChatMessageDao;
import app.contacts3.ContactDao;
import app.contacts3.ContactNoteConverterHolder;
import app.contacts3.DaoRegistry;
import dao.DatabaseStatement;
import app.contacts3.DeviceInfoBuilder;
import app.contacts3.IncludedLayouts;
import app.contacts3.SharedHelper;
import dao.TagDao;
import app.contacts3.ValueBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import schema.MigrationCallback;

import app.notifications.i_2;

import x1.g0_2;
import x1.h_2;

/**
 * Every DAO field is volatile and only written under a lock on this database, so concurrent
 * callers share one instance per DAO.
 */
public final class AppDatabase_Impl extends AppDatabase {
    public volatile SharedHelper chatDaoInstance;
    public volatile DeviceInfoBuilder chatMessageDaoInstance;
    public volatile AppDependencies contactDaoInstance;
    public volatile ChatMessageDao contactListDaoInstance;
    public volatile DaoRegistry contactNoteDaoInstance;
    public volatile IncludedLayouts messageDaoInstance;
    public volatile ContactNoteConverterHolder remoteKeyDaoInstance;
    public volatile ValueBuilder scheduledMessageDaoInstance;
    public volatile TagDao tagDaoInstance;
    public volatile ContactDao templateDaoInstance;

    @Override
    public final TagDao tagDao() {
        TagDao tagDao;
        // Fast path without locking. The volatile read makes an instance that is already published
        // visible to this thread.
        if (this.tagDaoInstance != null) {
            return this.tagDaoInstance;
        }
        synchronized (this) {
            // Check again inside the lock, because another thread may have created the instance
            // while this one waited. Every accessor below follows this pattern.
            if (this.tagDaoInstance == null) {
                this.tagDaoInstance = new TagDao(this);
            }
            tagDao = this.tagDaoInstance;
        }
        return tagDao;
    }

    @Override
    public final x1.s_2 f() {
        // These ten table names are the same set that d() clears. When a table is added, keep both
        // lists in step.
        return new x1.s_2(this, new HashMap(0), new HashMap(0), "tags", "scheduled_messages", "messages", "chat_messages", "chat_messages_remote_keys", "contact_lists", "templates", "contact_notes", "contacts", "chats");
    }

    @Override
    public final f_2 g(h_2 config) {
        g0_2 helperCallback = new g0_2(config, new MigrationCallback(this, 22, 1), "1b3d7baed0d8b2c896d36331a13d46a9", "19cde0dc76ce3288a7823597c425434e");
        Context context = config.a;
        i_2.o("context", context);
        return config.c.g(new d_2(context, config.b, helperCallback, false, false));
    }

    @Override
    public final List h(LinkedHashMap autoMigrationSpecs) {
        // The supplied specs are ignored, and no auto-migrations are returned.
        return new ArrayList();
    }

    @Override
    public final Set j() {
        return new HashSet();
    }

    @Override
    public final Map k() {
        // Holds one entry per DAO type returned by the accessors, each with an empty list. A new
        // accessor type needs an entry here too.
        HashMap hashMap = new HashMap();
        hashMap.put(TagDao.class, Collections.emptyList());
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

    @Override
    public final ValueBuilder scheduledMessageDao() {
        ValueBuilder scheduledMessageDao;
        if (this.scheduledMessageDaoInstance != null) {
            return this.scheduledMessageDaoInstance;
        }
        synchronized (this) {
            if (this.scheduledMessageDaoInstance == null) {
                // The DAO gets its database and all three adapters before it is assigned to the
                // volatile field, so no caller can see it half wired.
                ValueBuilder dao = new ValueBuilder();
                dao.database = this;
                dao.entityAdapter = new EntityAdapter(dao, this, 15);
                dao.rowAdapter = new RowAdapter(dao, this, 3);
                dao.statement = new DaoStatement(dao, this, 4);
                this.scheduledMessageDaoInstance = dao;
            }
            scheduledMessageDao = this.scheduledMessageDaoInstance;
        }
        return scheduledMessageDao;
    }

    @Override
    public final IncludedLayouts messageDao() {
        IncludedLayouts messageDao;
        if (this.messageDaoInstance != null) {
            return this.messageDaoInstance;
        }
        synchronized (this) {
            if (this.messageDaoInstance == null) {
                this.messageDaoInstance = new IncludedLayouts(this);
            }
            messageDao = this.messageDaoInstance;
        }
        return messageDao;
    }

    @Override
    public final DeviceInfoBuilder chatMessageDao() {
        DeviceInfoBuilder chatMessageDao;
        if (this.chatMessageDaoInstance != null) {
            return this.chatMessageDaoInstance;
        }
        synchronized (this) {
            if (this.chatMessageDaoInstance == null) {
                this.chatMessageDaoInstance = new DeviceInfoBuilder(this);
            }
            chatMessageDao = this.chatMessageDaoInstance;
        }
        return chatMessageDao;
    }

    @Override
    public final ContactNoteConverterHolder remoteKeyDao() {
        ContactNoteConverterHolder remoteKeyDao;
        if (this.remoteKeyDaoInstance != null) {
            return this.remoteKeyDaoInstance;
        }
        synchronized (this) {
            if (this.remoteKeyDaoInstance == null) {
                this.remoteKeyDaoInstance = new ContactNoteConverterHolder(this);
            }
            remoteKeyDao = this.remoteKeyDaoInstance;
        }
        return remoteKeyDao;
    }

    @Override
    public final ChatMessageDao contactListDao() {
        ChatMessageDao contactListDao;
        if (this.contactListDaoInstance != null) {
            return this.contactListDaoInstance;
        }
        synchronized (this) {
            if (this.contactListDaoInstance == null) {
                this.contactListDaoInstance = new ChatMessageDao(this);
            }
            contactListDao = this.contactListDaoInstance;
        }
        return contactListDao;
    }

    @Override
    public final ContactDao templateDao() {
        ContactDao templateDao;
        if (this.templateDaoInstance != null) {
            return this.templateDaoInstance;
        }
        synchronized (this) {
            if (this.templateDaoInstance == null) {
                this.templateDaoInstance = new ContactDao(this);
            }
            templateDao = this.templateDaoInstance;
        }
        return templateDao;
    }

    @Override
    public final DaoRegistry contactNoteDao() {
        DaoRegistry contactNoteDao;
        if (this.contactNoteDaoInstance != null) {
            return this.contactNoteDaoInstance;
        }
        synchronized (this) {
            if (this.contactNoteDaoInstance == null) {
                // Same as scheduledMessageDao: the DAO is fully built before it is published to
                // the field.
                DaoRegistry dao = new DaoRegistry();
                dao.database = this;
                dao.entityAdapter = new EntityAdapter(dao, this, 12);
                dao.statement = new DaoStatement(dao, this, 3);
                this.contactNoteDaoInstance = dao;
            }
            contactNoteDao = this.contactNoteDaoInstance;
        }
        return contactNoteDao;
    }

    @Override
    public final SharedHelper chatDao() {
        SharedHelper chatDao;
        if (this.chatDaoInstance != null) {
            return this.chatDaoInstance;
        }
        synchronized (this) {
            if (this.chatDaoInstance == null) {
                this.chatDaoInstance = new SharedHelper(this);
            }
            chatDao = this.chatDaoInstance;
        }
        return chatDao;
    }

    @Override
    public final AppDependencies contactDao() {
        AppDependencies contactDao;
        if (this.contactDaoInstance != null) {
            return this.contactDaoInstance;
        }
        synchronized (this) {
            if (this.contactDaoInstance == null) {
                // The database, the adapter and all three statements are set before assignment, so
                // a reader never sees a null statement.
                AppDependencies dao = new AppDependencies();
                dao.database = this;
                dao.entityAdapter = new EntityAdapter(dao, this, 13);
                dao.firstStatement = new DatabaseStatement(this, 0);
                dao.secondStatement = new DatabaseStatement(this, 1);
                dao.thirdStatement = new DatabaseStatement(this, 2);
                this.contactDaoInstance = dao;
            }
            contactDao = this.contactDaoInstance;
        }
        return contactDao;
    }

    @Override
    public final void d() {
        a();
        d2.b_2 writableDatabase = i().V();
        try {
            // c() runs first and l() always runs in finally. q() is reached only if every delete
            // succeeds.
            c();
            // Deletes run one table at a time in this fixed order. A failure skips the remaining
            // deletes and q(), and goes straight to finally.
            writableDatabase.t("DELETE FROM `tags`");
            writableDatabase.t("DELETE FROM `scheduled_messages`");
            writableDatabase.t("DELETE FROM `messages`");
            writableDatabase.t("DELETE FROM `chat_messages`");
            writableDatabase.t("DELETE FROM `chat_messages_remote_keys`");
            writableDatabase.t("DELETE FROM `contact_lists`");
            writableDatabase.t("DELETE FROM `templates`");
            writableDatabase.t("DELETE FROM `contact_notes`");
            writableDatabase.t("DELETE FROM `contacts`");
            writableDatabase.t("DELETE FROM `chats`");
            q();
        } finally {
            l();
            // The checkpoint runs after l() even when a delete threw. Only its side effect is
            // wanted, so the result cursor is closed at once.
            writableDatabase.Z("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside an open transaction. Here it is issued only when b0()
            // returns false.
            if (!writableDatabase.b0()) {
                writableDatabase.t("VACUUM");
            }
        }
    }
}
