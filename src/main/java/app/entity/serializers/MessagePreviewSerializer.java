/*
 * Encodes and decodes MessagePreview, which is made of a messages list, a float cost and a
 * nullable charset, using one shared serializer and descriptor. serialize lets
 * MessagePreview.write$Self write the fields inside a structure opened on DESCRIPTOR. deserialize
 * collects elements in the order they are reported, marks each in a three-bit mask and builds the
 * result through MessagePreview's mask-taking constructor. Indices 0, 1 and 2 mean messages, cost
 * and charset in every member.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.MessagePreview;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import java.util.List;

public final class MessagePreviewSerializer implements GeneratedSerializer {
    public static final MessagePreviewSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor DESCRIPTOR;

    static {
        // INSTANCE is assigned before the descriptor because the descriptor is built with this
        // serializer as its source of element serializers.
        MessagePreviewSerializer messagePreviewSerializer = new MessagePreviewSerializer();
        INSTANCE = messagePreviewSerializer;
        // All three elements are passed false and are therefore required. The count 3 must match
        // the addElement calls.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.MessagePreview", messagePreviewSerializer, 3);
        pluginGeneratedSerialDescriptor.addElement("messages", false);
        pluginGeneratedSerialDescriptor.addElement("cost", false);
        pluginGeneratedSerialDescriptor.addElement("charset", false);
        DESCRIPTOR = pluginGeneratedSerialDescriptor;
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        // The cast throws ClassCastException for any value that is not a MessagePreview.
        MessagePreview messagePreview = (MessagePreview) obj;
        u6.i_2.o("encoder", encoder);
        u6.i_2.o("value", messagePreview);
        SerialDescriptor serialDescriptor = DESCRIPTOR;
        // write$Self must run between beginStructure and endStructure on the same descriptor.
        CompositeEncoder compositeEncoderBeginStructure = encoder.beginStructure(serialDescriptor);
        MessagePreview.write$Self(messagePreview, compositeEncoderBeginStructure, serialDescriptor);
        compositeEncoderBeginStructure.endStructure(serialDescriptor);
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] childSerializers() {
        // The messages serializer comes from MessagePreview.$childSerializers[0]. cost is a
        // primitive float, and only charset is wrapped in getNullable.
        return new KSerializer[]{MessagePreview.$childSerializers[0], FloatSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        u6.i_2.o("decoder", decoder);
        SerialDescriptor serialDescriptor = DESCRIPTOR;
        CompositeDecoder compositeDecoderBeginStructure = decoder.beginStructure(serialDescriptor);
        // The messages list is decoded with the same serializer that childSerializers reports for
        // index 0.
        KSerializer[] kSerializerArr = MessagePreview.$childSerializers;
        compositeDecoderBeginStructure.decodeSequentially();
        int decoding = 1;
        List list = null;
        String str = null;
        // i is the presence mask: 1 for messages, 2 for cost and 4 for charset. All three together
        // give 7; a payload missing cost gives 5.
        int i = 0;
        // cost stays 0.0f when the element is absent, and its mask value 2 stays clear.
        float fDecodeFloatElement = 0.0f;
        while (decoding != 0) {
            int elementIndex = compositeDecoderBeginStructure.decodeElementIndex(serialDescriptor);
            if (elementIndex == -1) {
                decoding = 0;
            } else if (elementIndex == 0) {
                // A repeated messages element is decoded with the earlier list passed in, and the
                // returned list replaces it.
                list = (List) compositeDecoderBeginStructure.decodeSerializableElement(serialDescriptor, 0, kSerializerArr[0], list);
                i |= 1;
            } else if (elementIndex == 1) {
                fDecodeFloatElement = compositeDecoderBeginStructure.decodeFloatElement(serialDescriptor, 1);
                i |= 2;
            } else {
                if (elementIndex != 2) {
                    // Any index other than -1, 0, 1 or 2 is unknown to the descriptor and raises
                    // UnknownFieldException.
                    throw new UnknownFieldException(elementIndex);
                }
                str = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, str);
                i |= 4;
            }
        }
        // The structure must be closed before the object is built from the collected values.
        compositeDecoderBeginStructure.endStructure(serialDescriptor);
        // The arguments are the mask, then messages, cost and charset in index order, then a null
        // for the final parameter.
        return new MessagePreview(i, list, fDecodeFloatElement, str, null);
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        return DESCRIPTOR;
    }
}
