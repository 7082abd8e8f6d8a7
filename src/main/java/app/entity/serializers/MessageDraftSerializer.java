/*
 * Encodes and decodes MessageDraft, a two-element structure of nullable text and a recipients
 * list, through a shared singleton serializer. serialize places MessageDraft.write$Self between
 * beginStructure and endStructure. deserialize reads the elements in any order, records each one
 * in a two-bit mask and hands the values plus the mask to MessageDraft's constructor. The
 * descriptor, childSerializers and the decode branches all index text as 0 and recipients as 1.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.MessageDraft;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import java.util.List;

public final class MessageDraftSerializer implements GeneratedSerializer {
    public static final MessageDraftSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor DESCRIPTOR;

    static {
        MessageDraftSerializer messageDraftSerializer = new MessageDraftSerializer();
        INSTANCE = messageDraftSerializer;
        // Both elements are passed false, so both are required; the count 2 must match the
        // addElement calls.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.MessageDraft", messageDraftSerializer, 2);
        pluginGeneratedSerialDescriptor.addElement("text", false);
        pluginGeneratedSerialDescriptor.addElement("recipients", false);
        DESCRIPTOR = pluginGeneratedSerialDescriptor;
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        // The cast throws ClassCastException for any value that is not a MessageDraft.
        MessageDraft messageDraft = (MessageDraft) obj;
        u6.i_2.o("encoder", encoder);
        u6.i_2.o("value", messageDraft);
        SerialDescriptor serialDescriptor = DESCRIPTOR;
        // The structure is opened and closed on DESCRIPTOR so that write$Self writes its fields
        // against these indices.
        CompositeEncoder compositeEncoderBeginStructure = encoder.beginStructure(serialDescriptor);
        MessageDraft.write$Self(messageDraft, compositeEncoderBeginStructure, serialDescriptor);
        compositeEncoderBeginStructure.endStructure(serialDescriptor);
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] childSerializers() {
        KSerializer[] kSerializerArr = MessageDraft.$childSerializers;
        // text may be null. recipients uses MessageDraft.$childSerializers[1] unwrapped, the same
        // serializer deserialize reads it with.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), kSerializerArr[1]};
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        u6.i_2.o("decoder", decoder);
        SerialDescriptor serialDescriptor = DESCRIPTOR;
        CompositeDecoder compositeDecoderBeginStructure = decoder.beginStructure(serialDescriptor);
        KSerializer[] kSerializerArr = MessageDraft.$childSerializers;
        compositeDecoderBeginStructure.decodeSequentially();
        // decoding is an int flag: any nonzero value keeps the loop running, and -1 from the
        // decoder sets it to 0.
        int decoding = 1;
        String str = null;
        List list = null;
        // i is the presence mask: 1 for text and 2 for recipients. A payload with both gives 3,
        // and one with only recipients gives 2.
        int i = 0;
        while (decoding != 0) {
            int elementIndex = compositeDecoderBeginStructure.decodeElementIndex(serialDescriptor);
            if (elementIndex == -1) {
                decoding = 0;
            } else if (elementIndex == 0) {
                // A repeated text element replaces str with the later result; the mask bit is
                // already set.
                str = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, str);
                i |= 1;
            } else {
                // An index other than -1, 0 or 1 is not in the descriptor and ends decoding with
                // UnknownFieldException.
                if (elementIndex != 1) {
                    throw new UnknownFieldException(elementIndex);
                }
                list = (List) compositeDecoderBeginStructure.decodeSerializableElement(serialDescriptor, 1, kSerializerArr[1], list);
                i |= 2;
            }
        }
        // The structure is closed before construction. A missing element leaves its local null and
        // its bit clear.
        compositeDecoderBeginStructure.endStructure(serialDescriptor);
        // The arguments are the mask, then text and recipients in index order, then a null for the
        // final parameter.
        return new MessageDraft(i, str, list, null);
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
