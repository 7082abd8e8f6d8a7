package app.protobuf;

import java.io.OutputStream;

/** An {@link OutputStream} that only counts the number of bytes written to it. */
public final class CountingOutputStream extends OutputStream {

  public long byteCount;

  @Override
  public void write(int byteVal) {
    byteCount++;
  }

  @Override
  public void write(byte[] buffer) {
    // Counts the whole array and does no bounds checks.
    byteCount += buffer.length;
  }

  @Override
  public void write(byte[] buffer, int offset, int length) {
    // The last test catches int overflow when offset + length wraps negative.
    if (offset < 0 || offset > buffer.length || length < 0 || (offset + length) > buffer.length || (offset + length) < 0) {
      throw new IndexOutOfBoundsException();
    }
    byteCount += length;
  }
}
