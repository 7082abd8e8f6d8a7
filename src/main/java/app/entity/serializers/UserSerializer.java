/*
 * Converts User values with one shared serializer and a descriptor of 17 elements, all marked
 * required. serialize wraps User.write$Self in a structure opened and closed on DESCRIPTOR.
 * deserialize reads the reported elements into locals, sets bit n of a mask for element n and
 * passes the mask and values to User's mask-taking constructor. Every element serializer here is a
 * built-in or one of CurrencySerializer, CountrySerializer, TimezoneSerializer and
 * AvatarSerializer, so User.$childSerializers is never consulted.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Avatar;
import com.obbefen.app.core.entity.Country;
import com.obbefen.app.core.entity.Currency;
import com.obbefen.app.core.entity.Timezone;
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
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;

public final class UserSerializer implements GeneratedSerializer {
    /**
     * Singleton returned by UserCompanion.serializer and used by ContactSerializer for Contact's
     * nullable user element.
     */
    public static final UserSerializer INSTANCE;
    /**
     * Element n of this descriptor is entry n of childSerializers, case n of the deserialize
     * switch and mask bit 1 << n.
     */
    public static final PluginGeneratedSerialDescriptor DESCRIPTOR;

    static {
        UserSerializer userSerializer = new UserSerializer();
        // INSTANCE is set before the descriptor because the descriptor is constructed with this
        // serializer and reads element serializers from it.
        INSTANCE = userSerializer;
        // The count 17 must equal the number of addElement calls below.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.User", userSerializer, 17);
        // Every element is passed false, so none is optional. id (0) and balance (6) are the only
        // elements whose serializers reject null.
        pluginGeneratedSerialDescriptor.addElement("id", false);
        pluginGeneratedSerialDescriptor.addElement("username", false);
        pluginGeneratedSerialDescriptor.addElement("firstName", false);
        pluginGeneratedSerialDescriptor.addElement("lastName", false);
        pluginGeneratedSerialDescriptor.addElement("email", false);
        pluginGeneratedSerialDescriptor.addElement("status", false);
        pluginGeneratedSerialDescriptor.addElement("balance", false);
        pluginGeneratedSerialDescriptor.addElement("phone", false);
        pluginGeneratedSerialDescriptor.addElement("company", false);
        pluginGeneratedSerialDescriptor.addElement("currency", false);
        pluginGeneratedSerialDescriptor.addElement("country", false);
        pluginGeneratedSerialDescriptor.addElement("timezone", false);
        pluginGeneratedSerialDescriptor.addElement("subaccountType", false);
        pluginGeneratedSerialDescriptor.addElement("emailAccepted", false);
        pluginGeneratedSerialDescriptor.addElement("phoneAccepted", false);
        pluginGeneratedSerialDescriptor.addElement("avatar", false);
        pluginGeneratedSerialDescriptor.addElement("displayTimeFormat", false);
        DESCRIPTOR = pluginGeneratedSerialDescriptor;
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] typeParametersSerializers() {
        // User has no type parameters, so the shared empty array is returned.
        return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy
    public final void serialize(Encoder encoder, Object obj) {
        // The cast throws ClassCastException for any value that is not a User.
        User user = (User) obj;
        u6.i_2.o("encoder", encoder);
        u6.i_2.o("value", user);
        SerialDescriptor serialDescriptor = DESCRIPTOR;
        // write$Self must run between beginStructure and endStructure on the same descriptor so
        // that fields land at these indices.
        CompositeEncoder compositeEncoderBeginStructure = encoder.beginStructure(serialDescriptor);
        User.write$Self(user, compositeEncoderBeginStructure, serialDescriptor);
        compositeEncoderBeginStructure.endStructure(serialDescriptor);
    }

    @Override // kotlinx.serialization.internal.GeneratedSerializer
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Elements 1-5, 7, 8, 12 and 16 are nullable strings. Element 6, balance, is a plain
        // double, and 9-11, 13-15 use the nullable Currency, Country, Timezone, Boolean and Avatar
        // serializers.
        return new KSerializer[]{IntSerializer.INSTANCE, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), DoubleSerializer.INSTANCE, BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(CurrencySerializer.INSTANCE), BuiltinSerializersKt.getNullable(CountrySerializer.INSTANCE), BuiltinSerializersKt.getNullable(TimezoneSerializer.INSTANCE), BuiltinSerializersKt.getNullable(stringSerializer), BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE), BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE), BuiltinSerializersKt.getNullable(AvatarSerializer.INSTANCE), BuiltinSerializersKt.getNullable(stringSerializer)};
    }

    @Override // kotlinx.serialization.DeserializationStrategy
    public final Object deserialize(Decoder decoder) {
        u6.i_2.o("decoder", decoder);
        SerialDescriptor serialDescriptor = DESCRIPTOR;
        // The composite decoder opened here must be closed with endStructure after the loop.
        CompositeDecoder compositeDecoderBeginStructure = decoder.beginStructure(serialDescriptor);
        compositeDecoderBeginStructure.decodeSequentially();
        boolean decoding = true;
        // Bit n marks element n as read. A payload with only id and balance gives 1 | 64 = 65, and
        // one with all 17 elements gives 131071.
        int mask = 0;
        // id and balance are primitives, so they stay 0 and 0.0 when absent, with bits 1 and 64
        // clear.
        int i = 0;
        double d = 0.0d;
        String str = null;
        String str2 = null;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        String str7 = null;
        Currency currency = null;
        Country country = null;
        Timezone timezone = null;
        String str8 = null;
        Boolean bool = null;
        Boolean bool2 = null;
        Avatar avatar = null;
        String str9 = null;
        // Elements are accepted in any order. A repeated index overwrites its local with the later
        // result, and the mask bit stays set.
        while (decoding) {
            int elementIndex = compositeDecoderBeginStructure.decodeElementIndex(serialDescriptor);
            switch (elementIndex) {
                // -1 is the decoder's signal that no elements remain, and it ends the loop.
                case -1:
                    decoding = false;
                    break;
                case 0:
                    // id is decoded as a primitive int, matching the unwrapped IntSerializer in
                    // childSerializers.
                    i = compositeDecoderBeginStructure.decodeIntElement(serialDescriptor, 0);
                    mask |= 1;
                    break;
                case 1:
                    // The current value is passed as the previous value, so a repeated element is
                    // decoded with the earlier result available.
                    str = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, str);
                    mask |= 2;
                    break;
                case 2:
                    str2 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 2, StringSerializer.INSTANCE, str2);
                    mask |= 4;
                    break;
                case 3:
                    str3 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 3, StringSerializer.INSTANCE, str3);
                    mask |= 8;
                    break;
                case 4:
                    str4 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 4, StringSerializer.INSTANCE, str4);
                    mask |= 16;
                    break;
                case 5:
                    str5 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 5, StringSerializer.INSTANCE, str5);
                    mask |= 32;
                    break;
                case 6:
                    // balance is decoded with decodeDoubleElement, matching the unwrapped
                    // DoubleSerializer at index 6.
                    d = compositeDecoderBeginStructure.decodeDoubleElement(serialDescriptor, 6);
                    mask |= 64;
                    break;
                case 7:
                    str6 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 7, StringSerializer.INSTANCE, str6);
                    mask |= 128;
                    break;
                case 8:
                    str7 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 8, StringSerializer.INSTANCE, str7);
                    mask |= 256;
                    break;
                case 9:
                    // Currency, Country and Timezone are decoded by their own serializers. An
                    // explicit null leaves the local null but still sets the element's bit.
                    currency = (Currency) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 9, CurrencySerializer.INSTANCE, currency);
                    mask |= 512;
                    break;
                case 10:
                    country = (Country) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 10, CountrySerializer.INSTANCE, country);
                    mask |= 1024;
                    break;
                case 11:
                    timezone = (Timezone) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 11, TimezoneSerializer.INSTANCE, timezone);
                    mask |= 2048;
                    break;
                case 12:
                    str8 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 12, StringSerializer.INSTANCE, str8);
                    mask |= 4096;
                    break;
                case 13:
                    // emailAccepted and phoneAccepted (13 and 14) are nullable Booleans, so absent
                    // and null both leave them null; only the mask bit tells the two cases apart.
                    bool = (Boolean) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 13, BooleanSerializer.INSTANCE, bool);
                    mask |= 8192;
                    break;
                case 14:
                    bool2 = (Boolean) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 14, BooleanSerializer.INSTANCE, bool2);
                    mask |= 16384;
                    break;
                case 15:
                    avatar = (Avatar) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 15, AvatarSerializer.INSTANCE, avatar);
                    mask |= 32768;
                    break;
                case 16:
                    str9 = (String) compositeDecoderBeginStructure.decodeNullableSerializableElement(serialDescriptor, 16, StringSerializer.INSTANCE, str9);
                    mask |= 65536;
                    break;
                default:
                    // Any index outside 0..16 is not listed in the descriptor and stops decoding
                    // with UnknownFieldException.
                    throw new UnknownFieldException(elementIndex);
            }
        }
        // The structure is closed once every element has been read, before the User is built.
        compositeDecoderBeginStructure.endStructure(serialDescriptor);
        // The mask comes first, then the values in index order. str6 and str7 carry phone and
        // company (7 and 8), d carries balance (6), and the trailing null fills the final
        // parameter.
        return new User(mask, i, str, str2, str3, str4, str5, d, str6, str7, currency, country, timezone, str8, bool, bool2, avatar, str9, null);
    }

    @Override // kotlinx.serialization.KSerializer, kotlinx.serialization.SerializationStrategy, kotlinx.serialization.DeserializationStrategy
    public final SerialDescriptor getDescriptor() {
        // Returns the same descriptor that serialize and deserialize open their structures on.
        return DESCRIPTOR;
    }
}
