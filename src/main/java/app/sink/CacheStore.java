package app.sink;

import qe.c_2;

import rf.o_2;
import rf.v_2;
import rf.z_2;

/**
 * Cache whose entries are kept in a {@link SnapshotStore} under the given base path.
 */
public final class CacheStore implements CacheApi {
    public final o_2 source;
    public final SnapshotStore store;

    /**
     * The same file system becomes this cache's source and is passed into the store, with
     * safetyLimit.
     */
    public CacheStore(long safetyLimit, z_2 basePath, v_2 fs, c_2 dispatcher) {
        this.source = fs;

        this.store = new SnapshotStore(fs, basePath, dispatcher, safetyLimit);
    }
}
