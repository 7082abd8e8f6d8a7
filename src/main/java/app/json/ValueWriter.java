package app.json;

import java.io.IOException;

/**
 * Every write returns a ValueWriter, so calls can be chained; any of them may throw IOException.
 */
public interface ValueWriter {
    /** Writes a {@code double} value for the given field. */
    ValueWriter writeDouble(CacheSnapshot field, double value) throws IOException;

    /** Writes an {@link Object} value for the given field. */
    ValueWriter writeObject(CacheSnapshot field, Object value) throws IOException;

    /** Writes an {@code int} value for the given field. */
    ValueWriter writeInt(CacheSnapshot field, int value) throws IOException;

    /** Writes a {@code long} value for the given field. */
    ValueWriter writeLong(CacheSnapshot field, long value) throws IOException;

    /** Writes a {@code boolean} value for the given field. */
    ValueWriter writeBoolean(CacheSnapshot field, boolean value) throws IOException;
}
