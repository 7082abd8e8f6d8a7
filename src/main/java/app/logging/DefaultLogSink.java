/*
 * Shared LogSink instance that AppLogger's singleton stores as its state.
 */
package app.logging;

public final class DefaultLogSink implements LogSink {
    public static final DefaultLogSink INSTANCE = new DefaultLogSink();
}
