/*
 * Reads custom fields from the tags table. getTagById binds the id to a one-row lookup and hands
 * it, with a CustomFieldQueryTask in mode 1, to Room's coroutine executor, which runs the lookup
 * and resumes the caller's continuation with that task's result.
 */
package app.contacts3;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.obbefen.app.core.db.AppDatabase;
import com.obbefen.app.core.entity.CustomField;

import app.work.store.ContactLookupCallable;

import kotlin.coroutines.Continuation;

/**
 * The tags table's DAO: the account's custom fields.
 */
public final class SharedHelper implements dao.TagDao {
    public final RoomDatabase state;
    public final ContactLookupCallable handler;
    /** Deletes every tag. */
    public final SharedSQLiteStatement __preparedStmtOfUpdateLastErrorId;

    public SharedHelper(AppDatabase db) {
        this.state = db;
        this.handler = new ContactLookupCallable(this, db, 5);
        this.__preparedStmtOfUpdateLastErrorId = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM tags";
            }
        };
    }

    @Override
    public final RoomDatabase getDb() {
        return state;
    }

    @Override
    public final Object getTagById(int id, Continuation<? super CustomField> continuation) {
        // The query comes from Room's shared pool, sized for one argument. LIMIT 1 stops the
        // lookup after the first matching row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM tags WHERE id=? LIMIT 1", 1);
        query.bindLong(1, id);
        // false means the read does not open a transaction. The fresh CancellationSignal lets Room
        // stop the query if the coroutine is cancelled.
        return CoroutinesRoom.execute(state, false, new CancellationSignal(), new CustomFieldQueryTask(this, query, 1), continuation);
    }
}
