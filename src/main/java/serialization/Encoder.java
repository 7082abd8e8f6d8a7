/*
 * Writes one value at a time, covering primitives, strings, enum indices and inline values, and
 * opens a CompositeEncoder for structured values. It also exposes the serializers module that
 * lookups use.
 */
package serialization;

import ue.g_2;

public interface Encoder {
    CompositeEncoder beginStructure(g_2 descriptor);

    void encodeBoolean(boolean value);

    void encodeByte(byte value);

    void encodeChar(char value);

    void encodeDouble(double value);

    /**
     * Writes an enum as its index within the given descriptor, the form that Decoder.decodeEnum
     * reads back.
     */
    void encodeEnum(g_2 enumDescriptor, int index);

    void encodeFloat(float value);

    /**
     * Returns an Encoder for writing the inline value that the descriptor describes.
     */
    Encoder encodeInline(g_2 descriptor);

    void encodeInt(int value);

    void encodeLong(long value);

    void i();

    void d(te.b_2 serializer, Object value);

    void encodeShort(short value);

    void encodeString(String value);

    ze.a_2 getSerializersModule();
}
