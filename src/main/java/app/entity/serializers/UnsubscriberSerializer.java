/*
 * Converts Unsubscriber values, which hold an int id plus four nullable strings, to and from
 * kotlinx.serialization formats through a shared singleton. The descriptor fixes the element
 * order, and those indexes are used by childSerializers, the decode switch and
 * Unsubscriber.write$Self. Decoding stores each element in a local, marks it in a five-bit mask,
 * and passes both to the Unsubscriber constructor.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Unsubscriber;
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

public final class UnsubscriberSerializer implements GeneratedSerializer {
    /**
     * Initialised ahead of the static block, so the descriptor is built with a non-null
     * serializer.
     */
    public static final UnsubscriberSerializer INSTANCE = new UnsubscriberSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // Five elements, all with the optional flag false: id 0, phone 1, unsubscribeTime 2,
        // firstName 3 and lastName 4.
        final PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.Unsubscriber", INSTANCE, 5);
        pluginGeneratedSerialDescriptor.addElement("id", false);
        pluginGeneratedSerialDescriptor.addElement("phone", false);
        pluginGeneratedSerialDescriptor.addElement("unsubscribeTime", false);
        pluginGeneratedSerialDescriptor.addElement("firstName", false);
        pluginGeneratedSerialDescriptor.addElement("lastName", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        // Casts first, so an argument of another type fails with ClassCastException. write$Self
        // writes the fields between beginStructure and endStructure.
        Unsubscriber unsubscriber = (Unsubscriber) obj;
        i_2.o("encoder", encoder);
        i_2.o("value", unsubscriber);
        final PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        final CompositeEncoder beginStructure = encoder.beginStructure(pluginGeneratedSerialDescriptor);
        Unsubscriber.write$Self(unsubscriber, beginStructure, pluginGeneratedSerialDescriptor);
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
    }

    /**
     * Only id uses the plain Int serializer. The four string elements are nullable, so they are
     * wrapped with getNullable, in descriptor order.
     */
    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        return new KSerializer[]{IntSerializer.INSTANCE, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        i_2.o("decoder", decoder);
        final PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        final CompositeDecoder beginStructure = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        beginStructure.u();
        // i holds the id and i2 the presence mask. Absent elements reach the constructor as 0 or
        // null with their bits clear.
        boolean z = true;
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        int i = 0;
        int i2 = 0;
        // Repeats until decodeElementIndex returns -1. A repeated element overwrites the earlier
        // value.
        while (z) {
            final int decodeElementIndex = beginStructure.decodeElementIndex(pluginGeneratedSerialDescriptor);
            switch (decodeElementIndex) {
                case -1:
                    z = false;
                    break;
                // Each element sets bit 1 << index: id 1, phone 2, unsubscribeTime 4, firstName 8
                // and lastName 16, so all five together give 31.
                case 0:
                    i = beginStructure.decodeIntElement(pluginGeneratedSerialDescriptor, 0);
                    i2 |= 1;
                    break;
                case 1:
                    // A null decoded for a nullable element still sets its bit, so the mask tells
                    // an explicit null apart from an omitted element.
                    str = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, StringSerializer.INSTANCE, str);
                    i2 |= 2;
                    break;
                case 2:
                    str2 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 2, StringSerializer.INSTANCE, str2);
                    i2 |= 4;
                    break;
                case 3:
                    str3 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 3, StringSerializer.INSTANCE, str3);
                    i2 |= 8;
                    break;
                case 4:
                    str4 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 4, StringSerializer.INSTANCE, str4);
                    i2 |= 16;
                    break;
                // Indexes outside 0 to 4 raise UnknownFieldException.
                default:
                    throw new UnknownFieldException(decodeElementIndex);
            }
        }
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
        // The mask comes first, then id, phone, unsubscribeTime, firstName and lastName, followed
        // by a trailing null.
        return new Unsubscriber(i2, i, str, str2, str3, str4, null);
    }

    /**
     * Returns the same static descriptor that serialize and deserialize use.
     */
    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
