/*
 * Maps Recipient values to and from kotlinx.serialization formats as fourteen elements, covering
 * the value and label, entity type and id, sharing details, avatar, country data, positions and a
 * closed flag. The static block builds the shared INSTANCE and a descriptor whose element order
 * defines the indices used by childSerializers, the switch in deserialize and the constructor
 * call. serialize delegates field output to Recipient.write$Self. deserialize collects elements in
 * input order and passes a presence bitmask to the constructor.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Recipient;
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

public final class RecipientSerializer implements GeneratedSerializer<Recipient> {
    public static final RecipientSerializer INSTANCE;

    public static final PluginGeneratedSerialDescriptor descriptor;

    static {
        // The serializer must exist before its descriptor, which takes it as a constructor
        // argument.
        RecipientSerializer recipientSerializer = new RecipientSerializer();
        INSTANCE = recipientSerializer;
        // There are fourteen elements. countryName, countryCode and isClosed are added with
        // isOptional true, so a format may omit them, while the other eleven are added with
        // isOptional false.
        PluginGeneratedSerialDescriptor recordDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.Recipient", recipientSerializer, 14);
        recordDescriptor.addElement("value", false);
        recordDescriptor.addElement("label", false);
        recordDescriptor.addElement("entityType", false);
        recordDescriptor.addElement("entityId", false);
        recordDescriptor.addElement("sharedBy", false);
        recordDescriptor.addElement("avatar", false);
        recordDescriptor.addElement("favorited", false);
        recordDescriptor.addElement("userId", false);
        recordDescriptor.addElement("countryName", true);
        recordDescriptor.addElement("countryCode", true);
        recordDescriptor.addElement("isShared", false);
        recordDescriptor.addElement("qposition", false);
        recordDescriptor.addElement("rposition", false);
        recordDescriptor.addElement("isClosed", true);
        descriptor = recordDescriptor;
    }

    @Override
    public KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
        // entityId and isClosed use bare serializers, matching decodeIntElement and
        // decodeBooleanElement in deserialize; the twelve others go through ke.a0_2.j.
        return new KSerializer[]{ke.a0_2.j(stringSerializer), ke.a0_2.j(stringSerializer), ke.a0_2.j(stringSerializer), intSerializer, ke.a0_2.j(stringSerializer), ke.a0_2.j(stringSerializer), ke.a0_2.j(booleanSerializer), ke.a0_2.j(intSerializer), ke.a0_2.j(stringSerializer), ke.a0_2.j(stringSerializer), ke.a0_2.j(booleanSerializer), ke.a0_2.j(intSerializer), ke.a0_2.j(intSerializer), booleanSerializer};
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
    public void serialize(Encoder encoder, Recipient value) {
        u6.i_2.o("encoder", encoder);
        u6.i_2.o("value", value);
        PluginGeneratedSerialDescriptor recordDescriptor = this.descriptor;
        CompositeEncoder compositeEncoder = encoder.beginStructure(recordDescriptor);
        // Recipient.write$Self writes the fields, and it sits between the matching beginStructure
        // and endStructure calls.
        Recipient.write$Self(value, compositeEncoder, recordDescriptor);
        compositeEncoder.endStructure(recordDescriptor);
    }

    @Override
    public Recipient deserialize(Decoder decoder) {
        u6.i_2.o("decoder", decoder);
        PluginGeneratedSerialDescriptor recordDescriptor = this.descriptor;
        CompositeDecoder compositeDecoder = decoder.beginStructure(recordDescriptor);
        compositeDecoder.decodeSequentially();
        String value = null;
        String label = null;
        String entityType = null;
        String sharedBy = null;
        String avatar = null;
        Boolean favorited = null;
        Integer userId = null;
        Boolean isShared = null;
        String countryName = null;
        String countryCode = null;
        Integer qposition = null;
        Integer rposition = null;
        // isClosed and entityId are primitives, so when absent they stay false and 0; only their
        // mask bits, 8192 and 8, show whether they were read.
        boolean isClosed = false;
        int entityId = 0;
        // bit n is set once element n has been read
        int seenMask = 0;
        boolean decoding = true;
        while (decoding) {
            // Elements may arrive in any order, and -1 means none remain.
            int index = compositeDecoder.decodeElementIndex(recordDescriptor);
            switch (index) {
                case -1:
                    decoding = false;
                    break;
                case 0:
                    // The current value is passed back as the previous value, so a repeated key
                    // leaves the later read stored.
                    value = (String) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 0, StringSerializer.INSTANCE, value);
                    seenMask |= 1;
                    break;
                case 1:
                    label = (String) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 1, StringSerializer.INSTANCE, label);
                    seenMask |= 2;
                    break;
                case 2:
                    entityType = (String) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 2, StringSerializer.INSTANCE, entityType);
                    seenMask |= 4;
                    break;
                case 3:
                    entityId = compositeDecoder.decodeIntElement(recordDescriptor, 3);
                    seenMask |= 8;
                    break;
                case 4:
                    sharedBy = (String) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 4, StringSerializer.INSTANCE, sharedBy);
                    seenMask |= 16;
                    break;
                case 5:
                    avatar = (String) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 5, StringSerializer.INSTANCE, avatar);
                    seenMask |= 32;
                    break;
                case 6:
                    favorited = (Boolean) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 6, BooleanSerializer.INSTANCE, favorited);
                    seenMask |= 64;
                    break;
                case 7:
                    userId = (Integer) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 7, IntSerializer.INSTANCE, userId);
                    seenMask |= 128;
                    break;
                case 8:
                    // countryName and countryCode may be omitted, and when missing they stay null
                    // with bits 8 and 9 clear.
                    countryName = (String) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 8, StringSerializer.INSTANCE, countryName);
                    seenMask |= 256;
                    break;
                case 9:
                    countryCode = (String) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 9, StringSerializer.INSTANCE, countryCode);
                    seenMask |= 512;
                    break;
                case 10:
                    isShared = (Boolean) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 10, BooleanSerializer.INSTANCE, isShared);
                    seenMask |= 1024;
                    break;
                case 11:
                    qposition = (Integer) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 11, IntSerializer.INSTANCE, qposition);
                    seenMask |= 2048;
                    break;
                case 12:
                    rposition = (Integer) compositeDecoder.decodeNullableSerializableElement(recordDescriptor, 12, IntSerializer.INSTANCE, rposition);
                    seenMask |= 4096;
                    break;
                case 13:
                    // isClosed is read as a primitive boolean, unlike the nullable isShared at
                    // index 10.
                    isClosed = compositeDecoder.decodeBooleanElement(recordDescriptor, 13);
                    seenMask |= 8192;
                    break;
                // An index outside 0 to 13 is not in the descriptor, so decoding aborts with
                // UnknownFieldException.
                default:
                    throw new UnknownFieldException(index);
            }
        }
        compositeDecoder.endStructure(recordDescriptor);
        // Locals are declared out of index order but are passed in element order 0 to 13 after
        // seenMask, with a trailing null. For example, input with value, entityType, entityId and
        // isClosed sets bits 0, 2, 3 and 13, giving seenMask 1 + 4 + 8 + 8192 = 8205.
        return new Recipient(seenMask, value, label, entityType, entityId, sharedBy, avatar, favorited, userId, countryName, countryCode, isShared, qposition, rposition, isClosed, null);
    }
}
