/*
 * Runs one prepared write statement, chosen by queryIndex, in its own Room transaction. call
 * dispatches on queryIndex: 0 and 1 go to queryCount, which returns the number of rows changed,
 * and every other value goes to runUpdate. Each branch of both methods follows the same order:
 * take a statement from the owner registry, acquire its compiled form, begin a transaction on
 * owner.database, execute, mark success, end the transaction and release the statement. The
 * statements are shared objects held by the owner, so each acquire must be paired with a release.
 */
package app.contacts3;

import java.util.concurrent.Callable;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

/**
 * Runs one statement chosen by queryIndex. Index 0 or 1 returns an Integer; every other index
 * returns Unit.INSTANCE.
 */
public final class DatabaseTaskCallable implements Callable {
    /**
     * Fixed at construction and never checked, so any int is accepted. A value outside 0 to 8 runs
     * the default branch of runUpdate.
     */
    public final int queryIndex;
    /**
     * Provides both the database and every statement, so all the work here runs against
     * owner.database.
     */
    public final DaoRegistry owner;

    public DatabaseTaskCallable(DaoRegistry owner, int queryIndex) {
        this.queryIndex = queryIndex;
        this.owner = owner;
    }

    /**
     * Index 0 deletes the open chats (messageDao); any other value, 1 included, deletes the closed
     * ones (labelDao).
     */
    public final Integer queryCount() {
        int type = this.queryIndex;
        DaoRegistry dao = this.owner;

        SharedSQLiteStatement statement;
        RoomDatabase database2;
        switch (type) {
            case 0: {
                statement = dao.messageDao;
                database2 = dao.database;
                // database.setTransactionSuccessful() runs only when the body completes without throwing. database.endTransaction()
                // always follows once beginTransaction() has run, and statement.release runs last even when beginTransaction() itself
                // throws.
                SupportSQLiteStatement db = statement.acquire();
                try {
                    database2.beginTransaction();

                    Integer result;
                    try {
                        // executeUpdateDelete returns the number of rows changed, boxed into
                        // result. For example, if three rows match the statement's WHERE clause,
                        // the result is 3.
                        result = db.executeUpdateDelete();
                        database2.setTransactionSuccessful();
                    } finally {
                        // Ending without the success mark rolls the work back, so a throwing
                        // statement leaves no partial change and its exception reaches the caller
                        // of call.
                        database2.endTransaction();
                    }

                    // Returned only after endTransaction has run, and the outer finally still
                    // releases the statement on this path.
                    return result;
                } finally {
                    // Hands the compiled statement back to the shared SharedSQLiteStatement so
                    // later acquires can reuse it. Skipping this would leave it marked in use and
                    // make later calls compile fresh copies.
                    statement.release(db);
                }
            }
            // From call, only queryIndex 1 reaches this branch. If queryCount were called
            // directly, any value other than 0 would also land here.
            default: {
                statement = dao.labelDao;
                database2 = dao.database;
                // Same acquire, transaction and release order as the branch above, with the other
                // statement.
                SupportSQLiteStatement db = statement.acquire();
                try {
                    database2.beginTransaction();

                    Integer result;
                    try {
                        result = db.executeUpdateDelete();
                        database2.setTransactionSuccessful();
                    } finally {
                        database2.endTransaction();
                    }

                    return result;
                } finally {
                    statement.release(db);
                }
            }
        }
    }

    /**
     * Index map: 2 groupDao (pin), 3 groupMemberDao (unpin), 4 notificationDao (read), 5
     * customFieldDao (unread), 6 webhookDao (mute), 7 numberLookupResultDao (unmute), 8 chatDao
     * (close), any other value creditEntryDao (reopen). call never routes 0 or 1 here.
     */
    public final Unit runUpdate() {
        // Captured once and returned from every branch, so callers never see a row count from this
        // method.
        Unit unit = Unit.INSTANCE;
        int type = this.queryIndex;
        DaoRegistry dao = this.owner;

        SharedSQLiteStatement statement;
        RoomDatabase database;
        SupportSQLiteStatement stmt;
        // No case exists for 0 or 1 because call sends them to queryCount. If runUpdate were
        // called directly with either value, it would run the default branch.
        switch (type) {
            case 2: {
                statement = dao.groupDao;
                database = dao.database;
                stmt = statement.acquire();

                try {
                    database.beginTransaction();

                    try {
                        // The rows-changed count is dropped. Only success or an exception matters
                        // on this path.
                        stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }

                    return unit;
                } finally {
                    // Runs whether the body returned or threw, so the shared statement is always
                    // given back.
                    statement.release(stmt);
                }
            }
            case 3: {
                statement = dao.groupMemberDao;
                database = dao.database;
                stmt = statement.acquire();

                try {
                    database.beginTransaction();

                    try {
                        stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }

                    return unit;
                } finally {
                    statement.release(stmt);
                }
            }
            case 4: {
                statement = dao.notificationDao;
                database = dao.database;
                stmt = statement.acquire();

                try {
                    database.beginTransaction();

                    try {
                        stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }

                    return unit;
                } finally {
                    statement.release(stmt);
                }
            }
            case 5: {
                statement = dao.customFieldDao;
                database = dao.database;
                stmt = statement.acquire();

                try {
                    database.beginTransaction();

                    try {
                        stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }

                    return unit;
                } finally {
                    statement.release(stmt);
                }
            }
            case 6: {
                statement = dao.webhookDao;
                database = dao.database;
                stmt = statement.acquire();

                try {
                    database.beginTransaction();

                    try {
                        stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }

                    return unit;
                } finally {
                    statement.release(stmt);
                }
            }
            case 7: {
                statement = dao.numberLookupResultDao;
                database = dao.database;
                stmt = statement.acquire();

                try {
                    database.beginTransaction();

                    try {
                        stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }

                    return unit;
                } finally {
                    statement.release(stmt);
                }
            }
            case 8: {
                statement = dao.chatDao;
                database = dao.database;
                stmt = statement.acquire();

                try {
                    database.beginTransaction();

                    try {
                        stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }

                    return unit;
                } finally {
                    statement.release(stmt);
                }
            }
            // Reached through call for queryIndex 9 and above and for negatives. Like every other
            // branch, it commits only if the statement does not throw.
            default: {
                statement = dao.creditEntryDao;
                database = dao.database;
                stmt = statement.acquire();

                try {
                    database.beginTransaction();

                    try {
                        stmt.executeUpdateDelete();
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }

                    return unit;
                } finally {
                    statement.release(stmt);
                }
            }
        }
    }

    @Override
    public final Object call() {
        int type = this.queryIndex;
        Unit unit = Unit.INSTANCE;
        // 0 and 1 return the Integer count directly. Every other index runs runUpdate and then
        // returns this method's own Unit.INSTANCE, which is the same object runUpdate returns.
        switch (type) {
            case 0:
                return this.queryCount();
            case 1:
                return this.queryCount();
            case 2:
                this.runUpdate();
                break;
            case 3:
                this.runUpdate();
                break;
            case 4:
                this.runUpdate();
                break;
            case 5:
                this.runUpdate();
                break;
            case 6:
                this.runUpdate();
                break;
            case 7:
                this.runUpdate();
                break;
            case 8:
                this.runUpdate();
                break;
            // Any index outside 0 to 8, negatives included, runs runUpdate's default branch.
            default:
                this.runUpdate();
        }

        // Reached by every index from 2 upward and by negatives, once the transaction has ended.
        return unit;
    }
}
