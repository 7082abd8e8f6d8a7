/*
 * Converts CustomField values to and from kotlinx.serialization formats as a five-element
 * structure. id is a plain int and isDefault a plain boolean, both read with the primitive element
 * calls. name, value and createdAt go through nullable String serializers. serialize delegates
 * field writing to CustomField.write$Self. deserialize gathers elements by index, tracks which
 * ones it saw in a bitmask, and passes the mask and values to the CustomField constructor.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.CustomField;

import checks.NullChecks;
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

public final class CustomFieldSerializer implements GeneratedSerializer {
    public final static CustomFieldSerializer INSTANCE;
    public final static PluginGeneratedSerialDescriptor descriptor;

    static {
        // INSTANCE is assigned before the descriptor because the descriptor is constructed with
        // it.
        INSTANCE = new CustomFieldSerializer();
        PluginGeneratedSerialDescriptor d = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.CustomField", INSTANCE, 5);
        d.addElement("id", false);
        d.addElement("name", false);
        // value and isDefault are the two elements flagged optional; id, name and createdAt are
        // declared required.
        d.addElement("value", true);
        d.addElement("createdAt", false);
        d.addElement("isDefault", true);
        descriptor = d;
    }

    @Override
    public final KSerializer[] typeParametersSerializers() { return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY; }

    @Override
    public final SerialDescriptor getDescriptor() { return descriptor; }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        CustomField self = (CustomField) obj;
        NullChecks.checkParameter("encoder", encoder);
        NullChecks.checkParameter("value", self);
        PluginGeneratedSerialDescriptor d = descriptor;
        CompositeEncoder output = encoder.beginStructure(d);
        CustomField.write$Self(self, output, d);
        output.endStructure(d);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // The non-null IntSerializer at index 0 and BooleanSerializer at index 4 correspond to
        // decodeIntElement and decodeBooleanElement in deserialize, so changing only one side
        // would make them disagree.
        return new KSerializer[]{IntSerializer.INSTANCE, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                BooleanSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        NullChecks.checkParameter("decoder", decoder);
        PluginGeneratedSerialDescriptor d = descriptor;
        CompositeDecoder input = decoder.beginStructure(d);
        // The result is unused, so the loop below is taken for every format.
        input.decodeSequentially();
        boolean loop = true;
        int flag = 0;
        String name = null;
        String value = null;
        String createdAt = null;
        // id and isDefault start at 0 and false, so when those elements are absent the constructor
        // receives these primitives with their bits clear.
        int id = 0;
        boolean isDefault = false;
        while (loop) {
            int i = input.decodeElementIndex(d);
            switch (i) {
                case -1: loop = false; break;
                case 0: id = input.decodeIntElement(d, 0);
                    // Example: input with only id and name gives flag 1 | 2 = 3, and value,
                    // createdAt and isDefault keep their initial null, null and false.
                    flag = 1 | flag; break;
                case 1: name = (String)input.decodeNullableSerializableElement(d, 1, StringSerializer.INSTANCE, name);
                    flag |= 2; break;
                case 2: value = (String)input.decodeNullableSerializableElement(d, 2, StringSerializer.INSTANCE, value);
                    flag |= 4; break;
                case 3: createdAt = (String)input.decodeNullableSerializableElement(d, 3, StringSerializer.INSTANCE, createdAt);
                    flag |= 8; break;
                case 4: isDefault = input.decodeBooleanElement(d, 4);
                    flag |= 16; break;
                // Any index other than -1 and 0..4 stops decoding with UnknownFieldException.
                default: throw new UnknownFieldException(i);
            }
        }
        input.endStructure(d);
        return new CustomField(flag, id, name, value, createdAt, isDefault, null);
    }
}
