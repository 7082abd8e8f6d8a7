/*
 * Converts Media values, which hold two nullable strings and four ints, to and from
 * kotlinx.serialization formats through one shared serializer. The descriptor fixes six required
 * elements, and their order defines the indexes used by childSerializers and the decode switch.
 * Encoding hands off to Media.write$Self. Decoding collects the values and a presence mask, and
 * passes both to the Media constructor.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Media;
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

public final class MediaSerializer implements GeneratedSerializer {
    /**
     * Initialised before the static block runs, so the descriptor is built with a non-null
     * serializer.
     */
    public static final MediaSerializer INSTANCE = new MediaSerializer();
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // Six elements are declared, all with the optional flag false. Indexes run from fileName
        // at 0 to video at 5.
        final PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.Media", INSTANCE, 6);
        pluginGeneratedSerialDescriptor.addElement("fileName", false);
        pluginGeneratedSerialDescriptor.addElement("src", false);
        pluginGeneratedSerialDescriptor.addElement("size", false);
        pluginGeneratedSerialDescriptor.addElement("width", false);
        pluginGeneratedSerialDescriptor.addElement("height", false);
        pluginGeneratedSerialDescriptor.addElement("video", false);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] typeParametersSerializers() {
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    /**
     * Casts to Media first, so a value of another type fails with ClassCastException. write$Self
     * then writes the fields between opening and closing the structure.
     */
    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        Media media = (Media) obj;
        i_2.o("encoder", encoder);
        i_2.o("value", media);
        final PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        final CompositeEncoder beginStructure = encoder.beginStructure(pluginGeneratedSerialDescriptor);
        Media.write$Self(media, beginStructure, pluginGeneratedSerialDescriptor);
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
    }

    /**
     * fileName and src are nullable strings, so only they are wrapped with getNullable. size,
     * width, height and video use the plain Int serializer.
     */
    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        return new KSerializer[]{BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), intSerializer, intSerializer, intSerializer, intSerializer};
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        i_2.o("decoder", decoder);
        final PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        final CompositeDecoder beginStructure = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        beginStructure.decodeSequentially();
        // Absent elements reach the constructor as null or 0 with their mask bit clear. i through
        // i4 hold size, width, height and video, and i6 is the mask.
        String str = null;
        String str2 = null;
        boolean z = true;
        int i = 0;
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        int i6 = 0;
        // Stops when decodeElementIndex returns -1. Elements may arrive in any order, and a
        // repeated one overwrites the earlier value.
        while (z) {
            final int decodeElementIndex = beginStructure.decodeElementIndex(pluginGeneratedSerialDescriptor);
            switch (decodeElementIndex) {
                case -1:
                    z = false;
                    break;
                // Bit 1 << index marks each element read: fileName sets 1, height sets 16, and all
                // six together give 63.
                case 0:
                    // A null fileName still sets its bit, so the mask tells an explicit null apart
                    // from a missing element.
                    str = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 0, StringSerializer.INSTANCE, str);
                    i6 |= 1;
                    break;
                case 1:
                    str2 = (String) beginStructure.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, StringSerializer.INSTANCE, str2);
                    i6 |= 2;
                    break;
                // Int elements are read with decodeIntElement.
                case 2:
                    i = beginStructure.decodeIntElement(pluginGeneratedSerialDescriptor, 2);
                    i6 |= 4;
                    break;
                case 3:
                    i2 = beginStructure.decodeIntElement(pluginGeneratedSerialDescriptor, 3);
                    i6 |= 8;
                    break;
                case 4:
                    i3 = beginStructure.decodeIntElement(pluginGeneratedSerialDescriptor, 4);
                    i6 |= 16;
                    break;
                case 5:
                    i4 = beginStructure.decodeIntElement(pluginGeneratedSerialDescriptor, 5);
                    i6 |= 32;
                    break;
                // Indexes outside 0 to 5 raise UnknownFieldException.
                default:
                    throw new UnknownFieldException(decodeElementIndex);
            }
        }
        beginStructure.endStructure(pluginGeneratedSerialDescriptor);
        // Constructor order is the mask, fileName, src, size, width, height and video, followed by
        // a trailing null.
        return new Media(i6, str, str2, i, i2, i3, i4, null);
    }

    /**
     * Shares the static descriptor used by serialize and deserialize.
     */
    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
