/*
 * Converts Message values, which have twenty-two named elements, to and from kotlinx.serialization
 * formats through a shared singleton. The static descriptor fixes the element order, and that
 * order is the index shared by childSerializers, the decode switch and Message.write$Self.
 * Encoding opens a structure, lets write$Self emit the fields, and closes it. Decoding loops over
 * element indexes, stores each value in a local, and sets one mask bit per element seen. It then
 * passes the mask and the values to the Message constructor.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Message;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import app.notifications.i_2;

public final class MessageSerializer implements GeneratedSerializer {
    /**
     * Declared before the static block, so it is already set when the descriptor is built around
     * it.
     */
    public static final MessageSerializer INSTANCE = new MessageSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // 22 is the element count and must equal the number of addElement calls below.
        final PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.Message", INSTANCE, 22);
        // Every element is declared with the optional flag false. Positions matter: id is 0,
        // sessionId 2, price 13, deleted 15 and deliveredCount 21, and these are the indexes used
        // when decoding.
        pluginGeneratedSerialDescriptor.addElement("id", false);
        pluginGeneratedSerialDescriptor.addElement("receiver", false);
        pluginGeneratedSerialDescriptor.addElement("sessionId", false);
        pluginGeneratedSerialDescriptor.addElement("phone", false);
        pluginGeneratedSerialDescriptor.addElement("text", false);
        pluginGeneratedSerialDescriptor.addElement("messageTime", false);
        pluginGeneratedSerialDescriptor.addElement("firstName", false);
        pluginGeneratedSerialDescriptor.addElement("lastName", false);
        pluginGeneratedSerialDescriptor.addElement("status", false);
        pluginGeneratedSerialDescriptor.addElement("contact", false);
        pluginGeneratedSerialDescriptor.addElement("country", false);
        pluginGeneratedSerialDescriptor.addElement("contactId", false);
        pluginGeneratedSerialDescriptor.addElement("sender", false);
        pluginGeneratedSerialDescriptor.addElement("price", false);
        pluginGeneratedSerialDescriptor.addElement("partsCount", false);
        pluginGeneratedSerialDescriptor.addElement("deleted", false);
        pluginGeneratedSerialDescriptor.addElement("charset", false);
        pluginGeneratedSerialDescriptor.addElement("charsetLabel", false);
        pluginGeneratedSerialDescriptor.addElement("avatar", false);
        pluginGeneratedSerialDescriptor.addElement("direction", false);
        pluginGeneratedSerialDescriptor.addElement("numbersCount", false);
        pluginGeneratedSerialDescriptor.addElement("deliveredCount", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    /**
     * Message has no type parameters, so the shared empty array is returned.
     */
    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    /**
     * Casts the argument to Message, so a value of another type fails with ClassCastException
     * before the structure is opened.
     */
    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        Message message = (Message) obj;
        i_2.o("encoder", encoder);
        i_2.o("value", message);
        final PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        // write$Self must run between beginStructure and endStructure so that its field writes
        // land inside this object.
        final CompositeEncoder beginStructure = encoder.beginStructure(pluginGeneratedSerialDescriptor);
        Message.write$Self(message, beginStructure, pluginGeneratedSerialDescriptor);
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
    }

    /**
     * Entry n serializes element n. Only id at index 0 is a plain Int; every other entry is
     * nullable, with price a nullable Double at 13 and deleted a nullable Boolean at 15. Changing
     * a field's type means changing this entry, the matching decode case and the descriptor
     * together.
     */
    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] childSerializers() {
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        return new KSerializer[]{intSerializer, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(intSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(intSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(DoubleSerializer.INSTANCE), BuiltinSerializersKt.getNullable(intSerializer), BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(intSerializer), BuiltinSerializersKt.getNullable(intSerializer)};
    }

    /**
     * Accepts elements in any order, since each one is dispatched by the index the decoder
     * reports.
     */
    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        i_2.o("decoder", decoder);
        final PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        final CompositeDecoder beginStructure = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        beginStructure.u();
        // Locals start as null and reach the constructor unchanged for absent elements. Their
        // names do not track element order: num5 holds sessionId, num holds deliveredCount and
        // num4 holds numbersCount.
        String str = null;
        Integer num = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        String str7 = null;
        String str8 = null;
        String str9 = null;
        Integer num2 = null;
        String str10 = null;
        Double d = null;
        Integer num3 = null;
        Boolean bool = null;
        String str11 = null;
        String str12 = null;
        String str13 = null;
        String str14 = null;
        Integer num4 = null;
        Integer num5 = null;
        boolean z = true;
        // i is the presence mask and i2 the id value.
        int i = 0;
        int i2 = 0;
        // Runs until decodeElementIndex yields -1. A repeated element overwrites its local and
        // leaves its bit set.
        while (z) {
            final int decodeElementIndex = beginStructure.decodeElementIndex(pluginGeneratedSerialDescriptor);
            // For cases 15 to 21, i3 carries the mask bit, and those cases break out to the shared
            // update after the switch. Cases 0 to 14 set their bit directly and continue, which
            // skips that update.
            int i3;
            switch (decodeElementIndex) {
                case -1:
                    z = false;
                    continue;
                // Case -1 also uses continue, so the loop condition, now false, ends the loop
                // without touching the mask.
                case 0:
                    // Each element sets bit 1 << index: id sets 1, text at 4 sets 16, and price at
                    // 13 sets 8192.
                    i2 = beginStructure.decodeIntElement(pluginGeneratedSerialDescriptor, 0);
                    i |= 1;
                    continue;
                case 1:
                    // A decoded null still sets the bit, so the mask tells a field sent as null
                    // apart from one never sent.
                    str = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, StringSerializer.INSTANCE, str);
                    i |= 2;
                    continue;
                case 2:
                    num5 = (Integer) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 2, IntSerializer.INSTANCE, num5);
                    i |= 4;
                    continue;
                case 3:
                    str2 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 3, StringSerializer.INSTANCE, str2);
                    i |= 8;
                    continue;
                case 4:
                    str3 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 4, StringSerializer.INSTANCE, str3);
                    i |= 16;
                    continue;
                case 5:
                    str4 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 5, StringSerializer.INSTANCE, str4);
                    i |= 32;
                    continue;
                case 6:
                    str5 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 6, StringSerializer.INSTANCE, str5);
                    i |= 64;
                    continue;
                case 7:
                    str6 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 7, StringSerializer.INSTANCE, str6);
                    i |= 128;
                    continue;
                case 8:
                    str7 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 8, StringSerializer.INSTANCE, str7);
                    i |= 256;
                    continue;
                case 9:
                    str8 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 9, StringSerializer.INSTANCE, str8);
                    i |= 512;
                    continue;
                case 10:
                    str9 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 10, StringSerializer.INSTANCE, str9);
                    i |= 1024;
                    continue;
                case 11:
                    num2 = (Integer) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 11, IntSerializer.INSTANCE, num2);
                    i |= 2048;
                    continue;
                case 12:
                    str10 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 12, StringSerializer.INSTANCE, str10);
                    i |= 4096;
                    continue;
                case 13:
                    // price is the only Double element, and like the other nullable reads it is
                    // passed its previous value.
                    d = (Double) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 13, DoubleSerializer.INSTANCE, d);
                    i |= 8192;
                    continue;
                case 14:
                    num3 = (Integer) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 14, IntSerializer.INSTANCE, num3);
                    i |= 16384;
                    continue;
                case 15:
                    // From here on, the bit goes through i3: deleted at 15 gives 32768,
                    // charsetLabel at 17 gives 131072, and deliveredCount at 21 gives 2097152, the
                    // highest bit used.
                    bool = (Boolean) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 15, BooleanSerializer.INSTANCE, bool);
                    i3 = 32768;
                    break;
                case 16:
                    str11 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 16, StringSerializer.INSTANCE, str11);
                    i3 = 65536;
                    break;
                case 17:
                    str12 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 17, StringSerializer.INSTANCE, str12);
                    i3 = 131072;
                    break;
                case 18:
                    str13 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 18, StringSerializer.INSTANCE, str13);
                    i3 = 262144;
                    break;
                case 19:
                    str14 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 19, StringSerializer.INSTANCE, str14);
                    i3 = 524288;
                    break;
                case 20:
                    num4 = (Integer) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 20, IntSerializer.INSTANCE, num4);
                    i3 = 1048576;
                    break;
                case 21:
                    num = (Integer) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 21, IntSerializer.INSTANCE, num);
                    i3 = 2097152;
                    break;
                // Indexes outside 0 to 21 abort with UnknownFieldException.
                default:
                    throw new UnknownFieldException(decodeElementIndex);
            }
            // Reached only from cases 15 to 21, each of which sets i3 first. With all 22 elements
            // present, the mask is 4194303.
            i |= i3;
        }
        // The structure is closed only after the loop has consumed every element.
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
        // After the mask and id, arguments follow descriptor order: receiver, sessionId, phone,
        // text, messageTime, firstName, lastName, status, contact, country, contactId, sender,
        // price, partsCount, deleted, charset, charsetLabel, avatar, direction, numbersCount and
        // deliveredCount, then a trailing null.
        return new Message(i, i2, str, num5, str2, str3, str4, str5, str6, str7, str8, str9, num2, str10, d, num3, bool, str11, str12, str13, str14, num4, num, null);
    }

    /**
     * Returns the static descriptor shared by serialize and deserialize.
     */
    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
