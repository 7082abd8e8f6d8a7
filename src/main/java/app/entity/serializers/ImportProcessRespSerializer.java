/*
 * Reads and writes ImportProcessResp values with kotlinx.serialization as two integer elements,
 * status and processed. The static block builds the shared INSTANCE and a two-element descriptor
 * used by both directions. serialize delegates field output to ImportProcessResp.write$Self.
 * deserialize loops over element indices, keeping the last value read for each element and a
 * bitmask of which ones appeared.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.ImportProcessResp;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class ImportProcessRespSerializer implements GeneratedSerializer<ImportProcessResp> {
    public static final ImportProcessRespSerializer INSTANCE;

    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The instance is created first because the descriptor constructor takes it as an
        // argument.
        ImportProcessRespSerializer importProcessRespSerializer = new ImportProcessRespSerializer();
        INSTANCE = importProcessRespSerializer;
        // With two elements, status gets index 0 and processed gets index 1, the same indices the
        // if-chain in deserialize tests.
        PluginGeneratedSerialDescriptor recordDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.ImportProcessResp", importProcessRespSerializer, 2);
        recordDescriptor.addElement("status", false);
        recordDescriptor.addElement("processed", false);
        descriptor = recordDescriptor;
    }

    @Override
    public KSerializer[] childSerializers() {
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        // There is one entry per element in index order, and both wrap the same IntSerializer
        // through ke.a0_2.j.
        return new KSerializer[]{ke.a0_2.j(intSerializer), ke.a0_2.j(intSerializer)};
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        return we.f1_2.b;
    }

    @Override
    public void serialize(Encoder encoder, ImportProcessResp value) {
        u6.i_2.o("encoder", encoder);
        u6.i_2.o("value", value);
        PluginGeneratedSerialDescriptor recordDescriptor = this.descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(recordDescriptor);
        ImportProcessResp.write$Self(value, compositeEncoder, recordDescriptor);
        compositeEncoder.endStructure(recordDescriptor);
    }

    @Override
    public ImportProcessResp deserialize(Decoder decoder) {
        u6.i_2.o("decoder", decoder);
        PluginGeneratedSerialDescriptor recordDescriptor = this.descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(recordDescriptor);
        // The loop below reads elements in the order the decoder reports them, with -1 marking the
        // end.
        compositeDecoder.decodeSequentially();
        boolean decoding = true;
        Integer status = null;
        Integer processed = null;
        // bit n is set once element n has been read
        int seenMask = 0;
        while (decoding) {
            int index = compositeDecoder.decodeElementIndex(recordDescriptor);
            if (index == -1) {
                decoding = false;
            } else if (index == 0) {
                // status is passed as the previous value; a repeated status key overwrites it with
                // the later read.
                status = (Integer) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 0, IntSerializer.INSTANCE, status);
                seenMask |= 1;
            } else {
                // Anything other than 0, 1 or -1 is absent from the descriptor and aborts decoding
                // with UnknownFieldException.
                if (index != 1) {
                    throw new UnknownFieldException(index);
                }
                processed = (Integer) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 1, IntSerializer.INSTANCE, processed);
                seenMask |= 2;
            }
        }
        compositeDecoder.endStructure(recordDescriptor);
        // For example, input holding only processed gives seenMask 2 with status null, and an
        // empty structure gives seenMask 0 with both fields null.
        return new ImportProcessResp(seenMask, status, processed, null);
    }
}
