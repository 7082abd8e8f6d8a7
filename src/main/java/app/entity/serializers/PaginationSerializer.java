/*
 * Turns Pagination values to and from a structured form with six elements: type, page, perPage,
 * pageCount, totalCount and overLimit. The static block fixes their indices from 0 to 5, and c
 * lists one entry per index in that order. d reads elements through a switch on the index into
 * locals that start at null, 0 or false. b hands writing to Pagination.write$Self, between the
 * call to encoder.b and the call to a.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Pagination;

import te.k_2;

import serialization.a_2;
import serialization.c_2;
import serialization.d_2;

import we.f0_2;
import we.f1_2;
import we.h1_2;
import we.m0_2;
import we.t1_2;

public final class PaginationSerializer implements f0_2 {
    public static final PaginationSerializer INSTANCE;
    public static final h1_2 descriptor;

    static {
        PaginationSerializer paginationSerializer = new PaginationSerializer();
        INSTANCE = paginationSerializer;
        h1_2 serialDescriptor = new h1_2("com.obbefen.app.core.entity.Pagination", paginationSerializer, 6);
        serialDescriptor.m("type", false);
        serialDescriptor.m("page", false);
        serialDescriptor.m("perPage", false);
        serialDescriptor.m("pageCount", false);
        serialDescriptor.m("totalCount", false);
        serialDescriptor.m("overLimit", false);
        descriptor = serialDescriptor;
    }

    @Override
    public final te.b_2[] c() {
        m0_2 intSerializer = m0_2.a;
        // Order matters here. Entry 0 is the wrapped t1_2.a for type, entries 1 to 4 are the
        // intSerializer object for the counts, and entry 5 is we.g_2.a for overLimit.
        return new te.b_2[]{ke.a0_2.j(t1_2.a), intSerializer, intSerializer, intSerializer, intSerializer, we.g_2.a};
    }

    @Override
    public final Object d(c_2 decoder) {
        h1_2 serialDescriptor = descriptor;
        a_2 beginStructure = decoder.b(serialDescriptor);
        beginStructure.u();
        int seen = 0;
        int page = 0;
        int perPage = 0;
        int pageCount = 0;
        int totalCount = 0;
        boolean overLimit = false;
        String type = null;
        boolean decoding = true;
        while (decoding) {
            int index = beginStructure.q(serialDescriptor);
            // Index i sets bit 2^i in seen, from 1 for type up to 32 for overLimit. All six give
            // 63; a stream lacking overLimit gives 31 and leaves overLimit false. -1 ends the
            // loop, and any index above 5 throws k_2.
            switch (index) {
                case -1:
                    decoding = false;
                    break;
                case 0:
                    type = (String) beginStructure.k(serialDescriptor, 0, t1_2.a, type);
                    seen |= 1;
                    break;
                case 1:
                    // The four count fields are read with h and overLimit with A, unlike type,
                    // which goes through k together with its previous value.
                    page = beginStructure.h(serialDescriptor, 1);
                    seen |= 2;
                    break;
                case 2:
                    perPage = beginStructure.h(serialDescriptor, 2);
                    seen |= 4;
                    break;
                case 3:
                    pageCount = beginStructure.h(serialDescriptor, 3);
                    seen |= 8;
                    break;
                case 4:
                    totalCount = beginStructure.h(serialDescriptor, 4);
                    seen |= 16;
                    break;
                case 5:
                    overLimit = beginStructure.A(serialDescriptor, 5);
                    seen |= 32;
                    break;
                default:
                    throw new k_2(index);
            }
        }
        beginStructure.a(serialDescriptor);
        return new Pagination(seen, type, page, perPage, pageCount, totalCount, overLimit, null);
    }

    @Override
    public final ue.g_2 e() {
        return descriptor;
    }

    @Override
    public final void b(d_2 encoder, Object value) {
        Pagination pagination = (Pagination) value;
        h1_2 serialDescriptor = descriptor;
        ve.b_2 beginStructure = encoder.b(serialDescriptor);
        Pagination.write$Self(pagination, beginStructure, serialDescriptor);
        beginStructure.a(serialDescriptor);
    }

    @Override
    public final te.b_2[] a() {
        return f1_2.b;
    }
}
