package com.obbefen.app.core.db;

import app.contacts3.AppDependencies;
import app.contacts3.ChatMessageDao;
import app.contacts3.ContactDao;
import app.contacts3.ContactNoteConverterHolder;
import app.contacts3.DaoRegistry;
import app.contacts3.DeviceInfoBuilder;
import app.contacts3.IncludedLayouts;
import app.contacts3.SharedHelper;
import dao.TagDao;
import app.contacts3.ValueBuilder;

import x1.d0_2;

/**
 * Each accessor returns the DAO for one group of tables; AppDatabase_Impl creates each one lazily
 * and returns the same instance on every later call.
 */
public abstract class AppDatabase extends d0_2 {
    public abstract TagDao tagDao();

    public abstract ValueBuilder scheduledMessageDao();

    public abstract IncludedLayouts messageDao();

    public abstract DeviceInfoBuilder chatMessageDao();

    public abstract ContactNoteConverterHolder remoteKeyDao();

    public abstract ChatMessageDao contactListDao();

    public abstract ContactDao templateDao();

    public abstract DaoRegistry contactNoteDao();

    public abstract AppDependencies contactDao();

    public abstract SharedHelper chatDao();
}
