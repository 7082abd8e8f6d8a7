/*
 * Converts UnreadCount values, which carry one nullable int named total, to and from
 * kotlinx.serialization formats. Encoding hands the field to UnreadCount.write$Self inside an
 * opened structure. Decoding reads the single element if it is present, records it in a one-bit
 * mask, and builds the entity from the mask and the value.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.UnreadCount;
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
import app.notifications.i_2;

public final class UnreadCountSerializer implements GeneratedSerializer {
    /**
     * Set before the static block runs, so the descriptor receives a non-null serializer.
     */
    public static final UnreadCountSerializer INSTANCE = new UnreadCountSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // One element, total at index 0, declared with the optional flag false.
        final PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.UnreadCount", INSTANCE, 1);
        pluginGeneratedSerialDescriptor.addElement("total", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        // Casts first, so a value that is not an UnreadCount fails with ClassCastException before
        // anything is written.
        UnreadCount unreadCount = (UnreadCount) obj;
        i_2.o("encoder", encoder);
        i_2.o("value", unreadCount);
        final PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        final CompositeEncoder beginStructure = encoder.beginStructure(pluginGeneratedSerialDescriptor);
        UnreadCount.write$Self(unreadCount, beginStructure, pluginGeneratedSerialDescriptor);
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] childSerializers() {
        // total is nullable, so its Int serializer is wrapped with getNullable.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE)};
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        i_2.o("decoder", decoder);
        final PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        final CompositeDecoder beginStructure = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        beginStructure.u();
        // num stays null and i stays 0 when total is missing. An absent total therefore gives mask
        // 0, while an explicit null gives mask 1 with the same null value.
        Integer num = null;
        boolean z = true;
        int i = 0;
        while (z) {
            int decodeElementIndex = beginStructure.decodeElementIndex(pluginGeneratedSerialDescriptor);
            // -1 ends the loop; an object with no elements ends here on the first pass.
            if (decodeElementIndex == -1) {
                z = false;
            } else {
                // 0 is the only known index, so any other index raises UnknownFieldException.
                if (decodeElementIndex != 0) {
                    throw new UnknownFieldException(decodeElementIndex);
                }
                num = (Integer) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 0, IntSerializer.INSTANCE, num);
                i |= 1;
            }
        }
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
        // Arguments are the mask and total, followed by a trailing null.
        return new UnreadCount(i, num, null);
    }

    /**
     * Returns the static descriptor shared by serialize and deserialize.
     */
    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
