/*
 * Converts LocationResource values to and from kotlinx.serialization formats with two elements, an
 * int id and a string href. The static block creates the shared INSTANCE and a descriptor that
 * both directions use. serialize wraps LocationResource.write$Self in a begin and end structure
 * pair. deserialize reads elements in input order into locals, then calls the constructor with a
 * mask of which elements were present.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.LocationResource;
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

public final class LocationResourceSerializer implements GeneratedSerializer<LocationResource> {
    public static final LocationResourceSerializer INSTANCE;

    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        LocationResourceSerializer locationResourceSerializer = new LocationResourceSerializer();
        INSTANCE = locationResourceSerializer;
        // The element count of 2 matches the two addElement calls; id becomes index 0 and href
        // becomes index 1.
        PluginGeneratedSerialDescriptor recordDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.LocationResource", locationResourceSerializer, 2);
        recordDescriptor.addElement("id", false);
        recordDescriptor.addElement("href", false);
        descriptor = recordDescriptor;
    }

    @Override
    public KSerializer[] childSerializers() {
        // id uses the bare IntSerializer, matching decodeIntElement below. href goes through
        // ke.a0_2.j and is read with decodeNullableSerializableElement.
        return new KSerializer[]{IntSerializer.INSTANCE, ke.a0_2.j(StringSerializer.INSTANCE)};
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
    public void serialize(Encoder encoder, LocationResource value) {
        u6.i_2.o("encoder", encoder);
        u6.i_2.o("value", value);
        PluginGeneratedSerialDescriptor recordDescriptor = this.descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(recordDescriptor);
        LocationResource.write$Self(value, compositeEncoder, recordDescriptor);
        compositeEncoder.endStructure(recordDescriptor);
    }

    @Override
    public LocationResource deserialize(Decoder decoder) {
        u6.i_2.o("decoder", decoder);
        PluginGeneratedSerialDescriptor recordDescriptor = this.descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(recordDescriptor);
        compositeDecoder.decodeSequentially();
        boolean decoding = true;
        // id is a primitive that stays 0 when absent; seenMask bit 0 is the only record of whether
        // it was actually read.
        int id = 0;
        String href = null;
        // bit n is set once element n has been read
        int seenMask = 0;
        while (decoding) {
            // Indices come in input order, and -1 signals that no elements remain.
            int index = compositeDecoder.decodeElementIndex(recordDescriptor);
            if (index == -1) {
                decoding = false;
            } else if (index == 0) {
                id = compositeDecoder.decodeIntElement(recordDescriptor, 0);
                seenMask |= 1;
            } else {
                // Only indices 0 and 1 exist, so any other value raises UnknownFieldException.
                if (index != 1) {
                    throw new UnknownFieldException(index);
                }
                // The current href is supplied as the previous value, so a repeated href key
                // leaves the later read in place.
                href = (String) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 1, StringSerializer.INSTANCE, href);
                seenMask |= 2;
            }
        }
        compositeDecoder.endStructure(recordDescriptor);
        // For example, input with only href gives seenMask 2 and id 0, while input with both
        // elements gives 3.
        return new LocationResource(seenMask, id, href, null);
    }
}
