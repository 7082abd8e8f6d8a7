/*
 * Converts PriceResp values with two elements, total at index 0 and parts at index 1, through one
 * shared instance. d() reads them in any order into boxed locals and a presence bit mask, then
 * constructs the object. b() hands field output to PriceResp.write$Self between opening and
 * closing the composite encoder.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.PriceResp;

public final class PriceRespSerializer implements we.f0_2 {
    public static final PriceRespSerializer INSTANCE = new PriceRespSerializer();
    public static final we.h1_2 descriptor;

    static {
        we.h1_2 pluginDescriptor = new we.h1_2("com.obbefen.app.core.entity.PriceResp", INSTANCE, 2);
        pluginDescriptor.m("total", false);
        pluginDescriptor.m("parts", false);
        descriptor = pluginDescriptor;
    }

    @Override
    public final te.b_2[] c() {
        // Both serializers go through ke.a0_2.j, and d() reads both with k. total decodes via
        // we.e0_2.a as Float and parts via we.m0_2.a as Integer.
        return new te.b_2[]{ke.a0_2.j(we.e0_2.a), ke.a0_2.j(we.m0_2.a)};
    }

    @Override
    public final Object d(ve.c_2 decoder) {
        u6.i_2.o("decoder", decoder);
        we.h1_2 pluginDescriptor = PriceRespSerializer.descriptor;
        ve.a_2 compositeDecoder = decoder.b(pluginDescriptor);
        compositeDecoder.u();
        // Boxed types let an absent element reach the constructor as null rather than 0.
        Float total = null;
        Integer parts = null;
        // bit mask of the elements that were read
        int mask = 0;
        boolean decoding = true;
        while(decoding) {
            int index = compositeDecoder.q(pluginDescriptor);
            // -1 ends the loop, 0 reads total, 1 reads parts, and any other index throws te.k_2.
            if(index != -1) {
                if(index != 0) {
                    if(index != 1) {
                        throw new te.k_2(index);
                    }
                    parts = (Integer)compositeDecoder.k(pluginDescriptor, 1, we.m0_2.a, parts);
                    mask |= 2;
                }
                else {
                    total = (Float)compositeDecoder.k(pluginDescriptor, 0, we.e0_2.a, total);
                    mask |= 1;
                }
            }
            else {
                decoding = false;
            }
        }
        compositeDecoder.a(pluginDescriptor);
        // Reading only parts, for example, yields mask 2 with total still null. The trailing
        // argument is null.
        return new PriceResp(mask, total, parts, null);
    }

    @Override
    public final ue.g_2 e() {
        return PriceRespSerializer.descriptor;
    }

    @Override
    public final te.b_2[] a() {
        return we.f1_2.b;
    }

    @Override
    public final void b(ve.d_2 encoder, Object value) {
        PriceResp priceResp = (PriceResp)value;
        u6.i_2.o("encoder", encoder);
        u6.i_2.o("value", priceResp);
        we.h1_2 pluginDescriptor = PriceRespSerializer.descriptor;
        ve.b_2 compositeEncoder = encoder.b(pluginDescriptor);
        PriceResp.write$Self(priceResp, compositeEncoder, pluginDescriptor);
        compositeEncoder.a(pluginDescriptor);
    }
}
