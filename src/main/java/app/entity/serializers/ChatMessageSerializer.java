/*
 * Converts ChatMessage objects to and from kotlinx.serialization formats through one shared
 * serializer instance. A static descriptor lists fourteen named elements in a fixed order. That
 * order is the index used by childSerializers, by the decode switch and by the entity's
 * write$Self, so all three must stay aligned. Encoding hands field writing to
 * ChatMessage.write$Self between beginStructure and endStructure. Decoding reads elements by index
 * until the decoder reports -1, records each one seen as a bit in a mask, and passes the mask with
 * the values to the ChatMessage constructor.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.ChatMessage;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import app.notifications.i_2;

public final class ChatMessageSerializer implements GeneratedSerializer {
    /**
     * Created in its field initializer, which runs before the static block below, so the
     * descriptor is built around a non-null instance.
     */
    public static final ChatMessageSerializer INSTANCE = new ChatMessageSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The last argument, 14, is the element count and must match the number of addElement
        // calls below.
        final PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.ChatMessage", INSTANCE, 14);
        // The second argument marks an element optional. Only chatId, tempUuid, type and
        // scheduleId are marked so, which lets input leave them out; the rest are declared
        // required.
        pluginGeneratedSerialDescriptor.addElement("id", false);
        pluginGeneratedSerialDescriptor.addElement("chatId", true);
        pluginGeneratedSerialDescriptor.addElement("tempUuid", true);
        pluginGeneratedSerialDescriptor.addElement("direction", false);
        pluginGeneratedSerialDescriptor.addElement("sender", false);
        pluginGeneratedSerialDescriptor.addElement("messageTime", false);
        pluginGeneratedSerialDescriptor.addElement("text", false);
        pluginGeneratedSerialDescriptor.addElement("receiver", false);
        pluginGeneratedSerialDescriptor.addElement("status", false);
        pluginGeneratedSerialDescriptor.addElement("firstName", false);
        pluginGeneratedSerialDescriptor.addElement("lastName", false);
        pluginGeneratedSerialDescriptor.addElement("sessionId", false);
        pluginGeneratedSerialDescriptor.addElement("type", true);
        pluginGeneratedSerialDescriptor.addElement("scheduleId", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    /**
     * ChatMessage has no type parameters, so the shared empty array is returned.
     */
    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    /**
     * Casts the value to ChatMessage first, so an argument of any other type fails with
     * ClassCastException before anything is written.
     */
    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        ChatMessage chatMessage = (ChatMessage) obj;
        i_2.o("encoder", encoder);
        i_2.o("value", chatMessage);
        final PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        // write$Self writes every field into this composite encoder, so it has to sit between
        // beginStructure and endStructure.
        final CompositeEncoder beginStructure = encoder.beginStructure(pluginGeneratedSerialDescriptor);
        ChatMessage.write$Self(chatMessage, beginStructure, pluginGeneratedSerialDescriptor);
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
    }

    /**
     * Indexed like the descriptor: entry n handles element n. For example, index 2 tempUuid uses a
     * nullable String serializer and index 13 scheduleId a nullable Int, so reordering either list
     * alone mismatches types and names.
     */
    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] childSerializers() {
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        return new KSerializer[]{intSerializer, intSerializer, BuiltinSerializersKt.getNullable(stringSerializer), stringSerializer, stringSerializer, stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer), stringSerializer, stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), intSerializer, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(intSerializer)};
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        i_2.o("decoder", decoder);
        final PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        final CompositeDecoder beginStructure = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        beginStructure.u();
        // Locals start at null or 0, and that is what the constructor receives for any absent
        // element. The local names do not follow the element names: id is i, chatId is i2,
        // sessionId is i3 and the mask is i4.
        Integer num = null;
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        String str7 = null;
        String str8 = null;
        String str9 = null;
        String str10 = null;
        boolean z = true;
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        // Loops until decodeElementIndex returns -1, and accepts elements in any order. A repeated
        // element overwrites the earlier value and leaves its bit set.
        while (z) {
            final int decodeElementIndex = beginStructure.decodeElementIndex(pluginGeneratedSerialDescriptor);
            switch (decodeElementIndex) {
                case -1:
                    z = false;
                    break;
                // Each case sets bit 1 << index in i4: element 0 gives 1, element 5 messageTime
                // gives 32, and element 13 gives 8192. Input with only id, direction and sender
                // yields 1 + 8 + 16 = 25, and all fourteen give 16383.
                case 0:
                    i = beginStructure.decodeIntElement(pluginGeneratedSerialDescriptor, 0);
                    i4 |= 1;
                    break;
                case 1:
                    i2 = beginStructure.decodeIntElement(pluginGeneratedSerialDescriptor, 1);
                    i4 |= 2;
                    break;
                // Nullable elements are read with decodeNullableSerializableElement, which is
                // handed the previous value and may yield null. A null still sets the bit, so an
                // element present as null differs from an absent one.
                case 2:
                    str9 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 2, StringSerializer.INSTANCE, str9);
                    i4 |= 4;
                    break;
                // Non-null String elements use decodeStringElement.
                case 3:
                    str10 = beginStructure.decodeStringElement(pluginGeneratedSerialDescriptor, 3);
                    i4 |= 8;
                    break;
                case 4:
                    str = beginStructure.decodeStringElement(pluginGeneratedSerialDescriptor, 4);
                    i4 |= 16;
                    break;
                case 5:
                    str2 = beginStructure.decodeStringElement(pluginGeneratedSerialDescriptor, 5);
                    i4 |= 32;
                    break;
                case 6:
                    str3 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 6, StringSerializer.INSTANCE, str3);
                    i4 |= 64;
                    break;
                case 7:
                    str4 = beginStructure.decodeStringElement(pluginGeneratedSerialDescriptor, 7);
                    i4 |= 128;
                    break;
                case 8:
                    str5 = beginStructure.decodeStringElement(pluginGeneratedSerialDescriptor, 8);
                    i4 |= 256;
                    break;
                case 9:
                    str6 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 9, StringSerializer.INSTANCE, str6);
                    i4 |= 512;
                    break;
                case 10:
                    str7 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 10, StringSerializer.INSTANCE, str7);
                    i4 |= 1024;
                    break;
                case 11:
                    i3 = beginStructure.decodeIntElement(pluginGeneratedSerialDescriptor, 11);
                    i4 |= 2048;
                    break;
                case 12:
                    str8 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 12, StringSerializer.INSTANCE, str8);
                    i4 |= 4096;
                    break;
                case 13:
                    num = (Integer) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 13, IntSerializer.INSTANCE, num);
                    i4 |= 8192;
                    break;
                // Any index outside 0 to 13 stops decoding with UnknownFieldException carrying
                // that index.
                default:
                    throw new UnknownFieldException(decodeElementIndex);
            }
        }
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
        // Arguments follow descriptor order after the mask: id, chatId, tempUuid, direction,
        // sender, messageTime, text, receiver, status, firstName, lastName, sessionId, type and
        // scheduleId. This is why str9 and str10 come before str.
        return new ChatMessage(i4, i, i2, str9, str10, str, str2, str3, str4, str5, str6, str7, i3, str8, num, null);
    }

    /**
     * Returns the same static descriptor that serialize and deserialize use.
     */
    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
