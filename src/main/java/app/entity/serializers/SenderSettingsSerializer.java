/*
 * Converts SenderSettings values to and from kotlinx.serialization formats through three required
 * list elements: user, special and other. The per-element serializers come from the shared
 * SenderSettings.$childSerializers array, indexed by the same positions as the descriptor.
 * Encoding delegates to SenderSettings.write$Self inside one structure. Decoding fills the three
 * lists, tracks them in a bit mask and calls the SenderSettings constructor.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.SenderSettings;
import java.util.List;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

public final class SenderSettingsSerializer implements GeneratedSerializer {
    public static final SenderSettingsSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        SenderSettingsSerializer senderSettingsSerializer = new SenderSettingsSerializer();
        INSTANCE = senderSettingsSerializer;
        // Count 3 matches the addElement calls: user at index 0, special at 1 and other at 2.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.SenderSettings", senderSettingsSerializer, 3);
        pluginGeneratedSerialDescriptor.addElement("user", false);
        pluginGeneratedSerialDescriptor.addElement("special", false);
        pluginGeneratedSerialDescriptor.addElement("other", false);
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
        SenderSettings.write$Self((SenderSettings) value, compositeEncoder, pluginGeneratedSerialDescriptor);
        compositeEncoder.endStructure(pluginGeneratedSerialDescriptor);
    }

    @Override
    public KSerializer[] childSerializers() {
        KSerializer[] serializers = SenderSettings.$childSerializers;
        // Copies the three entries into a new array, so changing the returned array leaves
        // SenderSettings.$childSerializers untouched.
        return new KSerializer[]{serializers[0], serializers[1], serializers[2]};
    }

    @Override
    public Object deserialize(Decoder decoder) {
        u6.i_2.o("decoder", decoder);
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        // Read once before the loop. Index i of this array must hold the serializer for descriptor
        // element i.
        KSerializer[] serializers = SenderSettings.$childSerializers;
        compositeDecoder.decodeSequentially();
        boolean decoding = true;
        // Bit mask of the elements that were read
        int mask = 0;
        List user = null;
        List special = null;
        List other = null;
        while (decoding) {
            int index = compositeDecoder.decodeElementIndex(pluginGeneratedSerialDescriptor);
            if (index == -1) {
                decoding = false;
            } else if (index == 0) {
                // Each list is decoded with the serializer at the element's own index, and the
                // current local is passed as the previous value.
                user = (List) compositeDecoder.decodeSerializableElement(pluginGeneratedSerialDescriptor, 0, serializers[0], user);
                mask |= 1;
            } else if (index == 1) {
                special = (List) compositeDecoder.decodeSerializableElement(pluginGeneratedSerialDescriptor, 1, serializers[1], special);
                mask |= 2;
            } else {
                if (index != 2) {
                    // Any index outside 0 to 2, other than -1, throws UnknownFieldException.
                    throw new UnknownFieldException(index);
                }
                other = (List) compositeDecoder.decodeSerializableElement(pluginGeneratedSerialDescriptor, 2, serializers[2], other);
                // All three lists read gives mask 7; with other missing the mask is 3 and other
                // stays null.
                mask |= 4;
            }
        }
        compositeDecoder.endStructure(pluginGeneratedSerialDescriptor);
        return new SenderSettings(mask, user, special, other, null);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
