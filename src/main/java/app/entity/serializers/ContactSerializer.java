/*
 * Converts Contact values to and from any kotlinx.serialization format through one shared
 * serializer instance and its descriptor of 18 named elements. The static block builds the
 * descriptor once. serialize opens a structure on it and lets Contact.write$Self write the fields.
 * deserialize walks the element indices the decoder reports, stores each value in a local and sets
 * one bit per index in a mask, then calls Contact's mask-taking constructor. Element order in the
 * descriptor, in childSerializers and in the deserialize switch must stay the same, because all
 * three are matched by index.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Avatar;
import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.Country;
import com.obbefen.app.core.entity.User;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

import java.util.List;

/**
 * As a GeneratedSerializer it exposes childSerializers and typeParametersSerializers besides the
 * KSerializer methods. It has no instance fields, so the single INSTANCE can be shared by every
 * caller.
 */
public final class ContactSerializer implements GeneratedSerializer {
    /**
     * Singleton returned by ContactCompanion.serializer; the static block assigns it before the
     * descriptor is built.
     */
    public static final ContactSerializer INSTANCE;
    /**
     * Element n of this descriptor is entry n of childSerializers, case n of the deserialize
     * switch and bit 1 << n of the presence mask.
     */
    public static final PluginGeneratedSerialDescriptor DESCRIPTOR;

