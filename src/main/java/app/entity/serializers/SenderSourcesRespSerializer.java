/*
 * Converts SenderSourcesResp values to and from kotlinx.serialization formats as four list
 * elements named dedicated, senderIds, user and shared. The element serializers come from
 * SenderSourcesResp.$childSerializers, which both childSerializers and deserialize use, so index n
 * of that array must match descriptor element n. serialize delegates to
 * SenderSourcesResp.write$Self. deserialize collects each list by index along with a presence
 * bitmask and hands both to the constructor.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.SenderSourcesResp;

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

public final class SenderSourcesRespSerializer implements GeneratedSerializer {
    public final static SenderSourcesRespSerializer INSTANCE;
    public final static PluginGeneratedSerialDescriptor descriptor;

    static {
        // INSTANCE precedes the descriptor because the descriptor is constructed with it; all four
        // elements are declared required.
        INSTANCE = new SenderSourcesRespSerializer();
        PluginGeneratedSerialDescriptor d = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.SenderSourcesResp", INSTANCE, 4);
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
        SenderSourcesResp self = (SenderSourcesResp) obj;
        NullChecks.checkParameter("encoder", encoder);
        NullChecks.checkParameter("value", self);
        PluginGeneratedSerialDescriptor d = descriptor;
        CompositeEncoder output = encoder.beginStructure(d);
        SenderSourcesResp.write$Self(self, output, d);
        output.endStructure(d);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // A new four-entry array is returned on each call, so a caller that changes it leaves
        // $childSerializers untouched.
        KSerializer[] childSerial = SenderSourcesResp.$childSerializers;
        return new KSerializer[]{childSerial[0], childSerial[1], childSerial[2], childSerial[3]};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        NullChecks.checkParameter("decoder", decoder);
        PluginGeneratedSerialDescriptor d = descriptor;
        CompositeDecoder input = decoder.beginStructure(d);
        KSerializer[] childSerial = SenderSourcesResp.$childSerializers;
        // The result is ignored, so the index loop always runs.
        input.decodeSequentially();
        // Locals map to elements as list for dedicated (0), sender for senderIds (1), user (2) and
        // shared (3). All start null, and shared takes the still-null list.
        List sender, user, shared, list = null;
        int flags = 0;
        boolean loop = true;
        sender = null;
        user = null;
        shared = list;
        while (loop) {
            int i = input.decodeElementIndex(d);
            switch (i) {
                case -1: loop = false; break;
                case 0: list = (List) input.decodeSerializableElement(d, 0, childSerial[0], list);
                    flags = 1 | flags; break;
                case 1:
                    // Here the bit is set before decoding, the reverse of case 0. A throwing
                    // decode exits the method either way, so this order does not change the
                    // result.
                    flags |= 2;
                    sender = (List) input.decodeSerializableElement(d, 1, childSerial[1], sender); break;
                case 2:
                    flags |= 4;
                    user = (List) input.decodeSerializableElement(d, 2, childSerial[2], user); break;
                case 3:
                    flags |= 8;
                    shared = (List) input.decodeSerializableElement(d, 3, childSerial[3], shared); break;
                // Indices outside 0..3 raise UnknownFieldException.
                default: throw new UnknownFieldException(i);
            }
        }
        input.endStructure(d);
        // Example: input with only dedicated and shared gives flags 1 | 8 = 9, and sender and user
        // are passed as null.
        return new SenderSourcesResp(flags, list, sender, user, shared, null);
    }
}
