package app.contacts3;

import persistence.LocalDatabase;
import sqlite.SqliteStatement;
import statements.SharedStatement;

import java.util.concurrent.Callable;

/**
 * Runs the shared listQuery statement with the flag bound as 1 or 0 and returns how many rows it
 * changed.
 */
public final class ContactFlagCallable implements Callable {
    public final ContactDao dao;
    public final boolean flag;

    public ContactFlagCallable(ContactDao contactDao, boolean flag) {
        this.dao = contactDao;
        this.flag = flag;
    }

    @Override
    public final Object call() {
        SqliteStatement acquire = ((SharedStatement) this.dao.listQuery).acquire();
        acquire.bindLong(1, this.flag ? 1L : 0L);
        try {
            ((LocalDatabase) this.dao.database).beginTransaction();
            // The transaction ends before the statement is released, and both happen even when the
            // update throws.
            try {
                Integer valueOf = Integer.valueOf(acquire.executeUpdateDelete());
                ((LocalDatabase) this.dao.database).setTransactionSuccessful();
                return valueOf;
            } finally {
                ((LocalDatabase) this.dao.database).endTransaction();
            }
        } finally {
            ((SharedStatement) this.dao.listQuery).release(acquire);
        }
    }
}
