/*
 * Reads the elements of a structured value, each by its descriptor and element index. It offers
 * typed reads for primitives and strings, nested decoders, and deserializer-driven reads that take
 * a previous value. endStructure closes a structure opened through Decoder.beginStructure.
 */
package serialization;

import ue.g_2;

import we.h1_2;
import we.j1_2;

public interface CompositeDecoder {
    /**
     * Returns a Decoder for a single element, for reading that element as a standalone value.
     */
    Decoder G(j1_2 descriptor, int index);

    byte decodeByteElement(j1_2 descriptor, int index);

    char decodeCharElement(j1_2 descriptor, int index);

    int q(g_2 descriptor);

    double decodeDoubleElement(g_2 descriptor, int index);

    float decodeFloatElement(g_2 descriptor, int index);

    int decodeIntElement(g_2 descriptor, int index);

    long decodeLongElement(j1_2 descriptor, int index);

    /**
     * previousValue is passed alongside the deserializer, so a read can take into account the
     * value held before it.
     */
    Object k(h1_2 descriptor, int index, te.b_2 deserializer, Object previousValue);

    Object E(g_2 descriptor, int index, te.a_2 deserializer, Object previousValue);

    short decodeShortElement(j1_2 descriptor, int index);

    ze.a_2 getSerializersModule();

    /**
     * Closes the structure described by the same descriptor that opened it.
     */
    void endStructure(g_2 descriptor);

    void u();

    boolean decodeBooleanElement(g_2 descriptor, int index);

    String decodeStringElement(g_2 descriptor, int index);
}
