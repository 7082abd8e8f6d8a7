/*
 * Converts Timezone values to and from kotlinx.serialization formats with six elements: id, name,
 * area, dst, offset and timezone. The static block builds the shared INSTANCE and a descriptor
 * whose element order sets the indices used in childSerializers, the switch in deserialize and the
 * constructor call. serialize hands field output to Timezone.write$Self. deserialize gathers
 * elements in input order along with a presence bitmask.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Timezone;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class TimezoneSerializer implements GeneratedSerializer<Timezone> {
    public static final TimezoneSerializer INSTANCE;

    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The serializer is created first because the descriptor constructor takes it.
        TimezoneSerializer timezoneSerializer = new TimezoneSerializer();
        INSTANCE = timezoneSerializer;
        // There are six elements. Only name is added with isOptional true, so a format may leave
        // it out, and the other five are added with isOptional false.
        PluginGeneratedSerialDescriptor recordDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.Timezone", timezoneSerializer, 6);
        recordDescriptor.addElement("id", false);
        recordDescriptor.addElement("name", true);
        recordDescriptor.addElement("area", false);
        recordDescriptor.addElement("dst", false);
        recordDescriptor.addElement("offset", false);
        recordDescriptor.addElement("timezone", false);
        descriptor = recordDescriptor;
    }

    @Override
    public KSerializer[] childSerializers() {
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // id alone uses the bare IntSerializer, matching decodeIntElement; the other five go
        // through ke.a0_2.j in element order.
        return new KSerializer[]{intSerializer, ke.a0_2.j(stringSerializer), ke.a0_2.j(stringSerializer), ke.a0_2.j(intSerializer), ke.a0_2.j(intSerializer), ke.a0_2.j(stringSerializer)};
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return this.descriptor;
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        return we.f1_2.b;
    }

    @Override
    public void serialize(Encoder encoder, Timezone value) {
        u6.i_2.o("encoder", encoder);
        u6.i_2.o("value", value);
        PluginGeneratedSerialDescriptor recordDescriptor = this.descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(recordDescriptor);
        // Timezone.write$Self writes the fields between the beginStructure and endStructure calls
        // on the same descriptor.
        Timezone.write$Self(value, compositeEncoder, recordDescriptor);
        compositeEncoder.endStructure(recordDescriptor);
    }

    @Override
    public Timezone deserialize(Decoder decoder) {
        u6.i_2.o("decoder", decoder);
        PluginGeneratedSerialDescriptor recordDescriptor = this.descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(recordDescriptor);
        compositeDecoder.decodeSequentially();
        String name = null;
        Integer dst = null;
        String area = null;
        String timezone = null;
        Integer offset = null;
        // id is primitive and stays 0 when absent; bit 0 of seenMask records whether it was read.
        int id = 0;
        boolean decoding = true;
        // bit n is set once element n has been read
        int seenMask = 0;
        while (decoding) {
            // The decoder yields indices in input order and -1 when the structure is exhausted.
            int index = compositeDecoder.decodeElementIndex(recordDescriptor);
            switch (index) {
                case -1:
                    decoding = false;
                    break;
                case 0:
                    id = compositeDecoder.decodeIntElement(recordDescriptor, 0);
                    seenMask |= 1;
                    break;
                case 1:
                    // name is optional in the descriptor, so it often stays null here with bit 1
                    // clear.
                    name = (String) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 1, StringSerializer.INSTANCE, name);
                    seenMask |= 2;
                    break;
                case 2:
                    area = (String) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 2, StringSerializer.INSTANCE, area);
                    seenMask |= 4;
                    break;
                case 3:
                    // dst is passed as the previous value, so if the key appears twice the later
                    // read is kept.
                    dst = (Integer) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 3, IntSerializer.INSTANCE, dst);
                    seenMask |= 8;
                    break;
                case 4:
                    offset = (Integer) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 4, IntSerializer.INSTANCE, offset);
                    seenMask |= 16;
                    break;
                case 5:
                    timezone = (String) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 5, StringSerializer.INSTANCE, timezone);
                    seenMask |= 32;
                    break;
                // Any index outside 0 to 5 is undeclared, so decoding stops with
                // UnknownFieldException.
                default:
                    throw new UnknownFieldException(index);
            }
        }
        // endStructure closes the structure opened above before the Timezone is built.
        compositeDecoder.endStructure(recordDescriptor);
        // Arguments follow element order after seenMask. For example, input with id, offset and
        // timezone gives seenMask 1 + 16 + 32 = 49, while name, area and dst stay null.
        return new Timezone(seenMask, id, name, area, dst, offset, timezone, null);
    }
}
