package app.data;

import app.api.HistoryApi;
import app.api.HistoryApiImpl;
import app.db.OpenHelperDelegate;
import com.obbefen.app.core.db.AppDatabase;

public final class CacheDatabaseHolder extends OpenHelperDelegate {

    public final HistoryApi repository;
    public final AppDatabase database;

    /**
     * repository is declared as HistoryApi, but the constructor accepts only HistoryApiImpl.
     * database goes to super and is also kept.
     */
    public CacheDatabaseHolder(HistoryApiImpl repository, AppDatabase database) {
        super(database);

        this.repository = repository;
        this.database = database;
    }
}
