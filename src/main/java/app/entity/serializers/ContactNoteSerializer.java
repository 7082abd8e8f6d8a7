/*
 * Converts ContactNote values to and from kotlinx.serialization formats using five elements: id,
 * note, user, contactId and createdAt. All five are marked required. The static block sets up one
 * shared instance and one descriptor. Encoding wraps ContactNote.write$Self between beginStructure
 * and endStructure. Decoding reads the reported indices into locals, builds a bit mask of what was
 * read and hands both to the ContactNote constructor.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.ContactNote;
import com.obbefen.app.core.entity.User;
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

public final class ContactNoteSerializer implements GeneratedSerializer {
    public static final ContactNoteSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        ContactNoteSerializer contactNoteSerializer = new ContactNoteSerializer();
        INSTANCE = contactNoteSerializer;
        // Count 5 must match the five addElement calls; their order gives id index 0 through
        // createdAt index 4.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.ContactNote", contactNoteSerializer, 5);
        // Every element here passes false, so none is optional, and an absent element shows up
        // only as a clear bit in the mask passed to the constructor.
        pluginGeneratedSerialDescriptor.addElement("id", false);
        pluginGeneratedSerialDescriptor.addElement("note", false);
        pluginGeneratedSerialDescriptor.addElement("user", false);
        pluginGeneratedSerialDescriptor.addElement("contactId", false);
        pluginGeneratedSerialDescriptor.addElement("createdAt", false);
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
        // Writing is delegated to ContactNote.write$Self, which must run between beginStructure
        // and endStructure.
        ContactNote.write$Self((ContactNote) value, compositeEncoder, pluginGeneratedSerialDescriptor);
        compositeEncoder.endStructure(pluginGeneratedSerialDescriptor);
    }

    @Override
    public KSerializer[] childSerializers() {
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Only id at index 0 is non-nullable. note, user, contactId and createdAt accept null,
        // which matches the decodeNullableSerializableElement calls in deserialize.
        return new KSerializer[]{intSerializer, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(UserSerializer.INSTANCE), BuiltinSerializersKt.getNullable(intSerializer), BuiltinSerializersKt.getNullable(stringSerializer)};
    }

    @Override
    public Object deserialize(Decoder decoder) {
        u6.i_2.o("decoder", decoder);
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        compositeDecoder.decodeSequentially();
        User user = null;
        String note = null;
        String createdAt = null;
        Integer contactId = null;
        // Stays 0 when id is not in the input; bit 1 of the mask then stays clear.
        int id = 0;
        // Bit mask of the elements that were read
        int mask = 0;
        boolean decoding = true;
        while (decoding) {
            int index = compositeDecoder.decodeElementIndex(pluginGeneratedSerialDescriptor);
            // -1 means the decoder has no more elements, which sends control to the else branch
            // that stops the loop.
            if (index != -1) {
                if (index == 0) {
                    id = compositeDecoder.decodeIntElement(pluginGeneratedSerialDescriptor, 0);
                    mask |= 1;
                } else if (index == 1) {
                    // A null note in the input is stored as null and still sets bit 2, so the mask
                    // tells a present null apart from an absent note.
                    note = (String) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 1, StringSerializer.INSTANCE, note);
                    mask |= 2;
                } else if (index == 2) {
                    user = (User) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 2, UserSerializer.INSTANCE, user);
                    mask |= 4;
                } else if (index == 3) {
                    contactId = (Integer) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 3, IntSerializer.INSTANCE, contactId);
                    mask |= 8;
                } else {
                    // Any index outside 0 to 4, other than -1, throws UnknownFieldException.
                    if (index != 4) {
                        throw new UnknownFieldException(index);
                    }
                    createdAt = (String) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 4, StringSerializer.INSTANCE, createdAt);
                    // With all five elements read, the mask is 1 + 2 + 4 + 8 + 16 = 31.
                    mask |= 16;
                }
            } else {
                decoding = false;
            }
        }
        compositeDecoder.endStructure(pluginGeneratedSerialDescriptor);
        // Values are passed in descriptor order after the mask.
        return new ContactNote(mask, id, note, user, contactId, createdAt, null);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
