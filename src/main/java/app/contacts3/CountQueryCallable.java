package app.contacts3;

import persistence.LocalDatabase;
import sqlite.SqliteStatement;
import statements.SharedStatement;

import java.util.concurrent.Callable;

/**
 * Runs one of two shared update/delete statements in its own transaction and returns the affected
 * row count.
 */
public final class CountQueryCallable implements Callable {
    public final int kind;
    public final AppDependencies dao;

    public CountQueryCallable(final AppDependencies dao, final int kind) {
        this.kind = kind;
        this.dao = dao;
    }

    public final Integer queryCount() {
        // Any nonzero kind uses clearMineAdapter; only kind 0 uses clearAllAdapter.
        if (kind != 0) {
            final AppDependencies dao = this.dao;
            final SqliteStatement statement = ((SharedStatement)dao.clearMineAdapter).acquire();
            // The transaction ends before the statement is released, and both happen even when the
            // update throws, so the shared statement can be acquired again.
            try {
                ((LocalDatabase)dao.database).beginTransaction();
                try {
                    final Integer value = statement.executeUpdateDelete();
                    ((LocalDatabase)dao.database).setTransactionSuccessful();
                    return value;
                }
                finally {
                    ((LocalDatabase)dao.database).endTransaction();
                }
            }
            finally {
                ((SharedStatement)dao.clearMineAdapter).release(statement);
            }
        }
        final AppDependencies dao2 = this.dao;
        final SqliteStatement statement2 = ((SharedStatement)dao2.clearAllAdapter).acquire();
        try {
            ((LocalDatabase)dao2.database).beginTransaction();
            try {
                final Integer value2 = statement2.executeUpdateDelete();
                ((LocalDatabase)dao2.database).setTransactionSuccessful();
                return value2;
            }
            finally {
                ((LocalDatabase)dao2.database).endTransaction();
            }
        }
        finally {
            ((SharedStatement)dao2.clearAllAdapter).release(statement2);
        }
    }

    @Override
    public final Object call() {
        // Both branches do the same thing, because the kind is checked inside queryCount.
        if (this.kind == 0) {
            return this.queryCount();
        }
        return this.queryCount();
    }
}
