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
    public final int queryIndex;
    public final DaoRegistry owner;

    public DatabaseTaskCallable(DaoRegistry owner, int queryIndex) {
        this.queryIndex = queryIndex;
        this.owner = owner;
    }

    /**
     * Index 0 uses contactDao; any other value, 1 included, uses templateDao.
     */
    public final Integer queryCount() {
        int type = this.queryIndex;
        DaoRegistry dao = this.owner;

        SharedSQLiteStatement statement;
        RoomDatabase database2;
        switch (type) {
            case 0: {
                statement = dao.contactDao;
                database2 = dao.database;
                // database.q() runs only when the body completes without throwing. database.l()
                // always follows once c() has run, and statement.i runs last even when c() itself
                // throws.
                SupportSQLiteStatement db = statement.c();
                try {
                    database2.c();

                    Integer result;
                    try {
                        result = app.usecase.D();
                        database2.q();
                    } finally {
                        database2.l();
                    }

                    return result;
                } finally {
                    statement.i(db);
                }
            }
            default: {
                statement = dao.templateDao;
                database2 = dao.database;
                SupportSQLiteStatement db = statement.c();
                try {
                    database2.c();

                    Integer result;
                    try {
                        result = app.usecase.D();
                        database2.q();
                    } finally {
                        database2.l();
                    }

                    return result;
                } finally {
                    statement.i(db);
                }
            }
        }
    }

    /**
     * Index map: 2 groupDao, 3 listDao, 4 tagDao, 5 noteDao, 6 recipientDao, 7 scheduleDao, 8
     * historyDao, any other value campaignDao. call never routes 0 or 1 here.
     */
    public final Unit runUpdate() {
        Unit unit = Unit.INSTANCE;
        int type = this.queryIndex;
        DaoRegistry dao = this.owner;

        SharedSQLiteStatement statement;
        RoomDatabase database;
        SupportSQLiteStatement stmt;
        switch (type) {
            case 2: {
                statement = dao.groupDao;
                database = dao.database;
                stmt = statement.c();

                try {
                    database.c();

                    try {
                        stmt.D();
                        database.q();
                    } finally {
                        database.l();
                    }

                    return unit;
                } finally {
                    statement.i(stmt);
                }
            }
            case 3: {
                statement = dao.listDao;
                database = dao.database;
                stmt = statement.c();

                try {
                    database.c();

                    try {
                        stmt.D();
                        database.q();
                    } finally {
                        database.l();
                    }

                    return unit;
                } finally {
                    statement.i(stmt);
                }
            }
            case 4: {
                statement = dao.tagDao;
                database = dao.database;
                stmt = statement.c();

                try {
                    database.c();

                    try {
                        stmt.D();
                        database.q();
                    } finally {
                        database.l();
                    }

                    return unit;
                } finally {
                    statement.i(stmt);
                }
            }
            case 5: {
                statement = dao.noteDao;
                database = dao.database;
                stmt = statement.c();

                try {
                    database.c();

                    try {
                        stmt.D();
                        database.q();
                    } finally {
                        database.l();
                    }

                    return unit;
                } finally {
                    statement.i(stmt);
                }
            }
            case 6: {
                statement = dao.recipientDao;
                database = dao.database;
                stmt = statement.c();

                try {
                    database.c();

                    try {
                        stmt.D();
                        database.q();
                    } finally {
                        database.l();
                    }

                    return unit;
                } finally {
                    statement.i(stmt);
                }
            }
            case 7: {
                statement = dao.scheduleDao;
                database = dao.database;
                stmt = statement.c();

                try {
                    database.c();

                    try {
                        stmt.D();
                        database.q();
                    } finally {
                        database.l();
                    }

                    return unit;
                } finally {
                    statement.i(stmt);
                }
            }
            case 8: {
                statement = dao.historyDao;
                database = dao.database;
                stmt = statement.c();

                try {
                    database.c();

                    try {
                        stmt.D();
                        database.q();
                    } finally {
                        database.l();
                    }

                    return unit;
                } finally {
                    statement.i(stmt);
                }
            }
            default: {
                statement = dao.campaignDao;
                database = dao.database;
                stmt = statement.c();

                try {
                    database.c();

                    try {
                        stmt.D();
                        database.q();
                    } finally {
                        database.l();
                    }

                    return unit;
                } finally {
                    statement.i(stmt);
                }
            }
        }
    }

    /**
     * The value returned by runUpdate is ignored; the unit is returned after the switch.
     */
    @Override
    public final Object call() {
        int type = this.queryIndex;
        Unit unit = Unit.INSTANCE;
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
            default:
                this.runUpdate();
        }

        return unit;
    }
}
