/*
 * Serializes objects into the protobuf wire format on out, where each field starts with a tag of
 * its field number shifted left three bits and ORed with a wire type, followed by a varint, a
 * fixed little-endian value or a length-prefixed payload. encodeObject dispatches on the runtime
 * type. Strings, bytes, numbers and booleans are written directly, and collections repeat the
 * field. Maps and registered or fallback ObjectEncoders become nested messages, and registered
 * ValueEncoders write through the shared encoderContext. Nested messages are encoded twice, first
 * into a counter to learn their length. Field numbers and integer encodings come from the
 * ProtobufAnnotation on each CacheSnapshot descriptor.
 */
package app.protobuf;

import app.callbacks.Json;
import app.json.CacheSnapshot;
import app.json.EncodingException;
import app.json.ObjectEncoder;
import app.json.TypedValueEncoder;
import app.json.ValueEncoder;
import app.json.ValueWriter;
import app.logging.AppLogger;
import app.work.store.WorkSpecStore;
import encoders.ProtobufConfigDefault;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

/** A {@link ValueWriter} which outputs a proto encoded stream. */
public final class ProtobufDataEncoder implements ValueWriter {

  public static final Charset UTF_8 = Charset.forName("UTF-8");

  /** Field descriptors named "key" and "value". */
  public static final CacheSnapshot KEY_DESCRIPTOR;
  public static final CacheSnapshot VALUE_DESCRIPTOR;

  /** The encoder used for the entries of map values. */
  public static final ProtobufConfigDefault DEFAULT_CONFIG;

  static {
    WorkSpecStore keyStore = new WorkSpecStore("key");
    AppLogger keyConfig = AppLogger.createDefault();
    keyConfig.kind = 1;
    KEY_DESCRIPTOR = Json.createSnapshot(keyConfig, keyStore);
    WorkSpecStore valueStore = new WorkSpecStore("value");
    AppLogger valueConfig = AppLogger.createDefault();
    valueConfig.kind = 2;
    VALUE_DESCRIPTOR = Json.createSnapshot(valueConfig, valueStore);
    DEFAULT_CONFIG = new ProtobufConfigDefault(1);
  }

  /**
   * Keyed by exact runtime class, because encodeObject looks up obj.getClass(); a subclass matches
   * only if it is registered itself.
   */
  public final Map objectEncoders;
  public final Map valueEncoders;
  public final ObjectEncoder fallbackEncoder;
  /**
   * One context is shared by every value-encoder call, so encodeObject resets its state before
   * each use.
   */
  public final ValueEncoderContext encoderContext = new ValueEncoderContext(this);

  /**
   * Swapped for a counting stream while encodeNestedMessage measures a child, then restored; every
   * write helper goes through this field, so measuring and writing produce the same byte counts.
   */
  public OutputStream out;

  public ProtobufDataEncoder(ByteArrayOutputStream output, Map objectEncoders, Map valueEncoders, ObjectEncoder fallbackEncoder) {
    this.out = output;
    this.objectEncoders = objectEncoders;
    this.valueEncoders = valueEncoders;
    this.fallbackEncoder = fallbackEncoder;
  }

  /**
   * A descriptor without a ProtobufAnnotation fails with EncodingException rather than producing
   * an untagged value.
   */
  public static int getFieldNumber(CacheSnapshot CacheSnapshotDescriptor) {
    ProtobufAnnotation annotation = (ProtobufAnnotation) CacheSnapshotDescriptor.annotations.get(ProtobufAnnotation.class);
    if (annotation == null) {
      throw new EncodingException("Field has no @Protobuf config");
    }
    return ((ProtobufAnnotationImpl) annotation).fieldNumber;
  }

  /**
   * Top-level fields skip defaults, so empty strings, zero numbers, false and zero-length messages
   * leave no bytes.
   */
  @Override
  public ValueWriter writeObject(CacheSnapshot CacheSnapshotDescriptor, Object obj) throws IOException {
    encodeObject(CacheSnapshotDescriptor, obj, true);
    return this;
  }

