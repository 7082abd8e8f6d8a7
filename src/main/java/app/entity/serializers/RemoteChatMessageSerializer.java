/*
 * Converts RemoteChatMessage values to and from kotlinx.serialization formats with three elements:
 * a chatId integer and title and message strings. The static block creates the shared INSTANCE and
 * the descriptor both directions use. serialize delegates field output to
 * RemoteChatMessage.write$Self. deserialize reads elements in input order through a nested
 * if-chain and hands the constructor a bitmask of which elements appeared.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.RemoteChatMessage;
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
import kotlinx.serialization.internal.StringSerializer;

public final class RemoteChatMessageSerializer implements GeneratedSerializer<RemoteChatMessage> {
    public static final RemoteChatMessageSerializer INSTANCE;

    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The instance is built before the descriptor, whose constructor needs it.
        RemoteChatMessageSerializer remoteChatMessageSerializer = new RemoteChatMessageSerializer();
        INSTANCE = remoteChatMessageSerializer;
        // Three elements give chatId index 0, title index 1 and message index 2.
        PluginGeneratedSerialDescriptor recordDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.RemoteChatMessage", remoteChatMessageSerializer, 3);
        recordDescriptor.addElement("chatId", false);
        recordDescriptor.addElement("title", false);
        recordDescriptor.addElement("message", false);
        descriptor = recordDescriptor;
    }

    @Override
    public KSerializer[] childSerializers() {
        // chatId goes through ke.a0_2.j, while title and message share one bare StringSerializer,
        // matching decodeStringElement in deserialize.
        KSerializer[] serializerArr = new KSerializer[3];
        serializerArr[0] = ke.a0_2.j(IntSerializer.INSTANCE);
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        serializerArr[1] = stringSerializer;
        serializerArr[2] = stringSerializer;
        return serializerArr;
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
    public void serialize(Encoder encoder, RemoteChatMessage value) {
        u6.i_2.o("encoder", encoder);
        u6.i_2.o("value", value);
        PluginGeneratedSerialDescriptor recordDescriptor = this.descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(recordDescriptor);
        RemoteChatMessage.write$Self(value, compositeEncoder, recordDescriptor);
        compositeEncoder.endStructure(recordDescriptor);
    }

    @Override
    public RemoteChatMessage deserialize(Decoder decoder) {
        u6.i_2.o("decoder", decoder);
        PluginGeneratedSerialDescriptor recordDescriptor = this.descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(recordDescriptor);
        compositeDecoder.decodeSequentially();
        // title and message start as null even though they are read as plain strings, so a missing
        // one reaches the constructor as null with its bit clear.
        Integer chatId = null;
        String title = null;
        String message = null;
        // bit n is set once element n has been read
        int seenMask = 0;
        boolean decoding = true;
        while (decoding) {
            // -1 ends the loop, and every other value is dispatched below.
            int index = compositeDecoder.decodeElementIndex(recordDescriptor);
            if (index == -1) {
                decoding = false;
            } else if (index == 0) {
                // chatId is passed as the previous value; a repeated chatId key keeps the later
                // read.
                chatId = (Integer) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 0, IntSerializer.INSTANCE, chatId);
                seenMask |= 1;
            } else {
                // Index 1 is title and index 2 is message; any value that is neither throws
                // UnknownFieldException.
                if (index != 1) {
                    if (index != 2) {
                        throw new UnknownFieldException(index);
                    }
                    message = compositeDecoder.decodeStringElement(recordDescriptor, 2);
                    seenMask |= 4;
                } else {
                    title = compositeDecoder.decodeStringElement(recordDescriptor, 1);
                    seenMask |= 2;
                }
            }
        }
        compositeDecoder.endStructure(recordDescriptor);
        // For example, chatId absent with title and message present gives seenMask 2 + 4 = 6 and a
        // null chatId.
        return new RemoteChatMessage(seenMask, chatId, title, message, null);
    }
}
