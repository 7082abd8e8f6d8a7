/*
 * Converts SendMessage values with a single shared serializer whose descriptor lists 19 elements.
 * serialize hands field output to SendMessage.write$Self inside a structure opened and closed on
 * DESCRIPTOR. deserialize loops over the indices the decoder reports and keeps each value in a
 * local, setting bit n of a mask for element n. It then calls SendMessage's mask-taking
 * constructor with the mask followed by the values in index order. The descriptor,
 * childSerializers and the decode switch must list elements in the same order, because they are
 * matched by position.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.SendMessage;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import java.util.List;

/**
 * It has no instance fields, so the one INSTANCE serves every encode and decode call.
 */
public final class SendMessageSerializer implements GeneratedSerializer {
    /**
     * Shared singleton returned by SendMessageCompanion.serializer.
     */
    public static final SendMessageSerializer INSTANCE;
    /**
     * Element n of this descriptor is entry n of childSerializers, case n of the deserialize
     * switch and mask bit 1 << n.
     */
    public static final PluginGeneratedSerialDescriptor DESCRIPTOR;

    static {
        SendMessageSerializer sendMessageSerializer = new SendMessageSerializer();
        // INSTANCE is assigned before the descriptor because the descriptor is constructed with
        // this serializer and takes element serializers from its childSerializers.
        INSTANCE = sendMessageSerializer;
        // The count 19 must equal the number of addElement calls that follow; the string is
        // SendMessage's fully qualified name, used as the serial name.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.SendMessage", sendMessageSerializer, 19);
        // The optional elements are indices 0, 1, 6, 7, 8, 9, 14, 15 and 18. Every required
        // element (2-5, 10-13, 16 and 17) is a nullable string, so it is marked required even
        // though it accepts null.
        pluginGeneratedSerialDescriptor.addElement("tempUuid", true);
        pluginGeneratedSerialDescriptor.addElement("chatId", true);
        pluginGeneratedSerialDescriptor.addElement("text", false);
        pluginGeneratedSerialDescriptor.addElement("templateId", false);
        pluginGeneratedSerialDescriptor.addElement("sendingDateTime", false);
        pluginGeneratedSerialDescriptor.addElement("sendingTimezone", false);
        pluginGeneratedSerialDescriptor.addElement("contacts", true);
        pluginGeneratedSerialDescriptor.addElement("lists", true);
        pluginGeneratedSerialDescriptor.addElement("phones", true);
        pluginGeneratedSerialDescriptor.addElement("cutExtra", true);
        pluginGeneratedSerialDescriptor.addElement("partsCount", false);
        pluginGeneratedSerialDescriptor.addElement("referenceId", false);
        pluginGeneratedSerialDescriptor.addElement("from", false);
        pluginGeneratedSerialDescriptor.addElement("rrule", false);
        pluginGeneratedSerialDescriptor.addElement("tts", true);
        pluginGeneratedSerialDescriptor.addElement("local", true);
        pluginGeneratedSerialDescriptor.addElement("localCountry", false);
        pluginGeneratedSerialDescriptor.addElement("destination", false);
        pluginGeneratedSerialDescriptor.addElement("resources", true);
        DESCRIPTOR = pluginGeneratedSerialDescriptor;
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] typeParametersSerializers() {
        // SendMessage has no type parameters, so the shared empty array is returned.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        // The cast throws ClassCastException for any value that is not a SendMessage.
        SendMessage sendMessage = (SendMessage) obj;
        u6.i_2.o("encoder", encoder);
        u6.i_2.o("value", sendMessage);
        SerialDescriptor serialDescriptor = DESCRIPTOR;
        // beginStructure has to come before write$Self and endStructure after it, all on the same
        // descriptor.
        CompositeEncoder compositeEncoderBeginStructure = encoder.beginStructure(serialDescriptor);
        SendMessage.write$Self(sendMessage, compositeEncoderBeginStructure, serialDescriptor);
        compositeEncoderBeginStructure.endStructure(serialDescriptor);
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] childSerializers() {
        // contacts, lists, phones and resources (6, 7, 8 and 18) take their serializers from
        // SendMessage.$childSerializers. Unlike Contact's list elements, they are wrapped in
        // getNullable.
        KSerializer[] kSerializerArr = SendMessage.$childSerializers;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Only cutExtra, tts and local (9, 14 and 15) are unwrapped primitive booleans; every
        // other entry accepts null.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(kSerializerArr[6]), BuiltinSerializersKt.getNullable(kSerializerArr[7]), BuiltinSerializersKt.getNullable(kSerializerArr[8]), BooleanSerializer.INSTANCE, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BooleanSerializer.INSTANCE, BooleanSerializer.INSTANCE, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(kSerializerArr[18])};
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        u6.i_2.o("decoder", decoder);
        SerialDescriptor serialDescriptor = DESCRIPTOR;
        CompositeDecoder compositeDecoderBeginStructure = decoder.beginStructure(serialDescriptor);
        // The list elements are read with these same serializers, at the same indices that
        // childSerializers wraps.
        KSerializer[] kSerializerArr = SendMessage.$childSerializers;
        compositeDecoderBeginStructure.decodeSequentially();
        boolean decoding = true;
        // Bit n marks element n as read. A payload with only text and partsCount gives 4 | 1024 =
        // 1028, and one with all 19 elements gives 524287.
        int mask = 0;
        String str = null;
        Integer num = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        List list = null;
        List list2 = null;
        List list3 = null;
        // cutExtra, tts and local are primitives, so they default to false when absent, and their
        // bits 512, 16384 and 32768 stay clear.
        boolean booleanElement = false;
        String str6 = null;
        String str7 = null;
        String str8 = null;
        String str9 = null;
        boolean booleanElement2 = false;
        boolean booleanElement3 = false;
        String str10 = null;
        String str11 = null;
        List list4 = null;
        // Elements arrive in any order. A duplicate index replaces the local with the later
        // result, while its bit, already set, is unchanged.
        while (decoding) {
            int elementIndex = compositeDecoderBeginStructure.decodeElementIndex(serialDescriptor);
            switch (elementIndex) {
                // -1 is the decoder's signal that every element has been read, and it ends the
                // loop.
                case -1:
                    decoding = false;
                    break;
                case 0:
                    // The current value is passed as the previous value, so a repeated element is
                    // decoded with the earlier result available.
                    str = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 0, StringSerializer.INSTANCE, str);
                    mask |= 1;
                    break;
                case 1:
                    // chatId goes through a nullable Integer, so an explicit null stays null
                    // instead of becoming 0.
                    num = (Integer) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 1, IntSerializer.INSTANCE, num);
                    mask |= 2;
                    break;
                case 2:
                    str2 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, str2);
                    mask |= 4;
                    break;
                case 3:
                    str3 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, str3);
                    mask |= 8;
                    break;
                case 4:
                    str4 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 4, StringSerializer.INSTANCE, str4);
                    mask |= 16;
                    break;
                case 5:
                    str5 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 5, StringSerializer.INSTANCE, str5);
                    mask |= 32;
                    break;
                case 6:
                    // The list elements are decoded as nullable, so an explicit null leaves the
                    // local null but still sets bit 64.
                    list = (List) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 6, kSerializerArr[6], list);
                    mask |= 64;
                    break;
                case 7:
                    list2 = (List) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 7, kSerializerArr[7], list2);
                    mask |= 128;
                    break;
                case 8:
                    list3 = (List) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 8, kSerializerArr[8], list3);
                    mask |= 256;
                    break;
                case 9:
                    // cutExtra is read as a primitive boolean and stays false when it is missing.
                    booleanElement = compositeDecoderBeginStructure.decodeBooleanElement(serialDescriptor, 9);
                    mask |= 512;
                    break;
                case 10:
                    str6 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 10, StringSerializer.INSTANCE, str6);
                    mask |= 1024;
                    break;
                case 11:
                    str7 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 11, StringSerializer.INSTANCE, str7);
                    mask |= 2048;
                    break;
                case 12:
                    str8 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 12, StringSerializer.INSTANCE, str8);
                    mask |= 4096;
                    break;
                case 13:
                    str9 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 13, StringSerializer.INSTANCE, str9);
                    mask |= 8192;
                    break;
                case 14:
                    // tts and local (14 and 15) are read the same way as cutExtra, with bits 16384
                    // and 32768.
                    booleanElement2 = compositeDecoderBeginStructure.decodeBooleanElement(serialDescriptor, 14);
                    mask |= 16384;
                    break;
                case 15:
                    booleanElement3 = compositeDecoderBeginStructure.decodeBooleanElement(serialDescriptor, 15);
                    mask |= 32768;
                    break;
                case 16:
                    str10 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 16, StringSerializer.INSTANCE, str10);
                    mask |= 65536;
                    break;
                case 17:
                    str11 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 17, StringSerializer.INSTANCE, str11);
                    mask |= 131072;
                    break;
                case 18:
                    // resources, the last element, sets the highest bit: 1 << 18 = 262144.
                    list4 = (List) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 18, kSerializerArr[18], list4);
                    mask |= 262144;
                    break;
                default:
                    // Any index outside 0..18 is not listed in the descriptor and stops decoding
                    // with UnknownFieldException.
                    throw new UnknownFieldException(elementIndex);
            }
        }
        // The structure opened by beginStructure is closed here, after the last element and before
        // construction.
        compositeDecoderBeginStructure.endStructure(serialDescriptor);
        // The mask comes first and the values follow in element-index order 0 to 18; the trailing
        // null fills the constructor's final parameter.
        return new SendMessage(mask, str, num, str2, str3, str4, str5, list, list2, list3, booleanElement, str6, str7, str8, str9, booleanElement2, booleanElement3, str10, str11, list4, null);
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        // Returns the descriptor shared with serialize, deserialize and childSerializers.
        return DESCRIPTOR;
    }
}