  public void encodeObject(CacheSnapshot CacheSnapshotDescriptor, Object obj, boolean skipDefaults) throws IOException {
    if (obj == null) {
      return;
    } else if (obj instanceof CharSequence) {
      CharSequence string = (CharSequence) obj;
      if (skipDefaults && string.length() == 0) {
        return;
      }
      // Wire type 2 is length-delimited: for field 3 and "hi" this writes tag 26, length 2, then
      // the two UTF-8 bytes; the length counts bytes, not chars.
      writeVarint32((getFieldNumber(CacheSnapshotDescriptor) << 3) | 2);
      byte[] bytes = string.toString().getBytes(UTF_8);
      writeVarint32(bytes.length);
      out.write(bytes);
      return;
    } else if (obj instanceof Collection) {
      // Each element repeats the same field and passes false, so an empty string or a zero inside
      // a list still emits an element and the element count is kept.
      for (Object item : (Collection<?>) obj) {
        encodeObject(CacheSnapshotDescriptor, item, false);
      }
      return;
    } else if (obj instanceof Map) {
      Map<?, ?> map = (Map<?, ?>) obj;

      for (Map.Entry<?, ?> entry : map.entrySet()) {
        // Each entry becomes its own nested message under the map's field number and is written
        // even when it encodes to nothing.
        encodeNestedMessage(DEFAULT_CONFIG, CacheSnapshotDescriptor, entry, false);
      }

      return;
    } else if (obj instanceof Double) {
      encodeDouble(CacheSnapshotDescriptor, (Double) obj, skipDefaults);
      return;
    } else if (obj instanceof Float) {
      float value = (Float) obj;
      // -0.0F compares equal to 0.0F and is skipped too, while NaN never does and is always
      // written.
      if (skipDefaults && value == 0.0F) {
        return;
      }
      writeVarint32((getFieldNumber(CacheSnapshotDescriptor) << 3) | 5);
      out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(value).array());
      return;
    } else if (obj instanceof Number) {
      encodeLong(CacheSnapshotDescriptor, ((Number) obj).longValue(), skipDefaults);
      return;
    } else if (obj instanceof Boolean) {
      // Booleans become the int 1 or 0, so false is dropped when defaults are skipped.
      encodeInt(CacheSnapshotDescriptor, (Boolean) obj ? 1 : 0, skipDefaults);
      return;
    } else if (obj instanceof byte[]) {
      byte[] bytes = (byte[]) obj;
      if (skipDefaults && bytes.length == 0) {
        return;
      }
      writeVarint32((getFieldNumber(CacheSnapshotDescriptor) << 3) | 2);
      writeVarint32(bytes.length);
      out.write(bytes);
      return;
    }

    Class<?> objClass = obj.getClass();
    // Registered object encoders take precedence over value encoders for the same class.
    ObjectEncoder objectEncoder = (ObjectEncoder) objectEncoders.get(objClass);
    if (objectEncoder != null) {
      encodeNestedMessage(objectEncoder, CacheSnapshotDescriptor, obj, skipDefaults);
      return;
    }

    Class<?> valClass = obj.getClass();
    ValueEncoder valueEncoder = (TypedValueEncoder) valueEncoders.get(valClass);
    if (valueEncoder != null) {
      // Resets the shared context so the value encoder can write exactly one value for this field
      // under the caller's default rule.
      encoderContext.done = false;
      encoderContext.field = CacheSnapshotDescriptor;
      encoderContext.skipDefault = skipDefaults;
      valueEncoder.encode(obj, encoderContext);
      return;
    }

    // ProtoEnum is checked before Enum so an enum implementing it writes getNumber() rather than
    // its ordinal; both branches pass true, so a number of 0 is omitted even inside a collection.
    if (obj instanceof ProtoEnum) {
      encodeInt(CacheSnapshotDescriptor, ((ProtoEnum) obj).getNumber(), true);
      return;
    }
    if (obj instanceof Enum<?>) {
      encodeInt(CacheSnapshotDescriptor, ((Enum<?>) obj).ordinal(), true);
      return;
    }

