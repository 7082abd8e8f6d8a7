/*
 * Deletes the contacts whose shared column matches a flag, using the shared statement held in
 * ContactDao.listQuery, and returns the number of rows removed.
 */
package app.contacts3;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;

public final class ContactFlagCallable implements Callable {
    public final ContactDao dao;
    public final boolean flag;

    public ContactFlagCallable(ContactDao contactDao, boolean flag) {
        this.dao = contactDao;
        this.flag = flag;
    }

    @Override
    public final Object call() {
        SupportSQLiteStatement acquire = ((SharedSQLiteStatement) this.dao.listQuery).acquire();
        // true binds 1 and false binds 0, so deleteAll(true) removes the rows with shared = 1.
        acquire.bindLong(1, this.flag ? 1L : 0L);
        try {
            ((RoomDatabase) this.dao.database).beginTransaction();
            try {
                Integer valueOf = Integer.valueOf(acquire.executeUpdateDelete());
                ((RoomDatabase) this.dao.database).setTransactionSuccessful();
                return valueOf;
            } finally {
                ((RoomDatabase) this.dao.database).endTransaction();
            }
        } finally {
            ((SharedSQLiteStatement) this.dao.listQuery).release(acquire);
        }
    }
}
