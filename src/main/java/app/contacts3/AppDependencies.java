/*
 * Serves as the Room data-access object for the contact_lists table: the constructor fills every
 * field once from the given database, and each method reaches that database through getDb. Writes
 * go through CoroutinesRoom.execute inside a transaction and suspend the caller, while the
 * single-row read returns a Flow bound to the contact_lists table. The fields are typed Object, so
 * every user casts them, as getDb does with database.
 */
package app.contacts3;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.obbefen.app.core.db.AppDatabase;
import com.obbefen.app.core.entity.ContactList;
import app.auth2.JsonSerializers;
import app.database.DatabaseTask;
import app.work.store.ContactLookupCallable;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * The contact_lists table's DAO: the converters and the statement objects that read and write it.
 */
public final class AppDependencies implements dao.ContactListDao {
    public Object clearAllAdapter;
    public Object clearMineAdapter;
    public Object converters;
    public Object database;
    public Object deleteAdapter;
    public Object insertAdapter;
    public Object updateAdapter;

    public AppDependencies(AppDatabase db) {
        this.converters = new JsonSerializers();
        this.database = db;
        this.insertAdapter = new ContactLookupCallable(this, db, 11);
        // Kind 0 gives a delete by id and kind 1 a full-row update, both keyed on id.
        this.deleteAdapter = new ContactListWriter(this, db, 0);
        this.updateAdapter = new ContactListWriter(this, db, 1);
        // Kind 0 deletes every contact_lists row, kind 1 only rows whose isMine is 1.
        this.clearAllAdapter = new ContactListClearQuery(db, 0);
        this.clearMineAdapter = new ContactListClearQuery(db, 1);
    }

    @Override
    public final RoomDatabase getDb() {
        return (RoomDatabase) database;
    }

    @Override
    public final Object insertLists(List<ContactList> lists, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(getDb(), true, new DatabaseTask(this, 12, lists), continuation);
    }

    @Override
    public final Flow<ContactList> getContactList(int id) {
        // The argument count 1 matches the single placeholder, which bindLong fills at its 1-based
        // index; LIMIT 1 keeps at most one row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM contact_lists WHERE id=? LIMIT 1", 1);
        query.bindLong(1, id);
        return CoroutinesRoom.createFlow(getDb(), false, new String[]{"contact_lists"}, new ContactListQueryCallable(this, query, 0));
    }

    @Override
    public final Object removeContacts(int[] ids, Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(getDb(), true, new DatabaseTask(this, 11, ids), continuation);
    }

    @Override
    public final Object removeAllContacts(Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(getDb(), true, new CountQueryCallable(this, 0), continuation);
    }
}
