/*
 * Implements the template DAO over a Room database. insertTemplates and clearTemplates each hand a
 * task to CoroutinesRoom, which runs it in a transaction and suspends the calling coroutine until
 * it finishes. The constructor builds the shared delete statement and a lookup task once, so each
 * instance reuses them.
 */
package app.contacts3;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import com.obbefen.app.core.db.AppDatabase;
import com.obbefen.app.core.entity.Template;

import java.util.List;

import app.database.DatabaseTask;
import app.work.store.ContactLookupCallable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The templates table's DAO.
 */
public final class DeviceInfoBuilder implements dao.TemplateDao {
    public final RoomDatabase executor;
    public final ContactLookupCallable task;
    /** Deletes every template. */
    public final SharedSQLiteStatement __updateAdapterOfRouteEntity;

    public DeviceInfoBuilder(AppDatabase db) {
        this.executor = db;
        this.task = new ContactLookupCallable(this, db, 6);
        // SharedSQLiteStatement compiles this SQL once and reuses the compiled statement across
        // acquisitions, so repeated clears avoid recompiling it.
        this.__updateAdapterOfRouteEntity = new SharedSQLiteStatement(db) {
            @Override
            public String createQuery() {
                return "DELETE FROM templates";
            }
        };
    }

    @Override
    public final RoomDatabase getDb() {
        return executor;
    }

    @Override
    public final Object insertTemplates(List<Template> templates, Continuation<? super Unit> continuation) {
        // Passing true runs the insert task inside a transaction, so a failure partway through the
        // list commits none of it.
        return CoroutinesRoom.execute(executor, true, new DatabaseTask(this, 24, templates), continuation);
    }

    @Override
    public final Object clearTemplates(Continuation<? super Integer> continuation) {
        return CoroutinesRoom.execute(executor, true, new IntegerQueryTask(2, this), continuation);
    }
}