    static {
        ContactSerializer contactSerializer = new ContactSerializer();
        // INSTANCE is set first because the descriptor is constructed with the serializer itself
        // and takes the element serializers from its childSerializers.
        INSTANCE = contactSerializer;
        // The count 18 must equal the number of addElement calls below; the string is the serial
        // name, which is the fully qualified name of Contact.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.Contact", contactSerializer, 18);
        // The second argument marks an element optional. Only id, firstName, lastName and phone
        // (indices 1, 2, 3 and 5) are passed false, so they are the only required elements.
        pluginGeneratedSerialDescriptor.addElement("key", true);
        pluginGeneratedSerialDescriptor.addElement("id", false);
        pluginGeneratedSerialDescriptor.addElement("firstName", false);
        pluginGeneratedSerialDescriptor.addElement("lastName", false);
        pluginGeneratedSerialDescriptor.addElement("email", true);
        pluginGeneratedSerialDescriptor.addElement("phone", false);
        pluginGeneratedSerialDescriptor.addElement("companyName", true);
        pluginGeneratedSerialDescriptor.addElement("favorited", true);
        pluginGeneratedSerialDescriptor.addElement("blocked", true);
        pluginGeneratedSerialDescriptor.addElement("country", true);
        pluginGeneratedSerialDescriptor.addElement("customFields", true);
        pluginGeneratedSerialDescriptor.addElement("user", true);
        pluginGeneratedSerialDescriptor.addElement("lists", true);
        pluginGeneratedSerialDescriptor.addElement("phoneType", true);
        pluginGeneratedSerialDescriptor.addElement("avatar", true);
        pluginGeneratedSerialDescriptor.addElement("notes", true);
        pluginGeneratedSerialDescriptor.addElement("shared", true);
        pluginGeneratedSerialDescriptor.addElement("reason", true);
        DESCRIPTOR = pluginGeneratedSerialDescriptor;
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] typeParametersSerializers() {
        // Contact has no type parameters, so the shared empty array is returned.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        // The cast throws ClassCastException if a value that is not a Contact reaches this
        // serializer.
        Contact contact = (Contact) obj;
        u6.i_2.o("encoder", encoder);
        u6.i_2.o("value", contact);
        SerialDescriptor serialDescriptor = DESCRIPTOR;
        // beginStructure must come before the field writes and endStructure after them. The same
        // DESCRIPTOR is used for all three calls so that write$Self emits fields against the
        // indices listed above.
        CompositeEncoder compositeEncoderBeginStructure = encoder.beginStructure(serialDescriptor);
        Contact.write$Self(contact, compositeEncoderBeginStructure, serialDescriptor);
        compositeEncoderBeginStructure.endStructure(serialDescriptor);
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] childSerializers() {
        // The list-typed elements 10, 12 and 15 (customFields, lists, notes) take their
        // serializers from Contact.$childSerializers at the same indices.
        KSerializer[] kSerializerArr = Contact.$childSerializers;
        IntSerializer intSerializer = IntSerializer.INSTANCE;
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
        // There is one entry per element, in descriptor order. getNullable wraps every element
        // that may hold null. Only id (1, an int), shared (16, a boolean) and the three list
        // elements are used unwrapped.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(intSerializer), intSerializer, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(booleanSerializer), BuiltinSerializersKt.getNullable(booleanSerializer), BuiltinSerializersKt.getNullable(CountrySerializer.INSTANCE), kSerializerArr[10], BuiltinSerializersKt.getNullable(UserSerializer.INSTANCE), kSerializerArr[12], BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(AvatarSerializer.INSTANCE), kSerializerArr[15], booleanSerializer, BuiltinSerializersKt.getNullable(stringSerializer)};
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        u6.i_2.o("decoder", decoder);
        SerialDescriptor serialDescriptor = DESCRIPTOR;
        // The composite decoder opened here must be closed with endStructure once the loop ends.
        CompositeDecoder compositeDecoderBeginStructure = decoder.beginStructure(serialDescriptor);
        // These are the same list serializers that childSerializers reports for indices 10, 12 and
        // 15.
        KSerializer[] kSerializerArr = Contact.$childSerializers;
        compositeDecoderBeginStructure.decodeSequentially();
        // Each local starts at null, 0 or false. An element that never appears keeps that value
        // and leaves its mask bit clear, and the constructor receives both.
        boolean decoding = true;
        boolean booleanElement = false;
        // Bit n is set when element n is read. A payload holding only id and phone gives 2 | 32 =
        // 34, and one with all 18 elements gives 262143.
        int mask = 0;
        Integer num = null;
        String str = null;
        int i = 0;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        Boolean bool = null;
        Boolean bool2 = null;
        Country country = null;
        List list = null;
        User user = null;
        List list2 = null;
        String str7 = null;
        Avatar avatar = null;
        List list3 = null;
        String str8 = null;
        // Elements are taken in whatever order the decoder reports them. A repeated index
        // overwrites the local with the newer result, and OR-ing its bit again leaves the mask
        // unchanged.
        while (decoding) {
            int elementIndex = compositeDecoderBeginStructure.decodeElementIndex(serialDescriptor);
            switch (elementIndex) {
                // -1 is the decoder's signal that no elements remain, and it ends the loop.
                case -1:
                    decoding = false;
                    break;
                case 0:
                    // The current value is passed as the previous-value argument, so a repeated
                    // element is decoded with the earlier result available.
                    num = (Integer) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 0, IntSerializer.INSTANCE, num);
                    mask |= 1;
                    break;
                case 1:
                    // id is a non-null int, so it is read directly as a primitive rather than
                    // through a nullable serializer; it stays 0 if absent.
                    i = compositeDecoderBeginStructure.decodeIntElement(serialDescriptor, 1);
                    mask |= 2;
                    break;
                case 2:
                    str = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, str);
                    mask |= 4;
                    break;
                case 3:
                    str2 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, str2);
                    mask |= 8;
                    break;
                case 4:
                    str3 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 4, StringSerializer.INSTANCE, str3);
                    mask |= 16;
                    break;
                case 5:
                    str4 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 5, StringSerializer.INSTANCE, str4);
                    mask |= 32;
                    break;
                case 6:
                    str5 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 6, StringSerializer.INSTANCE, str5);
                    mask |= 64;
                    break;
                case 7:
                    bool = (Boolean) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 7, BooleanSerializer.INSTANCE, bool);
                    mask |= 128;
                    break;
                case 8:
                    bool2 = (Boolean) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 8, BooleanSerializer.INSTANCE, bool2);
                    mask |= 256;
                    break;
                case 9:
                    country = (Country) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 9, CountrySerializer.INSTANCE, country);
                    mask |= 512;
                    break;
                case 10:
                    // customFields uses decodeSerializableElement with its list serializer not
                    // wrapped in getNullable, unlike the nullable elements around it; lists (12)
                    // and notes (15) are read the same way.
                    list = (List) compositeDecoderBeginStructure.decodeSerializableElement(serialDescriptor, 10, kSerializerArr[10], list);
                    mask |= 1024;
                    break;
                case 11:
                    user = (User) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 11, UserSerializer.INSTANCE, user);
                    mask |= 2048;
                    break;
                case 12:
                    list2 = (List) compositeDecoderBeginStructure.decodeSerializableElement(serialDescriptor, 12, kSerializerArr[12], list2);
                    mask |= 4096;
                    break;
                case 13:
                    // Element 13 (phoneType) is held in str8 and element 17 (reason) in str7; the
                    // constructor call below passes them in index order.
                    str8 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 13, StringSerializer.INSTANCE, str8);
                    mask |= 8192;
                    break;
                case 14:
                    avatar = (Avatar) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 14, AvatarSerializer.INSTANCE, avatar);
                    mask |= 16384;
                    break;
                case 15:
                    list3 = (List) compositeDecoderBeginStructure.decodeSerializableElement(serialDescriptor, 15, kSerializerArr[15], list3);
                    mask |= 32768;
                    break;
                case 16:
                    // shared is a plain boolean, so false is passed when the element is absent.
                    booleanElement = compositeDecoderBeginStructure.decodeBooleanElement(serialDescriptor, 16);
                    mask |= 65536;
                    break;
                case 17:
                    str7 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 17, StringSerializer.INSTANCE, str7);
                    mask |= 131072;
                    break;
                default:
                    // Any index outside 0..17 is not listed in the descriptor, and decoding stops
                    // with UnknownFieldException.
                    throw new UnknownFieldException(elementIndex);
            }
        }
        // The structure is closed before the object is built, so a failure in the constructor
        // happens after the input has been fully consumed.
        compositeDecoderBeginStructure.endStructure(serialDescriptor);
        // The mask comes first, followed by the values in element-index order; the trailing null
        // fills the constructor's final parameter.
        return new Contact(mask, num, i, str, str2, str3, str4, str5, bool, bool2, country, list, user, list2, str8, avatar, list3, booleanElement, str7, null);
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        // Returns the same descriptor that serialize and deserialize use.
        return DESCRIPTOR;
    }
}
