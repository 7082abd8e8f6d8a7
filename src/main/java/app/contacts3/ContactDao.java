/*
 * Implements the contact data-access interface on top of Room. The constructor builds a serializer
 * helper, an insert helper, delete and update adapters and a shared statement, and each of them
 * holds this object and the database. Writes go through CoroutinesRoom.execute inside a
 * transaction using a task object. Lookups by id bind the id into a one-parameter query, and
 * contactById returns a Flow that re-runs when the contacts table changes. The helper classes read
 * the public fields back, so the constructor must set them before any method runs.
 */
package app.contacts3;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.obbefen.app.core.db.AppDatabase;
import com.obbefen.app.core.entity.Contact;

import java.util.List;

import app.auth2.JsonSerializers;
import app.database.DatabaseTask;
import app.work.store.ContactLookupCallable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class ContactDao implements dao.ContactDao {
    /**
     * Read by the mutation adapter to turn nested objects and lists into JSON columns.
     */
    public Object converters;
    public Object database;
    public Object insertAdapter;
    public Object deleteAdapter;
    public Object updateAdapter;
    /**
     * Holds the DELETE-by-shared statement that ContactFlagCallable acquires and releases for
     * deleteAll.
     */
    public Object listQuery;

    public ContactDao(AppDatabase database) {
        this.converters = new JsonSerializers();
        this.database = database;
        this.insertAdapter = new ContactLookupCallable(this, database, 10);
        // Kind 0 builds the delete-by-key adapter and kind 1 builds the full-row update adapter.
        this.deleteAdapter = new ContactMutationAdapter(this, database, 0);
        this.updateAdapter = new ContactMutationAdapter(this, database, 1);
        this.listQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM contacts WHERE shared=?";
            }
        };
    }

    @Override
    public final RoomDatabase getDb() {
        return (RoomDatabase) database;
    }

    @Override
    public final Object insert(List<Contact> contacts, Continuation<? super Unit> continuation) {
        // The true argument runs the task inside a transaction; the task is built from this DAO, a
        // code and the list.
        return CoroutinesRoom.execute(getDb(), true, new DatabaseTask(this, 10, contacts), continuation);
    }

    @Override
    public final Object upsert(Contact contact, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(getDb(), true, new DatabaseTask(this, 9, contact), continuation);
    }

    @Override
    public final Object findById(int id, Continuation<? super Contact> continuation) {
        // Each call acquires a fresh one-parameter query from Room's pool and binds the id to its
        // only placeholder; LIMIT 1 keeps at most one row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM contacts WHERE id=? LIMIT 1", 1);
        query.bindLong(1, id);
        // false means the read runs outside a transaction; the new CancellationSignal lets
        // cancelling the coroutine cancel the query.
        return CoroutinesRoom.execute(getDb(), false, new CancellationSignal(), new ContactQuery(this, query, 0), continuation);
    }

    @Override
    public final Flow<Contact> contactById(int id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM contacts WHERE id=? LIMIT 1", 1);
        query.bindLong(1, id);
        // The flow observes the contacts table, so any write to it makes Room run the query again
        // and emit the current row.
        return CoroutinesRoom.createFlow(getDb(), false, new String[]{"contacts"}, new ContactQuery(this, query, 1));
    }

    @Override
    public final Object deleteByIds(int[] ids, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(getDb(), true, new DatabaseTask(this, 8, ids), continuation);
    }

    @Override
    public final Object deleteAll(boolean shared, Continuation<? super Integer> continuation) {
        // Deletes the rows whose shared column matches the flag and returns how many were removed.
        return CoroutinesRoom.execute(getDb(), true, new ContactFlagCallable(this, shared), continuation);
    }
}
