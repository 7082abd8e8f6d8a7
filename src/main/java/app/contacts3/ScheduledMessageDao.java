package app.contacts3;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.obbefen.app.core.db.AppDatabase;

import app.auth2.JsonSerializers;
import app.work.store.ContactLookupCallable;

/**
 * The scheduled_messages table's DAO. The session and the parameters of a schedule are stored as
 * JSON through the converters.
 */
public final class ScheduledMessageDao implements dao.ScheduledMessageDao {
    public final RoomDatabase database;
    public final JsonSerializers converters;
    public final ContactLookupCallable insertAdapter;
    /** Deletes every scheduled message. */
    public final SharedSQLiteStatement clearStatement;

    public ScheduledMessageDao(AppDatabase db) {
        this.database = db;
        this.converters = new JsonSerializers();
        this.insertAdapter = new ContactLookupCallable(this, db, 4);
        this.clearStatement = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM scheduled_messages";
            }
        };
    }

    @Override
    public final RoomDatabase getDb() {
        return database;
    }
}
