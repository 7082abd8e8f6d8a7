package app.sink;

import app.callbacks.SwitchCallback;

import ae.l_2;

import java.io.IOException;

import rf.Buffer;
import rf.ForwardingSink;
import rf.Sink;

/**
 * Forwards to the sink and turns each IOException into a call to errorHandler, so no write, flush
 * or close throws it.
 */
public final class SafeSink extends ForwardingSink {
    public final l_2 errorHandler;

    public boolean failed;

    /**
     * @param sink Downstream sink.
     * @param onException Invoked whenever writing to, flushing or closing the downstream sink fails. Once a write has
     *                    failed, later writes are skipped.
     */
    public SafeSink(Sink sink, SwitchCallback onException) {
        super(sink);

        errorHandler = onException;
    }

    @Override
    public void write(Buffer source, long byteCount) {
        if (!failed) {
            try {
                super.write(source, byteCount);
            } catch (IOException e) {
                // The flag is set before errorHandler runs, so a write made from inside the
                // handler is already skipped.
                failed = true;
                errorHandler.l(e);
            }
        } else {
            // Bytes are still taken out of source, so the caller sees them consumed.
            source.skip(byteCount);
        }
    }

    @Override
    public void flush() {
        // Flush and close are still tried after a failed write; a failure here also skips later
        // writes.
        try {
            super.flush();
        } catch (IOException e) {
            failed = true;
            errorHandler.l(e);
        }
    }

    @Override
    public void close() {
        try {
            super.close();
        } catch (IOException e) {
            failed = true;
            errorHandler.l(e);
        }
    }
}
