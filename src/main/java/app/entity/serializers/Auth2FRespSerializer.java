/*
 * Converts Auth2FResp values to and from kotlinx.serialization formats as a seven-element
 * structure of nullable fields. The static descriptor names the elements in index order, and
 * childSerializers supplies one nullable serializer per index in that same order. serialize
 * delegates field writing to Auth2FResp.write$Self inside a begin/end structure pair. deserialize
 * decodes by index into locals and builds a bitmask of the elements seen. Element 2, errors, is
 * handled by UnitSerializer both in the child array and in the decoder.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Auth2FResp;

import checks.NullChecks;
import kotlin.Unit;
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
import kotlinx.serialization.internal.UnitSerializer;

public final class Auth2FRespSerializer implements GeneratedSerializer {
    public final static Auth2FRespSerializer INSTANCE;
    public final static PluginGeneratedSerialDescriptor descriptor;

    static {
        // INSTANCE is set first because the descriptor constructor takes it. The count 7 matches
        // the seven addElement calls, none of which is marked optional.
        INSTANCE = new Auth2FRespSerializer();
        PluginGeneratedSerialDescriptor d = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.Auth2FResp", INSTANCE, 7);
        d.addElement("code", false);
        d.addElement("message", false);
        d.addElement("errors", false);
        d.addElement("question", false);
        d.addElement("tfaId", false);
        d.addElement("phone", false);
        d.addElement("email", false);
        descriptor = d;
    }

    @Override
    public final KSerializer[] typeParametersSerializers() { return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY; }

    @Override
    public final SerialDescriptor getDescriptor() { return descriptor; }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // A value of another type fails at this cast with ClassCastException, before either null
        // check runs.
        Auth2FResp self = (Auth2FResp) obj;
        NullChecks.checkParameter("encoder", encoder);
        NullChecks.checkParameter("value", self);
        PluginGeneratedSerialDescriptor d = descriptor;
        CompositeEncoder output = encoder.beginStructure(d);
        Auth2FResp.write$Self(self, output, d);
        output.endStructure(d);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // In index order, code and tfaId use nullable Int, errors uses nullable Unit, and message,
        // question, phone and email use nullable String.
        return new KSerializer[]{BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                BuiltinSerializersKt.getNullable(UnitSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        NullChecks.checkParameter("decoder", decoder);
        PluginGeneratedSerialDescriptor d = descriptor;
        CompositeDecoder input = decoder.beginStructure(d);
        // Its result is discarded, so decoding always runs the index loop.
        input.decodeSequentially();
        // Locals are declared out of element order; only the case numbers below tie each one to
        // its descriptor index.
        Integer code = null;
        Integer tfaId = null;
        boolean loop = true;
        int flags = 0;
        String message = null;
        String question = null;
        String phone = null;
        String email = null;
        Unit errors = null;
        while (loop) {
            int i = input.decodeElementIndex(d);
            // -1 ends the loop, 0..6 each decode one element, and any other index raises
            // UnknownFieldException.
            switch (i) {
                case -1: loop = false; break;
                case 0: code = (Integer) input.decodeNullableSerializableElement(d, 0, IntSerializer.INSTANCE, code);
                    // Bit n records element n. Example: input with code, message and email gives 1
                    // | 2 | 64 = 67.
                    flags = 1 | flags; break;
                case 1: message = (String)input.decodeNullableSerializableElement(d, 1, StringSerializer.INSTANCE, message);
                    flags |= 2; break;
                // Because errors is decoded with UnitSerializer, this local can only be null or
                // Unit.
                case 2: errors = (Unit)input.decodeNullableSerializableElement(d, 2, UnitSerializer.INSTANCE, errors);
                    flags |= 4; break;
                case 3: question = (String)input.decodeNullableSerializableElement(d, 3, StringSerializer.INSTANCE, question);
                    flags |= 8; break;
                case 4: tfaId = (Integer)input.decodeNullableSerializableElement(d, 4, IntSerializer.INSTANCE, tfaId);
                    flags |= 16; break;
                case 5: phone = (String)input.decodeNullableSerializableElement(d, 5, StringSerializer.INSTANCE, phone);
                    flags |= 32; break;
                case 6: email = (String) input.decodeNullableSerializableElement(d, 6, StringSerializer.INSTANCE, email);
                    flags |= 64; break;
                default: throw new UnknownFieldException(i);
            }
        }
        input.endStructure(d);
        // Arguments follow element order with the mask first; absent elements stay null and their
        // bits stay clear.
        return new Auth2FResp(flags, code, message, errors, question, tfaId, phone, email, null);
    }
}
