/*
 * Converts SenderItem values to and from kotlinx.serialization formats through seven elements.
 * These are a required string id, four required but nullable strings, and two optional booleans,
 * isGroup and isHeader. The static block creates one shared serializer and one descriptor.
 * Encoding places SenderItem.write$Self between beginStructure and endStructure. Decoding reads
 * each reported index into a local, marks it in a bit mask and passes the mask and values to the
 * SenderItem constructor.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.SenderItem;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

public final class SenderItemSerializer implements GeneratedSerializer {
    public static final SenderItemSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        SenderItemSerializer senderItemSerializer = new SenderItemSerializer();
        INSTANCE = senderItemSerializer;
        // Count 7 matches the addElement calls; id is index 0 and isHeader is index 6.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.SenderItem", senderItemSerializer, 7);
        pluginGeneratedSerialDescriptor.addElement("id", false);
        pluginGeneratedSerialDescriptor.addElement("groupName", false);
        pluginGeneratedSerialDescriptor.addElement("countryCode", false);
        pluginGeneratedSerialDescriptor.addElement("countryName", false);
        pluginGeneratedSerialDescriptor.addElement("phoneNumber", false);
        // isGroup and isHeader pass true, so they are the only optional elements and input may
        // omit them.
        pluginGeneratedSerialDescriptor.addElement("isGroup", true);
        pluginGeneratedSerialDescriptor.addElement("isHeader", true);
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
        SenderItem.write$Self((SenderItem) value, compositeEncoder, pluginGeneratedSerialDescriptor);
        compositeEncoder.endStructure(pluginGeneratedSerialDescriptor);
    }

    @Override
    public KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
        // id, isGroup and isHeader are non-nullable, and they are read with decodeStringElement
        // and decodeBooleanElement. The four other strings are nullable.
        return new KSerializer[]{stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), booleanSerializer, booleanSerializer};
    }

    @Override
    public Object deserialize(Decoder decoder) {
        u6.i_2.o("decoder", decoder);
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        compositeDecoder.decodeSequentially();
        // id starts as null and is set only by decodeStringElement, so it stays null only when the
        // input has no id, which the clear bit 1 of the mask records.
        String id = null;
        String groupName = null;
        String countryCode = null;
        String countryName = null;
        String phoneNumber = null;
        // Bit mask of the elements that were read
        int mask = 0;
        // Both flags start false, so an omitted flag reaches the constructor as false with its
        // mask bit clear.
        boolean isGroup = false;
        boolean isHeader = false;
        boolean decoding = true;
        while (decoding) {
            // -1 signals the end of the elements; any other value is read as a descriptor index,
            // in input order.
            int index = compositeDecoder.decodeElementIndex(pluginGeneratedSerialDescriptor);
            switch (index) {
                case -1:
                    decoding = false;
                    break;
                case 0:
                    id = compositeDecoder.decodeStringElement(pluginGeneratedSerialDescriptor, 0);
                    mask |= 1;
                    break;
                case 1:
                    groupName = (String) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, StringSerializer.INSTANCE, groupName);
                    mask |= 2;
                    break;
                case 2:
                    countryCode = (String) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 2, StringSerializer.INSTANCE, countryCode);
                    mask |= 4;
                    break;
                case 3:
                    countryName = (String) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 3, StringSerializer.INSTANCE, countryName);
                    mask |= 8;
                    break;
                case 4:
                    phoneNumber = (String) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 4, StringSerializer.INSTANCE, phoneNumber);
                    mask |= 16;
                    break;
                case 5:
                    isGroup = compositeDecoder.decodeBooleanElement(pluginGeneratedSerialDescriptor, 5);
                    mask |= 32;
                    break;
                case 6:
                    isHeader = compositeDecoder.decodeBooleanElement(pluginGeneratedSerialDescriptor, 6);
                    // With id, countryName and isHeader present, the mask is 1 | 8 | 64 = 73.
                    mask |= 64;
                    break;
                default:
                    // Any other index throws UnknownFieldException and skips endStructure.
                    throw new UnknownFieldException(index);
            }
        }
        compositeDecoder.endStructure(pluginGeneratedSerialDescriptor);
        // Values follow the descriptor order after the mask.
        return new SenderItem(mask, id, groupName, countryCode, countryName, phoneNumber, isGroup, isHeader, null);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
