/*
 * Serializes generic page responses whose list elements are handled by a caller-supplied
 * serializer. The variant, fixed at construction, selects the descriptor built in the constructor.
 * The same choice repeats as a switch in typeParametersSerializers, serialize, childSerializers
 * and deserialize. Encoding casts the value to the variant's response type and calls its
 * write$Self with typeSerial0. Decoding reads elements by index, wraps typeSerial0 in an
 * ElementListSerializer for the list element, and builds the response from a bitmask of present
 * elements.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Pagination;
import com.obbefen.app.core.entity.PagingDataResp;
import com.obbefen.app.core.entity.LastIdPagingDataResp;
import com.obbefen.app.core.entity.ItemsPagingDataResp;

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
import serialization.ElementListSerializer;

import java.util.List;

/**
 * One class serves three generic page shapes, chosen by variant. 0 is PagingDataResp (page, limit,
 * pageCount, resources), 1 is LastIdPagingDataResp (lastId, nextLastId, limit, resources) and 2 is
 * ItemsPagingDataResp (items, pagination). typeSerial0 serializes the element type of the list.
 */
public final class PagingDataSerializer implements GeneratedSerializer {
    /**
     * Used by every branch: it is handed to write$Self when encoding and wrapped in an
     * ElementListSerializer for the list element when decoding or listing children.
     */
    public KSerializer typeSerial0;
    /**
     * Kept per instance rather than static, since each descriptor is constructed with this
     * serializer and with the element names of its variant.
     */
    public final PluginGeneratedSerialDescriptor descriptor;
    // 0: PagingDataResp, 1: LastIdPagingDataResp, anything else: ItemsPagingDataResp
    public int variant;

    /**
     * Each instance builds its own descriptor, which is tied to this serializer. The value 1 picks
     * LastIdPagingDataResp and 2 picks ItemsPagingDataResp; any other value gets the PagingDataResp
     * descriptor. typeSerial0 is assigned only by the two-argument constructor.
     */
    public PagingDataSerializer(int i) {
        // The element count passed to each descriptor below (4, 2 or 4) must match the addElement
        // calls that follow it. All elements in every layout are declared required.
        this.variant = i;
        if (i != 1) {
            if (i != 2) {
                PluginGeneratedSerialDescriptor d = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.PagingDataResp", this, 4);
                d.addElement("page", false);
                d.addElement("limit", false);
                d.addElement("pageCount", false);
                d.addElement("resources", false);
                descriptor = d;
            } else {
                PluginGeneratedSerialDescriptor d2 = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.ItemsPagingDataResp", this, 2);
                d2.addElement("items", false);
                d2.addElement("pagination", false);
                descriptor = d2;
            }
        } else {
            PluginGeneratedSerialDescriptor d3 = new PluginGeneratedSerialDescriptor("com.obbefen.app.core.entity.LastIdPagingDataResp", this, 4);
            d3.addElement("lastId", false);
            d3.addElement("nextLastId", false);
            d3.addElement("limit", false);
            d3.addElement("resources", false);
            descriptor = d3;
        }
    }

    // Variants other than 1 and 2 fall back to the PagingDataResp layout.
    public PagingDataSerializer(KSerializer typeSerial0, int i) {
        // Example: i = 7 becomes 0, so variant and descriptor both describe PagingDataResp. After
        // this mapping variant is always 0, 1 or 2, which keeps the switches in the other methods
        // in step with the descriptor.
        this(i == 1 ? 1 : (i == 2 ? 2 : 0));
        NullChecks.checkParameter("typeSerial0", typeSerial0);
        this.typeSerial0 = typeSerial0;
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        int i = variant;
        KSerializer typeSerial0 = this.typeSerial0;
        // Each variant has exactly one type parameter, so every branch returns a fresh one-element
        // array holding typeSerial0.
        switch (i) {
            case 0: return new KSerializer[]{typeSerial0};
            case 1: return new KSerializer[]{typeSerial0};
            default: return new KSerializer[]{typeSerial0};
        }
    }

