package cache;

import app.logging.AppLogger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Access-ordered map that drops its eldest entry once its size exceeds the configured limit.
 */
public final class LruCache extends LinkedHashMap {

    public final AppLogger config;

    public LruCache(AppLogger config, int initialCapacity) {
        // true means access order, so reads move an entry to the end and eviction drops the least
        // recently used.
        super(initialCapacity, .75f, true);
        this.config = config;
    }

    @Override
    public final boolean removeEldestEntry(Map.Entry eldest) {
        // Checked after each insert; at most one entry is dropped per put.
        return size() > config.kind;
    }
}
