/*
 * Converts SenderSources values to and from kotlinx.serialization formats as four list elements:
 * dedicated, senderIds, user and shared. The element layout matches SenderSourcesResp, under a
 * different serial name. Per-element serializers come from SenderSources.$childSerializers, which
 * both childSerializers and decoding use, so their order must follow the descriptor. serialize
 * wraps SenderSources.write$Self in a begin/end structure pair. deserialize fills one local per
 * element, marks each in a bitmask, and passes the mask and lists to the constructor.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.SenderSources;

import checks.NullChecks;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import java.util.List;

public final class SenderSourcesSerializer implements GeneratedSerializer {
    public final static SenderSourcesSerializer INSTANCE;
    public final static PluginGeneratedSerialDescriptor descriptor;

    static {
        // The descriptor is built with INSTANCE, so INSTANCE has to be assigned first.
        INSTANCE = new SenderSourcesSerializer();
        PluginGeneratedSerialDescriptor d = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.SenderSources", INSTANCE, 4);
        d.addElement("dedicated", false);
        d.addElement("senderIds", false);
        d.addElement("user", false);
        d.addElement("shared", false);
        descriptor = d;
    }

    @Override
    public final KSerializer[] typeParametersSerializers() { return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY; }

    @Override
    public final SerialDescriptor getDescriptor() { return descriptor; }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        SenderSources self = (SenderSources) obj;
        NullChecks.checkParameter("encoder", encoder);
        NullChecks.checkParameter("value", self);
        PluginGeneratedSerialDescriptor d = descriptor;
        CompositeEncoder output = encoder.beginStructure(d);
        SenderSources.write$Self(self, output, d);
        output.endStructure(d);
    }

    @Override
    public final KSerializer[] childSerializers() {
        KSerializer[] childSerial = SenderSources.$childSerializers;
        // The four entries are copied into a fresh array, so callers never receive
        // $childSerializers itself.
        return new KSerializer[]{childSerial[0], childSerial[1], childSerial[2], childSerial[3]};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        NullChecks.checkParameter("decoder", decoder);
        PluginGeneratedSerialDescriptor d = descriptor;
        CompositeDecoder input = decoder.beginStructure(d);
        KSerializer[] childSerial = SenderSources.$childSerializers;
        // Its return value is not consulted, so elements are always read through
        // decodeElementIndex.
        input.decodeSequentially();
        List shared = null;
        List user = null;
        List senderIds = null;
        List dedicated = null;
        boolean loop = true;
        int flags = 0;
        // -1 ends the loop, 0..3 each decode one list, and any other index throws
        // UnknownFieldException.
        while (loop) {
            int i = input.decodeElementIndex(d);
            switch (i) {
                case -1: loop = false; break;
                case 0:
                    // Each list is decoded as a non-nullable element with the serializer at the
                    // same index in $childSerializers. A repeated index replaces the local and
                    // sets its bit again.
                    dedicated = (List) input.decodeSerializableElement(d, 0, childSerial[0], dedicated);
                    flags = 1 | flags;
                    break;
                case 1:
                    senderIds = (List) input.decodeSerializableElement(d, 1, childSerial[1], senderIds);
                    flags = flags | 2;
                    break;
                case 2:
                    user = (List) input.decodeSerializableElement(d, 2, childSerial[2], user);
                    flags = flags | 4;
                    break;
                case 3:
                    shared = (List) input.decodeSerializableElement(d, 3, childSerial[3], shared);
                    flags = flags | 8;
                    break;
                default:
                    throw new UnknownFieldException(i);
            }
        }
        input.endStructure(d);
        // Example: input with only senderIds and user gives flags 2 | 4 = 6, and dedicated and
        // shared are passed as null.
        return new SenderSources(flags, dedicated, senderIds, user, shared, null);
    }

}
