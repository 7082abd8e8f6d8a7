/*
 * Wraps a cache entry so closing the snapshot closes that entry.
 */
package app.sink;

public final class Snapshot implements Resource {
    public final CacheEntry entry;

    public Snapshot(CacheEntry entry) {
        this.entry = entry;
    }

    @Override
    public void close() {
        entry.close();
    }
}
