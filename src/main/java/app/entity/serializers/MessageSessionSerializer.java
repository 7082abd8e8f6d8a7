/*
 * Converts MessageSession values to and from kotlinx.serialization formats using eight required
 * elements, from id through destination. The static block builds one shared serializer and
 * descriptor, and the descriptor's element order sets the indices used everywhere else. Encoding
 * delegates to MessageSession.write$Self between beginStructure and endStructure. Decoding loops
 * over the indices from the decoder and stores each value in a local. It sets the matching mask
 * bit and passes the mask and values to the MessageSession constructor.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.MessageSession;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

public final class MessageSessionSerializer implements GeneratedSerializer {
    public static final MessageSessionSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        MessageSessionSerializer messageSessionSerializer = new MessageSessionSerializer();
        INSTANCE = messageSessionSerializer;
        // Count 8 matches the eight addElement calls; id is index 0 and destination is index 7.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.MessageSession", messageSessionSerializer, 8);
        // Every element passes false, so none is marked optional, even though seven of them are
        // nullable.
        pluginGeneratedSerialDescriptor.addElement("id", false);
        pluginGeneratedSerialDescriptor.addElement("startTime", false);
        pluginGeneratedSerialDescriptor.addElement("text", false);
        pluginGeneratedSerialDescriptor.addElement("source", false);
        pluginGeneratedSerialDescriptor.addElement("referenceId", false);
        pluginGeneratedSerialDescriptor.addElement("price", false);
        pluginGeneratedSerialDescriptor.addElement("numbersCount", false);
        pluginGeneratedSerialDescriptor.addElement("destination", false);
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
        // Element writing is left to MessageSession.write$Self, which beginStructure and
        // endStructure must surround.
        MessageSession.write$Self((MessageSession) value, compositeEncoder, pluginGeneratedSerialDescriptor);
        compositeEncoder.endStructure(pluginGeneratedSerialDescriptor);
    }

    @Override
    public KSerializer[] childSerializers() {
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Order follows the descriptor. id is a plain int. price uses a nullable FloatSerializer
        // and numbersCount a nullable IntSerializer. The five text elements are nullable strings.
        return new KSerializer[]{intSerializer, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(FloatSerializer.INSTANCE), BuiltinSerializersKt.getNullable(intSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
    }

    @Override
    public Object deserialize(Decoder decoder) {
        u6.i_2.o("decoder", decoder);
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        compositeDecoder.decodeSequentially();
        String startTime = null;
        String text = null;
        String source = null;
        String referenceId = null;
        Float price = null;
        Integer numbersCount = null;
        String destination = null;
        // id is a primitive int, so an absent id leaves 0 here and bit 1 of the mask clear.
        int id = 0;
        // Bit mask of the elements that were read
        int mask = 0;
        boolean decoding = true;
        while (decoding) {
            // Returns -1 when no elements remain; otherwise it returns the descriptor index of the
            // next element in input order.
            int index = compositeDecoder.decodeElementIndex(pluginGeneratedSerialDescriptor);
            switch (index) {
                case -1:
                    decoding = false;
                    break;
                case 0:
                    id = compositeDecoder.decodeIntElement(pluginGeneratedSerialDescriptor, 0);
                    mask |= 1;
                    break;
                case 1:
                    // Passing startTime as the previous value means a repeated element replaces
                    // the earlier one, and its bit is simply set again.
                    startTime = (String) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, StringSerializer.INSTANCE, startTime);
                    mask |= 2;
                    break;
                case 2:
                    text = (String) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 2, StringSerializer.INSTANCE, text);
                    mask |= 4;
                    break;
                case 3:
                    source = (String) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 3, StringSerializer.INSTANCE, source);
                    mask |= 8;
                    break;
                case 4:
                    referenceId = (String) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 4, StringSerializer.INSTANCE, referenceId);
                    mask |= 16;
                    break;
                case 5:
                    // price is boxed as Float, so a null in the input stays null instead of
                    // becoming 0.
                    price = (Float) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 5, FloatSerializer.INSTANCE, price);
                    mask |= 32;
                    break;
                case 6:
                    numbersCount = (Integer) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 6, IntSerializer.INSTANCE, numbersCount);
                    mask |= 64;
                    break;
                case 7:
                    destination = (String) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 7, StringSerializer.INSTANCE, destination);
                    // All eight elements read gives mask 255; a body with only id and price gives
                    // 1 | 32 = 33.
                    mask |= 128;
                    break;
                default:
                    // Indices above 7, or negative values other than -1, throw
                    // UnknownFieldException.
                    throw new UnknownFieldException(index);
            }
        }
        compositeDecoder.endStructure(pluginGeneratedSerialDescriptor);
        // Argument order after the mask mirrors the descriptor order.
        return new MessageSession(mask, id, startTime, text, source, referenceId, price, numbersCount, destination, null);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
