package app.common;

import com.obbefen.app.core.db.AppDatabase;

/**
 * Base of the repositories that only call the service and keep no local copy; their database may
 * be null.
 */
public abstract class BaseFetcher {
    public final AppDatabase database;

    protected BaseFetcher(AppDatabase database) {
        this.database = database;
    }
}