    encodeNestedMessage(fallbackEncoder, CacheSnapshotDescriptor, obj, skipDefaults);
  }

  public void encodeNestedMessage(ObjectEncoder enc, CacheSnapshot CacheSnapshotDescriptor, Object obj, boolean skipDefaults) throws IOException {
    long childSize;
    // First pass only measures the encoded size of the nested message.
    try (CountingOutputStream countingStream = new CountingOutputStream()) {
      countingStream.byteCount = 0;
      // Restoring out in finally keeps later writes going to the real stream even when the
      // measuring pass throws.
      OutputStream previousOut = this.out;
      this.out = countingStream;
      try {
        enc.encode(obj, this);
      } finally {
        this.out = previousOut;
      }
      childSize = countingStream.byteCount;
    }
    // With skipDefaults, a child that wrote nothing is omitted; otherwise it still appears as a
    // tag followed by length 0.
    if (skipDefaults && childSize == 0) {
      return;
    }
    writeVarint32((getFieldNumber(CacheSnapshotDescriptor) << 3) | 2);
    writeVarint64(childSize);
    // This second pass must write exactly childSize bytes, so enc has to produce the same output
    // on every call; grandchildren are measured again at each nesting level.
    enc.encode(obj, this);
  }

  @Override
  public ValueWriter writeInt(CacheSnapshot CacheSnapshotDescriptor, int value) throws IOException {
    encodeInt(CacheSnapshotDescriptor, value, true);
    return this;
  }

  public void encodeInt(CacheSnapshot CacheSnapshotDescriptor, int number, boolean skipDefault) throws IOException {
    if (skipDefault && number == 0) {
      return;
    }

    ProtobufAnnotation annotation = (ProtobufAnnotation) CacheSnapshotDescriptor.annotations.get(ProtobufAnnotation.class);
    if (annotation == null) {
      throw new EncodingException("Field has no @Protobuf config");
    }

    ProtobufAnnotationImpl config = (ProtobufAnnotationImpl) annotation;
    // 0: plain varint, 1: zigzag varint, 2: fixed 32-bit
    switch (config.intEncoding.ordinal()) {
      // An ordinal outside 0 to 2 matches no case and writes nothing, not even the tag. In the
      // plain varint case, a negative int takes five bytes because writeVarint32 shifts without
      // sign.
      case 0:
        writeVarint32(config.fieldNumber << 3);
        writeVarint32(number);
        break;
      case 1:
        writeVarint32(config.fieldNumber << 3);
        // ZigZag keeps small magnitudes short: 0→0, -1→1, 1→2, -2→3.
        writeVarint32((number << 1) ^ (number >> 31));
        break;
      case 2:
        writeVarint32((config.fieldNumber << 3) | 5);
        out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(number).array());
        break;
    }
  }

  @Override
  public ValueWriter writeLong(CacheSnapshot CacheSnapshotDescriptor, long value) throws IOException {
    encodeLong(CacheSnapshotDescriptor, value, true);
    return this;
  }

  public void encodeLong(CacheSnapshot CacheSnapshotDescriptor, long number, boolean skipDefault) throws IOException {
    if (skipDefault && number == 0L) {
      return;
    }

    ProtobufAnnotation annotation = (ProtobufAnnotation) CacheSnapshotDescriptor.annotations.get(ProtobufAnnotation.class);
    if (annotation == null) {
      throw new EncodingException("Field has no @Protobuf config");
    }

    ProtobufAnnotationImpl config = (ProtobufAnnotationImpl) annotation;
    // 0: plain varint, 1: zigzag varint, 2: fixed 64-bit
    switch (config.intEncoding.ordinal()) {
      case 0:
        // writeVarint64 emits ten bytes for any negative long.
        writeVarint32(config.fieldNumber << 3);
        writeVarint64(number);
        break;
      case 1:
        writeVarint32(config.fieldNumber << 3);
        // The arithmetic shift by 63 spreads the sign across all bits before the XOR.
        writeVarint64((number << 1) ^ (number >> 63));
        break;
      case 2:
        // Wire type 1 marks a fixed 64-bit value of eight little-endian bytes.
        writeVarint32((config.fieldNumber << 3) | 1);
        out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(number).array());
        break;
    }
  }

  @Override
  public ValueWriter writeDouble(CacheSnapshot CacheSnapshotDescriptor, double value) throws IOException {
    encodeDouble(CacheSnapshotDescriptor, value, true);
    return this;
  }

  public void encodeDouble(CacheSnapshot CacheSnapshotDescriptor, double number, boolean skipDefault) throws IOException {
    if (skipDefault && number == 0.0) {
      return;
    }

    // Doubles are always fixed 64-bit, whatever integer encoding the annotation names.
    writeVarint32((getFieldNumber(CacheSnapshotDescriptor) << 3) | 1);
    out.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(number).array());
  }

  @Override
  public ValueWriter writeBoolean(CacheSnapshot CacheSnapshotDescriptor, boolean value) throws IOException {
    // Goes through writeInt, so false is skipped and true is written under the field's integer
    // encoding, for example as 2 under zigzag.
    return writeInt(CacheSnapshotDescriptor, value ? 1 : 0);
  }

  /**
   * Writes seven bits per byte, low group first, and sets the high bit on every byte but the last:
   * 300 becomes 0xAC then 0x02.
   */
  public void writeVarint32(int number) throws IOException {
    while (true) {
      if ((number & ~0x7F) == 0) {
        out.write(number & 0x7F);
        return;
      } else {
        out.write((number & 0x7F) | 0x80);
        // The unsigned shift lets the loop end for negative numbers, after five bytes.
        number >>>= 7;
      }
    }
  }

  /**
   * Uses the same scheme for longs, at most ten bytes.
   */
  public void writeVarint64(long number) throws IOException {
    while (true) {
      if ((number & ~0x7FL) == 0) {
        out.write((int) number & 0x7F);
        return;
      } else {
        out.write(((int) number & 0x7F) | 0x80);
        number >>>= 7;
      }
    }
  }
}