    @Override
    public final SerialDescriptor getDescriptor() { return descriptor; }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        // The descriptor and typeSerial0 are read before the switch, so every branch writes with
        // the same pair.
        PluginGeneratedSerialDescriptor d = descriptor;
        CompositeEncoder output;
        int i = variant;
        KSerializer typeSerial0 = this.typeSerial0;
        // Each branch casts to the type its variant describes, so an object of a different
        // response type fails with ClassCastException. The cast precedes the null checks.
        switch (i) {
            case 0:
                PagingDataResp self = (PagingDataResp) obj;
                NullChecks.checkParameter("encoder", encoder);
                NullChecks.checkParameter("value", self);
                output = encoder.beginStructure(d);
                // write$Self also takes typeSerial0, the element serializer for the generic list.
                PagingDataResp.write$Self(self, output, d, typeSerial0);
                output.endStructure(d);
                break;
            case 1:
                LastIdPagingDataResp self2 = (LastIdPagingDataResp) obj;
                NullChecks.checkParameter("encoder", encoder);
                NullChecks.checkParameter("value", self2);
                output = encoder.beginStructure(d);
                LastIdPagingDataResp.write$Self(self2, output, d, typeSerial0);
                output.endStructure(d);
                break;
            default:
                ItemsPagingDataResp self3 = (ItemsPagingDataResp) obj;
                NullChecks.checkParameter("encoder", encoder);
                NullChecks.checkParameter("value", self3);
                output = encoder.beginStructure(d);
                ItemsPagingDataResp.write$Self(self3, output, d, typeSerial0);
                output.endStructure(d);
                break;
        }
    }

    @Override
    public final KSerializer[] childSerializers() {
        KSerializer typeSerial0;
        int i = variant;
        typeSerial0 = this.typeSerial0;
        // Array positions match descriptor indices for each variant. Variant 0 has three plain
        // ints and then the list. Variant 1 has nullable lastId and nextLastId, a plain limit, and
        // then the list. Otherwise the list comes first, followed by PaginationSerializer.
        switch (i) {
            case 0:
                // A new ElementListSerializer wrapping typeSerial0 is built on every call.
                return new KSerializer[]{IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, new ElementListSerializer(typeSerial0, 0)};
            case 1:
                KSerializer lastId = BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE);
                KSerializer nextLastId = BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE);
                return new KSerializer[]{lastId, nextLastId, IntSerializer.INSTANCE, new ElementListSerializer(typeSerial0, 0)};
            default:
                return new KSerializer[]{new ElementListSerializer(typeSerial0, 0), PaginationSerializer.INSTANCE};
        }
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        int flags;
        CompositeDecoder input;
        NullChecks.checkParameter("decoder", decoder);
        PluginGeneratedSerialDescriptor d = descriptor;
        // The fields are copied into locals once and used throughout the chosen branch.
        int variant = this.variant;
        KSerializer typeSerial0 = this.typeSerial0;
        switch (variant) {
            case 0: {
                input = decoder.beginStructure(d);
                // The result is ignored in all three branches, so the index loop always runs.
                input.decodeSequentially();
                // page, limit and pageCount stay 0 if absent, with their bits left clear.
                int page = 0;
                int limit = 0;
                int pageCount = 0;
                List resources = null;
                boolean loop = true;
                flags = 0;
                while (loop) {
                    int i = input.decodeElementIndex(d);
                    switch (i) {
                        case -1: loop = false; break;
                        case 0: page = input.decodeIntElement(d, 0);
                            // Example: input with page, limit, pageCount and resources yields
                            // flags 1 | 2 | 4 | 8 = 15; without pageCount it yields 11.
                            flags = 1 | flags; break;
                        case 1: limit = input.decodeIntElement(d, 1);
                            flags |= 2; break;
                        case 2: pageCount = input.decodeIntElement(d, 2);
                            flags |= 4; break;
                        // resources is decoded as a non-nullable element through a fresh
                        // ElementListSerializer around typeSerial0, with the current list passed
                        // as the previous value.
                        case 3: resources = (List) input.decodeSerializableElement(d, 3, new ElementListSerializer(typeSerial0, 0), resources);
                            flags |= 8; break;
                        default: throw new UnknownFieldException(i);
                    }
                }
                input.endStructure(d);
                return new PagingDataResp(flags, page, limit, pageCount, resources, null);
            }
            case 1: {
                input = decoder.beginStructure(d);
                input.decodeSequentially();
                // lastId and nextLastId are nullable Integer and stay null when missing; limit is
                // a primitive and stays 0.
                Integer lastId = null;
                Integer nextLastId = null;
                int limit = 0;
                List resources = null;
                boolean loop = true;
                flags = 0;
                while (loop) {
                    int i = input.decodeElementIndex(d);
                    switch (i) {
                        case -1: loop = false; break;
                        case 0: lastId = (Integer) input.decodeNullableSerializableElement(d, 0, IntSerializer.INSTANCE, lastId);
                            flags = 1 | flags; break;
                        // Example: with lastId absent and nextLastId, limit and resources present,
                        // flags ends as 2 | 4 | 8 = 14.
                        case 1: nextLastId = (Integer) input.decodeNullableSerializableElement(d, 1, IntSerializer.INSTANCE, nextLastId);
                            flags |= 2; break;
                        case 2: limit = input.decodeIntElement(d, 2);
                            flags |= 4; break;
                        case 3: resources = (List) input.decodeSerializableElement(d, 3, new ElementListSerializer(typeSerial0, 0), resources);
                            flags |= 8; break;
                        default: throw new UnknownFieldException(i);
                    }
                }
                input.endStructure(d);
                return new LastIdPagingDataResp(flags, lastId, nextLastId, limit, resources, null);
            }
            default: {
                input = decoder.beginStructure(d);
                input.decodeSequentially();
                List items = null;
                Pagination pagination = null;
                boolean loop = true;
                flags = 0;
                while (loop) {
                    int i = input.decodeElementIndex(d);
                    switch (i) {
                        case -1: loop = false; break;
                        // Both elements here are non-nullable serializable elements, decoded with
                        // a fresh list serializer and the shared PaginationSerializer instance.
                        case 0: items = (List) input.decodeSerializableElement(d, 0, new ElementListSerializer(typeSerial0, 0), items);
                            flags = 1 | flags; break;
                        case 1: pagination = (Pagination) input.decodeSerializableElement(d, 1, PaginationSerializer.INSTANCE, pagination);
                            flags |= 2; break;
                        // Indices above 1 are rejected, since this layout has only two elements.
                        default: throw new UnknownFieldException(i);
                    }
                }
                input.endStructure(d);
                // A missing items or pagination stays null, with its bit (1 or 2) clear in the
                // mask.
                return new ItemsPagingDataResp(flags, items, pagination, null);
            }
        }
    }
}
