/*
 * Pairs a HistoryApi, exposed as the public final repository field, with an AppDatabase handed to
 * BaseFetcher; the class adds no methods of its own.
 */
package app.data;

import app.api.HistoryApi;
import app.common.BaseFetcher;
import com.obbefen.app.core.db.AppDatabase;

public final class CacheDatabaseHolder extends BaseFetcher {

    public final HistoryApi repository;

    /**
     * database goes to super, which keeps it.
     */
    public CacheDatabaseHolder(HistoryApi repository, AppDatabase database) {
        super(database);

        this.repository = repository;
    }
}
