/*
 * Completes the editor's edit and looks up the entry for its key while holding the store's lock,
 * so other code synchronized on the same store cannot interleave; a missing entry yields null.
 */
package app.sink;

public final class SnapshotLookup {
    public final CacheEditor cache;
    public SnapshotLookup(CacheEditor cache) {
        this.cache = cache;
    }

    public Snapshot readSnapshot() {
        CacheEditor editor = cache;
        SnapshotStore store = (SnapshotStore) editor.store;
        CacheEntry entry;
        synchronized (store) {
            editor.complete(true);
            entry = store.get(((CacheKey) editor.key).id);
        }

        if (entry == null) {
            return null;
        }

        return new Snapshot(entry);
    }
}
