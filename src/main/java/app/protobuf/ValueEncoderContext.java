/*
 * Lets a registered value encoder emit one string or boolean for the field and default rule that
 * ProtobufDataEncoder stored here just before the call. The done flag is reset per call, so a
 * second value in one call throws.
 */
package app.protobuf;

import app.json.CacheSnapshot;
import app.json.EncodingContext;
import app.json.EncodingException;

import java.io.IOException;

/**
 * The context handed to value encoders by {@link ProtobufDataEncoder}; it accepts a single string
 * or boolean value.
 */
public final class ValueEncoderContext implements EncodingContext {

  public final ProtobufDataEncoder protobufEncoder;
  public boolean done = false;
  public CacheSnapshot field;
  public boolean skipDefault = false;

  public ValueEncoderContext(ProtobufDataEncoder protobufEncoder) {
    this.protobufEncoder = protobufEncoder;
  }

  @Override
  public EncodingContext encodeString(String value) throws IOException {
    if (done) {
      throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }
    done = true;
    // Strings take the full encodeObject path, becoming a length-delimited UTF-8 field.
    protobufEncoder.encodeObject(field, value, skipDefault);
    return this;
  }

  @Override
  public EncodingContext encodeBoolean(boolean value) throws IOException {
    if (done) {
      throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
    }
    done = true;
    // Booleans become the int 1 or 0, so false vanishes when skipDefault is set.
    protobufEncoder.encodeInt(field, value ? 1 : 0, skipDefault);
    return this;
  }
}
