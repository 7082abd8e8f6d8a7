/*
 * Converts ContactList values to and from any kotlinx.serialization format by describing their
 * eleven named elements and reading or writing them by index. One instance and one descriptor are
 * built in the static block, and every call shares them. Writing opens a structure on the encoder,
 * hands the element-by-element work to ContactList.write$Self, then closes the structure. Reading
 * loops over the element indices the decoder reports and keeps each value in a local. It records
 * each index in a bit mask, then passes the mask and all values to the ContactList constructor.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Avatar;
import com.obbefen.app.core.entity.ContactList;
import com.obbefen.app.core.entity.User;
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
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

public final class ContactListSerializer implements GeneratedSerializer {
    /**
     * Shared stateless instance returned by ContactListCompanion; it is also the serializer handed
     * to the descriptor.
     */
    public static final ContactListSerializer INSTANCE;
    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The instance is created before the descriptor because the descriptor constructor takes
        // it as an argument.
        ContactListSerializer contactListSerializer = new ContactListSerializer();
        INSTANCE = contactListSerializer;
        // The element count 11 must equal the number of addElement calls below. The name string is
        // the serial name for the whole structure.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.ContactList", contactListSerializer, 11);
        // The order of these calls fixes each element's index: id is 0, name is 1 and so on up to
        // isMine at 10. The decode switch, the mask bits and childSerializers all depend on that
        // same order.
        pluginGeneratedSerialDescriptor.addElement("id", false);
        pluginGeneratedSerialDescriptor.addElement("name", false);
        pluginGeneratedSerialDescriptor.addElement("user", false);
        pluginGeneratedSerialDescriptor.addElement("avatar", false);
        pluginGeneratedSerialDescriptor.addElement("description", false);
        // From here on the second argument is true, which marks membersCount and the five flags
        // after it as optional, so input may leave them out. The first five elements are marked
        // required.
        pluginGeneratedSerialDescriptor.addElement("membersCount", true);
        pluginGeneratedSerialDescriptor.addElement("service", true);
        pluginGeneratedSerialDescriptor.addElement("shared", true);
        pluginGeneratedSerialDescriptor.addElement("favorited", true);
        pluginGeneratedSerialDescriptor.addElement("isDefault", true);
        pluginGeneratedSerialDescriptor.addElement("isMine", true);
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
        // beginStructure and endStructure must bracket the element writes. Skipping endStructure
        // would leave the structure unclosed in formats such as JSON.
        CompositeEncoder compositeEncoder = encoder.beginStructure(pluginGeneratedSerialDescriptor);
        // The cast throws ClassCastException if value is not a ContactList; ContactList.write$Self
        // decides which elements are written.
        ContactList.write$Self((ContactList) value, compositeEncoder, pluginGeneratedSerialDescriptor);
        compositeEncoder.endStructure(pluginGeneratedSerialDescriptor);
    }

    @Override
    public KSerializer[] childSerializers() {
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
        // One serializer per element, in descriptor order. Only id and name are non-nullable,
        // which matches the decodeIntElement and decodeStringElement calls in deserialize. The
        // other nine are wrapped with getNullable so that null can be read or written.
        return new KSerializer[]{intSerializer, stringSerializer, BuiltinSerializersKt.getNullable(UserSerializer.INSTANCE), BuiltinSerializersKt.getNullable(AvatarSerializer.INSTANCE), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(intSerializer), BuiltinSerializersKt.getNullable(booleanSerializer), BuiltinSerializersKt.getNullable(booleanSerializer), BuiltinSerializersKt.getNullable(booleanSerializer), BuiltinSerializersKt.getNullable(booleanSerializer), BuiltinSerializersKt.getNullable(booleanSerializer)};
    }

    @Override
    public Object deserialize(Decoder decoder) {
        u6.i_2.o("decoder", decoder);
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(pluginGeneratedSerialDescriptor);
        compositeDecoder.decodeSequentially();
        Avatar avatar = null;
        User user = null;
        String name = null;
        String description = null;
        Integer membersCount = null;
        Boolean service = null;
        Boolean shared = null;
        Boolean favorited = null;
        Boolean isDefault = null;
        Boolean isMine = null;
        // Bit mask of the elements that were read
        int mask = 0;
        boolean decoding = true;
        // id is a primitive int, so if the input lacks it the local stays 0 and only the clear bit
        // 1 in the mask shows it was never read.
        int id = 0;
        while (decoding) {
            // Returns -1 once the decoder has no more elements; otherwise it returns the
            // descriptor index of the next element, in whatever order the input holds them.
            int index = compositeDecoder.decodeElementIndex(pluginGeneratedSerialDescriptor);
            switch (index) {
                case -1:
                    decoding = false;
                    break;
                case 0:
                    id = compositeDecoder.decodeIntElement(pluginGeneratedSerialDescriptor, 0);
                    // Each element sets the bit 1 shifted left by its index. For input holding
                    // only id, name and isMine, the mask ends as 1 | 2 | 1024 = 1027. A repeated
                    // element overwrites its local and sets the same bit again.
                    mask |= 1;
                    break;
                case 1:
                    name = compositeDecoder.decodeStringElement(pluginGeneratedSerialDescriptor, 1);
                    mask |= 2;
                    break;
                case 2:
                    // The current local is passed as the previous value; the result, which may be
                    // null, replaces it.
                    user = (User) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 2, UserSerializer.INSTANCE, user);
                    mask |= 4;
                    break;
                case 3:
                    avatar = (Avatar) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 3, AvatarSerializer.INSTANCE, avatar);
                    mask |= 8;
                    break;
                case 4:
                    description = (String) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 4, StringSerializer.INSTANCE, description);
                    mask |= 16;
                    break;
                case 5:
                    membersCount = (Integer) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 5, IntSerializer.INSTANCE, membersCount);
                    mask |= 32;
                    break;
                case 6:
                    service = (Boolean) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 6, BooleanSerializer.INSTANCE, service);
                    mask |= 64;
                    break;
                case 7:
                    shared = (Boolean) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 7, BooleanSerializer.INSTANCE, shared);
                    mask |= 128;
                    break;
                case 8:
                    favorited = (Boolean) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 8, BooleanSerializer.INSTANCE, favorited);
                    mask |= 256;
                    break;
                case 9:
                    isDefault = (Boolean) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 9, BooleanSerializer.INSTANCE, isDefault);
                    mask |= 512;
                    break;
                case 10:
                    isMine = (Boolean) compositeDecoder.decodeNullableSerializableElement(pluginGeneratedSerialDescriptor, 10, BooleanSerializer.INSTANCE, isMine);
                    mask |= 1024;
                    break;
                // Any other index, including any negative value other than -1, ends decoding with
                // UnknownFieldException and skips endStructure.
                default:
                    throw new UnknownFieldException(index);
            }
        }
        // endStructure is reached only after the loop sees -1, so the decoder is closed only once
        // all elements have been consumed.
        compositeDecoder.endStructure(pluginGeneratedSerialDescriptor);
        // Arguments after the mask follow descriptor order: id, name, user, avatar and so on. The
        // mask records which of these values came from the input.
        return new ContactList(mask, id, name, user, avatar, description, membersCount, service, shared, favorited, isDefault, isMine, null);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        // Formats read element names, count and optionality from this shared descriptor when
        // encoding and decoding.
        return descriptor;
    }
}
