/*
 * Converts CoreMessage values to and from kotlinx.serialization formats through four elements:
 * message, stringRes, pluralsRes and quantity. Every one is marked optional, so any of them may be
 * left out of the input. Encoding delegates the element writes to CoreMessage.write$Self inside
 * one structure. Decoding gathers whatever elements arrive, tracks them in a bit mask and passes
 * the mask and values to the CoreMessage constructor.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.CoreMessage;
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

public final class CoreMessageSerializer implements GeneratedSerializer {
    public static final CoreMessageSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        CoreMessageSerializer coreMessageSerializer = new CoreMessageSerializer();
        INSTANCE = coreMessageSerializer;
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.CoreMessage", coreMessageSerializer, 4);
        // All four elements pass true. Their order sets message to index 0, stringRes to 1,
        // pluralsRes to 2 and quantity to 3.
        pluginGeneratedSerialDescriptor.addElement("message", true);
        pluginGeneratedSerialDescriptor.addElement("stringRes", true);
        pluginGeneratedSerialDescriptor.addElement("pluralsRes", true);
        pluginGeneratedSerialDescriptor.addElement("quantity", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        u6.i_2.o("encoder", encoder);
        u6.i_2.o("value", value);
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(pluginGeneratedSerialDescriptor);
        CoreMessage.write$Self((CoreMessage) value, compositeEncoder, pluginGeneratedSerialDescriptor);
        compositeEncoder.endStructure(pluginGeneratedSerialDescriptor);
    }

    @Override
    public KSerializer[] childSerializers() {
        // quantity is the only non-nullable element, and it is read with decodeIntElement. The
        // other three are nullable, so null input is accepted for them.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), IntSerializer.INSTANCE};
    }

    @Override
    public Object deserialize(Decoder decoder) {
        u6.i_2.o("decoder", decoder);
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        compositeDecoder.decodeSequentially();
        Integer stringRes = null;
        String message = null;
        Integer pluralsRes = null;
        // quantity stays 0 when it is absent, and the mask's 8 bit stays clear.
        int quantity = 0;
        // Bit mask of the elements that were read
        int mask = 0;
        boolean decoding = true;
        while (decoding) {
            int index = compositeDecoder.decodeElementIndex(pluginGeneratedSerialDescriptor);
            if (index != -1) {
                if (index == 0) {
                    message = (String) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 0, StringSerializer.INSTANCE, message);
                    mask |= 1;
                } else if (index == 1) {
                    // stringRes and pluralsRes are boxed Integers so they can hold null, unlike
                    // quantity.
                    stringRes = (Integer) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, IntSerializer.INSTANCE, stringRes);
                    mask |= 2;
                } else if (index == 2) {
                    pluralsRes = (Integer) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 2, IntSerializer.INSTANCE, pluralsRes);
                    mask |= 4;
                } else {
                    // Any index other than -1 or 0 to 3 throws UnknownFieldException.
                    if (index != 3) {
                        throw new UnknownFieldException(index);
                    }
                    quantity = compositeDecoder.decodeIntElement(pluginGeneratedSerialDescriptor, 3);
                    // Input with only message and quantity gives mask 1 | 8 = 9.
                    mask |= 8;
                }
            } else {
                decoding = false;
            }
        }
        compositeDecoder.endStructure(pluginGeneratedSerialDescriptor);
        return new CoreMessage(mask, message, stringRes, pluralsRes, quantity, null);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
