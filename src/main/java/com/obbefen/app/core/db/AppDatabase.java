/*
 * Declares the app's Room database as ten abstract DAO accessors. AppDatabase_Impl extends it,
 * builds each DAO lazily once per database instance and supplies the open helper, change tracking
 * and table clearing.
 */
package com.obbefen.app.core.db;

import app.contacts3.AppDependencies;
import app.contacts3.ChatMessageDao;
import app.contacts3.ContactDao;
import app.contacts3.ContactNoteConverterHolder;
import app.contacts3.DaoRegistry;
import app.contacts3.DeviceInfoBuilder;
import app.contacts3.IncludedLayouts;
import app.contacts3.SharedHelper;
import app.contacts3.ScheduledMessageDao;
import app.contacts3.ValueBuilder;

import androidx.room.RoomDatabase;

/**
 * Adding an accessor here means adding its override, its cached field and its required-converter
 * entry in AppDatabase_Impl.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract SharedHelper tagDao();

    public abstract ScheduledMessageDao scheduledMessageDao();

    public abstract ValueBuilder messageDao();

    public abstract ChatMessageDao chatMessageDao();

    public abstract IncludedLayouts remoteKeyDao();

    public abstract AppDependencies contactListDao();

    public abstract DeviceInfoBuilder templateDao();

    public abstract ContactNoteConverterHolder contactNoteDao();

    public abstract ContactDao contactDao();

    public abstract DaoRegistry chatDao();
}
