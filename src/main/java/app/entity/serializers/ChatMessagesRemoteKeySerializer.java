/*
 * Converts ChatMessagesRemoteKey values, which hold a required int chatId and a nullable int
 * nextKey, to and from kotlinx.serialization formats. serialize hands field writing to the
 * entity's write$Self. deserialize reads elements by index, tracks which ones appeared in a
 * two-bit mask, and builds the entity from the mask and the values.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.ChatMessagesRemoteKey;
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

public final class ChatMessagesRemoteKeySerializer implements GeneratedSerializer {
    public static final ChatMessagesRemoteKeySerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The instance is created and stored before the descriptor because the descriptor
        // constructor takes it as an argument.
        final ChatMessagesRemoteKeySerializer instance = new ChatMessagesRemoteKeySerializer();
        INSTANCE = instance;
        final PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.ChatMessagesRemoteKey", instance, 2);
        // Index 0 is chatId and index 1 is nextKey, and both are marked non-optional. These are
        // the indexes the decode branches and childSerializers rely on.
        pluginGeneratedSerialDescriptor.addElement("chatId", false);
        pluginGeneratedSerialDescriptor.addElement("nextKey", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        ChatMessagesRemoteKey chatMessagesRemoteKey = (ChatMessagesRemoteKey) obj;
        i_2.o("encoder", encoder);
        i_2.o("value", chatMessagesRemoteKey);
        final PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        final CompositeEncoder beginStructure = encoder.beginStructure(pluginGeneratedSerialDescriptor);
        ChatMessagesRemoteKey.write$Self(chatMessagesRemoteKey, beginStructure, pluginGeneratedSerialDescriptor);
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
    }

    /**
     * nextKey is nullable, so its serializer is wrapped with getNullable, while chatId uses the
     * plain Int serializer.
     */
    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] childSerializers() {
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        return new KSerializer[]{intSerializer, BuiltinSerializersKt.getNullable(intSerializer)};
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        i_2.o("decoder", decoder);
        final PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        final CompositeDecoder beginStructure = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        beginStructure.u();
        // i is the presence mask and i2 the chatId value. If chatId is absent, 0 reaches the
        // constructor with bit 1 clear.
        boolean z = true;
        Integer num = null;
        int i = 0;
        int i2 = 0;
        while (z) {
            final int decodeElementIndex = beginStructure.decodeElementIndex(pluginGeneratedSerialDescriptor);
            // -1 means the decoder has no more elements.
            if (decodeElementIndex == -1) {
                z = false;
            } else if (decodeElementIndex == 0) {
                i2 = beginStructure.decodeIntElement(pluginGeneratedSerialDescriptor, 0);
                i |= 1;
            } else {
                // Only indexes 0 and 1 exist, so any other index raises UnknownFieldException.
                if (decodeElementIndex != 1) {
                    throw new UnknownFieldException(decodeElementIndex);
                }
                // num is passed as the previous value. A decoded null still sets bit 2, so with
                // both elements present the mask ends at 1 | 2 = 3.
                num = (Integer) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, IntSerializer.INSTANCE, num);
                i |= 2;
            }
        }
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
        // Constructor arguments are the mask, chatId and nextKey, followed by a trailing null.
        return new ChatMessagesRemoteKey(i, i2, num, null);
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
