/*
 * Converts Attachment values to and from kotlinx.serialization formats as a nine-element
 * structure. A static descriptor fixes the serial name and the element names in index order.
 * childSerializers gives each index its nullable Int or String serializer in that same order.
 * serialize opens a structure and lets Attachment.write$Self emit the fields. deserialize reads
 * elements by index into locals, records in a bitmask which ones it saw, and passes that mask with
 * the values to the Attachment constructor. The descriptor indices, the child serializer array and
 * the decode switch must stay aligned for both directions to agree.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Attachment;

import checks.NullChecks;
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

public final class AttachmentSerializer implements GeneratedSerializer {
    /**
     * Shared instance that the companion returns and that the descriptor is constructed with.
     */
    public final static AttachmentSerializer INSTANCE;
    public final static PluginGeneratedSerialDescriptor descriptor;

    static {
        // INSTANCE must be assigned before the descriptor is built, because the descriptor
        // constructor receives it and would otherwise get null. The count 9 must equal the number
        // of addElement calls below.
        INSTANCE = new AttachmentSerializer();
        PluginGeneratedSerialDescriptor d = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.Attachment", INSTANCE, 9);
        d.addElement("chars", false);
        d.addElement("href", false);
        d.addElement("name", false);
        d.addElement("size", false);
        d.addElement("width", false);
        d.addElement("height", false);
        d.addElement("resource", false);
        d.addElement("resourceUrl", false);
        // Only localFilePath is flagged optional, so the descriptor reports isElementOptional true
        // for index 8 alone; the other eight elements are declared required.
        d.addElement("localFilePath", true);
        descriptor = d;
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;}

    @Override
    public final SerialDescriptor getDescriptor() {return descriptor;}

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // The cast comes before the null checks, so an argument of another type fails here with
        // ClassCastException.
        Attachment self = (Attachment) obj;
        NullChecks.checkParameter("encoder", encoder);
        NullChecks.checkParameter("value", self);
        PluginGeneratedSerialDescriptor d = descriptor;
        // beginStructure and endStructure bracket the call with the same descriptor, and
        // Attachment.write$Self writes the individual fields in between.
        CompositeEncoder output = encoder.beginStructure(d);
        Attachment.write$Self(self, output, d);
        output.endStructure(d);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Entry n serializes element n of the descriptor: chars, size, width and height as
        // nullable Int, and href, name, resource, resourceUrl and localFilePath as nullable
        // String.
        KSerializer chars = BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE);
        KSerializer href = BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE);
        KSerializer size = BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE);
        return new KSerializer[]{chars, href, BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                size, BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE),
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE), BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE),
                BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        NullChecks.checkParameter("decoder", decoder);
        PluginGeneratedSerialDescriptor d = descriptor;
        boolean loop = true;
        int flags = 0;
        CompositeDecoder input = decoder.beginStructure(d);
        // Its returned flag is ignored, so every format goes through the index-driven loop below.
        input.decodeSequentially();
        Integer chars = null;
        String href = null;
        String name = null;
        Integer size = null;
        Integer width = null;
        Integer height = null;
        String resource = null;
        String resourceUrl = null;
        String localFilePath = null;
        // decodeElementIndex yields element indices in whatever order the input holds them, and -1
        // once the structure is exhausted; an index outside 0..8 raises UnknownFieldException.
        while (loop) {
            int i = input.decodeElementIndex(d);
            switch (i) {
                case -1: loop = false; break;
                case 0: chars = (Integer)input.decodeNullableSerializableElement(d, 0, IntSerializer.INSTANCE, chars);
                    // Bit n of flags marks element n as read. Example: input holding only chars,
                    // name and localFilePath gives 1 | 4 | 256 = 261. A repeated index overwrites
                    // the local and sets the same bit again, which leaves the mask unchanged.
                    flags = 1 | flags; break;
                case 1: href = (String)input.decodeNullableSerializableElement(d, 1, StringSerializer.INSTANCE, href);
                    flags |= 2; break;
                case 2: name = (String)input.decodeNullableSerializableElement(d, 2, StringSerializer.INSTANCE, name);
                flags |= 4; break;
                case 3: size = (Integer) input.decodeNullableSerializableElement(d, 3, IntSerializer.INSTANCE, size);
                    flags |= 8; break;
                case 4: width = (Integer)input.decodeNullableSerializableElement(d, 4, IntSerializer.INSTANCE, width);
                    flags |= 16; break;
                case 5: height = (Integer)input.decodeNullableSerializableElement(d, 5, IntSerializer.INSTANCE, height);
                    flags |= 32; break;
                case 6: resource = (String)input.decodeNullableSerializableElement(d, 6, StringSerializer.INSTANCE, resource);
                    flags |= 64; break;
                case 7: resourceUrl = (String)input.decodeNullableSerializableElement(d, 7, StringSerializer.INSTANCE, resourceUrl);
                    flags |= 128; break;
                case 8: localFilePath = (String)input.decodeNullableSerializableElement(d, 8, StringSerializer.INSTANCE, localFilePath);
                    flags |= 256; break;
                default: throw new UnknownFieldException(i);
            }
        }
        input.endStructure(d);
        // Elements never seen keep their initial null and their bits stay clear; the constructor
        // gets the mask together with the values in element order.
        return new Attachment(flags, chars, href, name, size, width, height, resource, resourceUrl, localFilePath, null);
    }
}
