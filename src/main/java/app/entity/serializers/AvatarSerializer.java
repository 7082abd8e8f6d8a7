/*
 * Converts Avatar values to and from kotlinx.serialization formats through one string element
 * named href. The static block builds the shared INSTANCE and the descriptor that serialize and
 * deserialize both pass to beginStructure and endStructure, so both directions agree on the shape.
 * Writing the field is left to Avatar.write$Self. Reading loops over element indices, keeps href
 * and a presence bitmask, and then builds the Avatar from them.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Avatar;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class AvatarSerializer implements GeneratedSerializer<Avatar> {
    public static final AvatarSerializer INSTANCE;

    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The serializer is created before the descriptor because the descriptor constructor takes
        // the serializer itself.
        AvatarSerializer avatarSerializer = new AvatarSerializer();
        INSTANCE = avatarSerializer;
        // The declared element count of 1 matches the single addElement call below, and href's
        // position gives it index 0.
        PluginGeneratedSerialDescriptor recordDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.Avatar", avatarSerializer, 1);
        recordDescriptor.addElement("href", false);
        descriptor = recordDescriptor;
    }

    @Override
    public KSerializer[] childSerializers() {
        // There is one entry per descriptor element, in index order; href uses the plain
        // StringSerializer, matching decodeStringElement in deserialize.
        return new KSerializer[]{StringSerializer.INSTANCE};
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
    public void serialize(Encoder encoder, Avatar value) {
        u6.i_2.o("encoder", encoder);
        u6.i_2.o("value", value);
        PluginGeneratedSerialDescriptor recordDescriptor = this.descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(recordDescriptor);
        Avatar.write$Self(value, compositeEncoder, recordDescriptor);
        compositeEncoder.endStructure(recordDescriptor);
    }

    @Override
    public Avatar deserialize(Decoder decoder) {
        u6.i_2.o("decoder", decoder);
        PluginGeneratedSerialDescriptor recordDescriptor = this.descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(recordDescriptor);
        compositeDecoder.decodeSequentially();
        boolean decoding = true;
        String href = null;
        // bit n is set once element n has been read
        int seenMask = 0;
        while (decoding) {
            // The decoder reports the next element's index in input order, or -1 once the
            // structure has no more elements.
            int index = compositeDecoder.decodeElementIndex(recordDescriptor);
            if (index == -1) {
                decoding = false;
            } else {
                // Any index other than 0 or -1 names an element this descriptor lacks, so decoding
                // stops with UnknownFieldException instead of skipping it.
                if (index != 0) {
                    throw new UnknownFieldException(index);
                }
                href = compositeDecoder.decodeStringElement(recordDescriptor, 0);
                seenMask |= 1;
            }
        }
        compositeDecoder.endStructure(recordDescriptor);
        // seenMask is 1 when href was read and 0 when the input had none, in which case href
        // reaches the constructor as null with bit 0 clear.
        return new Avatar(seenMask, href, null);
    }
}
