/*
 * Room access for contact notes: each write runs through CoroutinesRoom.execute inside a
 * transaction, either as a DatabaseTask given the notes or ids, or, for deleting by contact,
 * inline with a shared statement, while the single-note read is a Flow.
 */
package app.contacts3;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obbefen.app.core.db.AppDatabase;
import com.obbefen.app.core.entity.ContactNote;

import java.util.List;

import app.auth2.JsonSerializers;
import app.database.DatabaseTask;
import app.work.store.ContactLookupCallable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * The contact_notes table's DAO. A note's author is stored as JSON through the converters.
 */
public final class ContactNoteConverterHolder implements dao.ContactNoteDao {
    public final RoomDatabase database;
    public final JsonSerializers converters;
    public final ContactLookupCallable insertAdapter;
    public final ContactNotesDeleteStatement deleteByContact;

    public ContactNoteConverterHolder(AppDatabase db) {
        this.database = db;
        this.converters = new JsonSerializers();
        this.insertAdapter = new ContactLookupCallable(this, db, 2);
        // Its statement takes the contact id at argument 1, as deleteByContactId binds it.
        this.deleteByContact = new ContactNotesDeleteStatement(db, 1);
    }

    @Override
    public final RoomDatabase getDb() {
        return database;
    }

    @Override
    public final Object insert(List<ContactNote> notes, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new DatabaseTask(this, 20, notes), continuation);
    }

    @Override
    public final Flow<ContactNote> contactNote(int id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM contact_notes WHERE id=? LIMIT 1", 1);
        query.bindLong(1, id);
        // The flow reruns the query each time the contact_notes table is changed, so it emits
        // again after every write to that table, and LIMIT 1 keeps each result to at most one row.
        return CoroutinesRoom.createFlow(database, false, new String[]{"contact_notes"}, new DatabaseTask(this, 18, query));
    }

    @Override
    public final Object deleteByIds(int[] ids, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(database, true, new DatabaseTask(this, 19, ids), continuation);
    }

    @Override
    public final Object deleteByContactId(int contactId, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(database, true, () -> {
            // The statement is acquired once per call and handed back in the outer finally, so it
            // is returned for reuse even when the delete throws.
            SupportSQLiteStatement statement = deleteByContact.acquire();
            statement.bindLong(1, contactId);
            try {
                database.beginTransaction();
                try {
                    // If this throws, setTransactionSuccessful is skipped and endTransaction rolls
                    // the delete back; the count is 0 when the contact has no notes.
                    Integer deleted = statement.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return deleted;
                } finally {
                    database.endTransaction();
                }
            } finally {
                deleteByContact.release(statement);
            }
        }, continuation);
    }
}
