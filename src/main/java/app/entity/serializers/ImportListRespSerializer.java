/*
 * Converts ImportListResp values with two elements, id at index 0 and href at index 1, through one
 * shared instance. d() reads both in any order into locals and a presence bit mask before building
 * the object. b() delegates to ImportListResp.write$Self between opening and closing the composite
 * encoder.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.ImportListResp;

public final class ImportListRespSerializer implements we.f0_2 {
    public static final ImportListRespSerializer INSTANCE = new ImportListRespSerializer();
    public static final we.h1_2 descriptor;

    static {
        we.h1_2 pluginDescriptor = new we.h1_2("com.obbefen.app.core.entity.ImportListResp", INSTANCE, 2);
        pluginDescriptor.m("id", false);
        pluginDescriptor.m("href", false);
        descriptor = pluginDescriptor;
    }

    @Override
    public final te.b_2[] c() {
        // Neither serializer is wrapped by ke.a0_2.j here. In d(), id is read with h and href with
        // v.
        return new te.b_2[]{we.m0_2.a, we.t1_2.a};
    }

    @Override
    public final Object d(ve.c_2 decoder) {
        u6.i_2.o("decoder", decoder);
        we.h1_2 pluginDescriptor = ImportListRespSerializer.descriptor;
        ve.a_2 compositeDecoder = decoder.b(pluginDescriptor);
        compositeDecoder.u();
        String href = null;
        int id = 0;
        // bit mask of the elements that were read
        int mask = 0;
        boolean decoding = true;
        while(decoding) {
            int index = compositeDecoder.q(pluginDescriptor);
            // Nested checks stand in for a switch: -1 stops, 0 reads id, 1 reads href, and every
            // other index throws te.k_2.
            if(index != -1) {
                if(index != 0) {
                    if(index != 1) {
                        throw new te.k_2(index);
                    }
                    href = compositeDecoder.v(pluginDescriptor, 1);
                    mask |= 2;
                }
                else {
                    id = compositeDecoder.h(pluginDescriptor, 0);
                    mask |= 1;
                }
            }
            else {
                decoding = false;
            }
        }
        compositeDecoder.a(pluginDescriptor);
        // Input with both elements gives mask 3. With href only, the mask is 2 and id stays 0. The
        // final argument is null.
        return new ImportListResp(mask, id, href, null);
    }

    @Override
    public final ue.g_2 e() {
        return ImportListRespSerializer.descriptor;
    }

    @Override
    public final te.b_2[] a() {
        return we.f1_2.b;
    }

    @Override
    public final void b(ve.d_2 encoder, Object value) {
        ImportListResp importListResp = (ImportListResp)value;
        u6.i_2.o("encoder", encoder);
        u6.i_2.o("value", importListResp);
        we.h1_2 pluginDescriptor = ImportListRespSerializer.descriptor;
        ve.b_2 compositeEncoder = encoder.b(pluginDescriptor);
        ImportListResp.write$Self(importListResp, compositeEncoder, pluginDescriptor);
        compositeEncoder.a(pluginDescriptor);
    }
}
