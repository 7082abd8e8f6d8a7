/*
 * Maps Chat values to and from kotlinx.serialization formats using sixteen elements, from id
 * through country. The static block creates the shared INSTANCE and a descriptor whose element
 * order fixes each field's index. childSerializers, the switch in deserialize and the argument
 * order of the Chat constructor all follow that same order. serialize hands field output to
 * Chat.write$Self. deserialize reads elements in whatever order the decoder reports them and
 * records which ones appeared in a bitmask, while nested contact and country values go through
 * ContactSerializer and CountrySerializer.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Chat;
import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.Country;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

public final class ChatSerializer implements GeneratedSerializer<Chat> {
    public static final ChatSerializer INSTANCE;

    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The instance must exist before the descriptor is built, since the descriptor constructor
        // receives it.
        ChatSerializer chatSerializer = new ChatSerializer();
        INSTANCE = chatSerializer;
        // Sixteen must equal the number of addElement calls below. Each name's position becomes
        // its index in deserialize, so inserting a name in the middle shifts every later case. All
        // sixteen are added with isOptional false.
        PluginGeneratedSerialDescriptor recordDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.Chat", chatSerializer, 16);
        recordDescriptor.addElement("id", false);
        recordDescriptor.addElement("originalId", false);
        recordDescriptor.addElement("phone", false);
        recordDescriptor.addElement("contact", false);
        recordDescriptor.addElement("unsubscribedContactId", false);
        recordDescriptor.addElement("unread", false);
        recordDescriptor.addElement("updatedAt", false);
        recordDescriptor.addElement("status", false);
        recordDescriptor.addElement("mute", false);
        recordDescriptor.addElement("lastMessage", false);
        recordDescriptor.addElement("direction", false);
        recordDescriptor.addElement("from", false);
        recordDescriptor.addElement("mutedUntil", false);
        recordDescriptor.addElement("timeLeftMute", false);
        recordDescriptor.addElement("pinned", false);
        recordDescriptor.addElement("country", false);
        descriptor = recordDescriptor;
    }

    @Override
    public KSerializer[] childSerializers() {
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // There are sixteen entries in element order. Only id at index 0 takes IntSerializer
        // directly, matching its decodeIntElement call and primitive int local. The other fifteen
        // go through ke.a0_2.j, with Contact and Country using their own serializers.
        return new KSerializer[]{intSerializer, ke.a0_2.j(intSerializer), ke.a0_2.j(stringSerializer), ke.a0_2.j(ContactSerializer.INSTANCE), ke.a0_2.j(intSerializer), ke.a0_2.j(intSerializer), ke.a0_2.j(stringSerializer), ke.a0_2.j(stringSerializer), ke.a0_2.j(intSerializer), ke.a0_2.j(stringSerializer), ke.a0_2.j(stringSerializer), ke.a0_2.j(stringSerializer), ke.a0_2.j(stringSerializer), ke.a0_2.j(intSerializer), ke.a0_2.j(BooleanSerializer.INSTANCE), ke.a0_2.j(CountrySerializer.INSTANCE)};
    }

    @Override
    public SerialDescriptor getDescriptor() {
        // Each call returns the same static descriptor built once in the static block.
        return this.descriptor;
    }

    @Override
    public KSerializer[] typeParametersSerializers() {
        return we.f1_2.b;
    }

    @Override
    public void serialize(Encoder encoder, Chat value) {
        u6.i_2.o("encoder", encoder);
        u6.i_2.o("value", value);
        PluginGeneratedSerialDescriptor recordDescriptor = this.descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(recordDescriptor);
        // Chat.write$Self emits the fields, and it must run between beginStructure and
        // endStructure on the same descriptor.
        Chat.write$Self(value, compositeEncoder, recordDescriptor);
        compositeEncoder.endStructure(recordDescriptor);
    }

    @Override
    public Chat deserialize(Decoder decoder) {
        u6.i_2.o("decoder", decoder);
        PluginGeneratedSerialDescriptor recordDescriptor = this.descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(recordDescriptor);
        compositeDecoder.decodeSequentially();
        // Every field but id starts as null, so an element absent from the input reaches the
        // constructor as null.
        Integer originalId = null;
        String phone = null;
        Contact contact = null;
        Integer unsubscribedContactId = null;
        Integer unread = null;
        String updatedAt = null;
        String status = null;
        Integer mute = null;
        String lastMessage = null;
        String direction = null;
        String from = null;
        String mutedUntil = null;
        Integer timeLeftMute = null;
        Boolean pinned = null;
        Country country = null;
        // id is primitive, so a missing id stays 0; only a clear bit 0 in seenMask tells that
        // apart from a real 0.
        int id = 0;
        // bit n is set once element n has been read
        int seenMask = 0;
        boolean decoding = true;
        while (decoding) {
            // Elements arrive in input order, not index order, and -1 marks the end of the
            // structure.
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
                    // The current value goes in as the previous value; if a key repeats, the later
                    // read's result is what gets stored, and setting the bit again changes
                    // nothing.
                    originalId = (Integer) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 1, IntSerializer.INSTANCE, originalId);
                    seenMask |= 2;
                    break;
                case 2:
                    phone = (String) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 2, StringSerializer.INSTANCE, phone);
                    seenMask |= 4;
                    break;
                case 3:
                    // contact is a nested structure decoded by ContactSerializer; a null in the
                    // input leaves contact null while bit 3 is still set.
                    contact = (Contact) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 3, ContactSerializer.INSTANCE, contact);
                    seenMask |= 8;
                    break;
                case 4:
                    unsubscribedContactId = (Integer) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 4, IntSerializer.INSTANCE, unsubscribedContactId);
                    seenMask |= 16;
                    break;
                case 5:
                    unread = (Integer) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 5, IntSerializer.INSTANCE, unread);
                    seenMask |= 32;
                    break;
                case 6:
                    updatedAt = (String) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 6, StringSerializer.INSTANCE, updatedAt);
                    seenMask |= 64;
                    break;
                case 7:
                    status = (String) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 7, StringSerializer.INSTANCE, status);
                    seenMask |= 128;
                    break;
                case 8:
                    mute = (Integer) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 8, IntSerializer.INSTANCE, mute);
                    seenMask |= 256;
                    break;
                case 9:
                    lastMessage = (String) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 9, StringSerializer.INSTANCE, lastMessage);
                    seenMask |= 512;
                    break;
                case 10:
                    direction = (String) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 10, StringSerializer.INSTANCE, direction);
                    seenMask |= 1024;
                    break;
                case 11:
                    from = (String) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 11, StringSerializer.INSTANCE, from);
                    seenMask |= 2048;
                    break;
                case 12:
                    mutedUntil = (String) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 12, StringSerializer.INSTANCE, mutedUntil);
                    seenMask |= 4096;
                    break;
                case 13:
                    timeLeftMute = (Integer) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 13, IntSerializer.INSTANCE, timeLeftMute);
                    seenMask |= 8192;
                    break;
                case 14:
                    pinned = (Boolean) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 14, BooleanSerializer.INSTANCE, pinned);
                    seenMask |= 16384;
                    break;
                case 15:
                    // country is likewise a nested structure, handled by CountrySerializer.
                    country = (Country) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 15, CountrySerializer.INSTANCE, country);
                    seenMask |= 32768;
                    break;
                // Index 16 or any other value not declared in the descriptor ends decoding with
                // UnknownFieldException.
                default:
                    throw new UnknownFieldException(index);
            }
        }
        // endStructure pairs with the beginStructure call above on the same descriptor and runs
        // before the object is built.
        compositeDecoder.endStructure(recordDescriptor);
        // Arguments after seenMask follow element indices 0 to 15, and the final null fills the
        // constructor's last parameter. For example, input with only id, phone and pinned sets
        // bits 0, 2 and 14, so seenMask is 1 + 4 + 16384 = 16389 and the other thirteen fields
        // arrive as null.
        return new Chat(seenMask, id, originalId, phone, contact, unsubscribedContactId, unread, updatedAt, status, mute, lastMessage, direction, from, mutedUntil, timeLeftMute, pinned, country, null);
    }
}
