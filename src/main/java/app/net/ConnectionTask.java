/*
 * Runs one action on a Connection, chosen by kind. Kind 0 starts a connect unless the state is
 * already 2 or 3, and kind 1 disconnects. Kinds 4 and 5 act only if the state is still 2 or 3 when
 * they run. Kinds 2, 3 and 6 do nothing themselves but submit a new kind 5 or kind 4 task to the
 * connection's executor, so that state check happens when the executor runs it.
 */
package app.net;

public final class ConnectionTask implements Runnable {
    public final int kind;
    public final Connection connection;

    public ConnectionTask(final Connection connection, final int kind) {
        this.kind = kind;
        this.connection = connection;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // A repeated kind-0 task leaves a connection in state 2 or 3 untouched. Otherwise
                // the retry counter is cleared and state 2 is set before connect() is called.
                if (connection.state == 3
                        || connection.state == 2)
                    return;
                connection.reconnectAttempts = 0;
                connection.state = 2;
                connection.listener.service.status.update("connecting");
                connection.connect();
                break;
            }
            case 1: {
                connection.disconnect(false);
                break;
            }
            case 2: {
                final ConnectionTask task = new ConnectionTask(this.connection, 5);
                this.connection.executor.submit(task);
                break;
            }
            case 3: {
                final ConnectionTask task = new ConnectionTask(this.connection, 4);
                this.connection.executor.submit(task);
                break;
            }
            case 4: {
                if (connection.state == 2) {
                    connection.connect();
                }
                break;
            }
            case 5: {
                if (connection.state == 3) {
                    connection.disconnect(true);
                }
                break;
            }
            case 6: {
                final ConnectionTask task = new ConnectionTask(this.connection, 5);
                this.connection.executor.submit(task);
                break;
            }
            default: {
                connection.client.getClass();
                break;
            }
        }
    }
}
