/*
 * Reads one value at a time, covering primitives, strings, enum indices, nulls and inline values.
 * Structured values open a CompositeDecoder through beginStructure.
 */
package serialization;

import ue.g_2;

public interface Decoder {
    CompositeDecoder beginStructure(g_2 descriptor);

    boolean l();

    byte decodeByte();

    char decodeChar();

    double decodeDouble();

    /**
     * Returns the enum's index within the given descriptor.
     */
    int decodeEnum(g_2 enumDescriptor);

    float decodeFloat();

    Decoder decodeInline(g_2 descriptor);

    int decodeInt();

    long decodeLong();

    boolean n();

    void decodeNull();

    Object z(te.a_2 deserializer);

    short decodeShort();

    String decodeString();
}
