/*
 * Holds a Connection and a Notifier together in two final fields so they can be passed as one
 * value.
 */
package app.net;

import ld.Notifier;

public final class ConnectionPair {
    public final Connection connection;
    public final Notifier callback;

    public ConnectionPair(final Connection connection, final Notifier callback) {
        this.connection = connection;
        this.callback = callback;
    }
}
