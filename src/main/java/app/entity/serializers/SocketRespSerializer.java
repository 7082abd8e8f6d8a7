/*
 * Converts SocketResp values with three elements, type, timestamp and payload at indices 0 to 2,
 * through one shared instance. d() reads them in any order into locals plus a presence bit mask
 * and constructs a SocketResp. b() lets SocketResp.write$Self emit the fields between opening and
 * closing the composite encoder.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.SocketResp;

public final class SocketRespSerializer implements we.f0_2 {
    public static final SocketRespSerializer INSTANCE = new SocketRespSerializer();
    public static final we.h1_2 descriptor;

    static {
        // All three elements are registered with false. The count 3 must match these calls and the
        // cases in d().
        we.h1_2 pluginDescriptor = new we.h1_2("com.obbefen.app.core.entity.SocketResp", INSTANCE, 3);
        pluginDescriptor.m("type", false);
        pluginDescriptor.m("timestamp", false);
        pluginDescriptor.m("payload", false);
        descriptor = pluginDescriptor;
    }

    @Override
    public final te.b_2[] c() {
        we.t1_2 stringSerializer = we.t1_2.a;
        // Every element goes through ke.a0_2.j. payload uses xe.p_2.a, and d() casts its result to
        // xe.l_2.
        return new te.b_2[]{ke.a0_2.j(stringSerializer), ke.a0_2.j(stringSerializer), ke.a0_2.j(xe.p_2.a)};
    }

    @Override
    public final Object d(ve.c_2 decoder) {
        u6.i_2.o("decoder", decoder);
        we.h1_2 pluginDescriptor = SocketRespSerializer.descriptor;
        ve.a_2 compositeDecoder = decoder.b(pluginDescriptor);
        compositeDecoder.u();
        // All three locals start null, so an element missing from the input stays null with its
        // bit clear.
        String type = null;
        String timestamp = null;
        xe.l_2 payload = null;
        // bit mask of the elements that were read
        int mask = 0;
        boolean decoding = true;
        while(decoding) {
            int index = compositeDecoder.q(pluginDescriptor);
            switch(index) {
                case -1: {
                    decoding = false;
                    break;
                }
                case 0: {
                    // k is given the current local, so a repeated index passes the earlier value
                    // in before overwriting it.
                    type = (String)compositeDecoder.k(pluginDescriptor, 0, we.t1_2.a, type);
                    mask |= 1;
                    break;
                }
                case 1: {
                    timestamp = (String)compositeDecoder.k(pluginDescriptor, 1, we.t1_2.a, timestamp);
                    mask |= 2;
                    break;
                }
                case 2: {
                    payload = (xe.l_2)compositeDecoder.k(pluginDescriptor, 2, xe.p_2.a, payload);
                    mask |= 4;
                    break;
                }
                default: {
                    // Any index outside -1 to 2 ends decoding here with te.k_2, before the closing
                    // call on the decoder.
                    throw new te.k_2(index);
                }
            }
        }
        compositeDecoder.a(pluginDescriptor);
        // For example, type and payload without timestamp give mask 1 | 4 = 5. The final argument
        // is null.
        return new SocketResp(mask, type, timestamp, payload, null);
    }

    @Override
    public final ue.g_2 e() {
        return SocketRespSerializer.descriptor;
    }

    @Override
    public final te.b_2[] a() {
        return we.f1_2.b;
    }

    @Override
    public final void b(ve.d_2 encoder, Object value) {
        SocketResp socketResp = (SocketResp)value;
        u6.i_2.o("encoder", encoder);
        u6.i_2.o("value", socketResp);
        we.h1_2 pluginDescriptor = SocketRespSerializer.descriptor;
        ve.b_2 compositeEncoder = encoder.b(pluginDescriptor);
        SocketResp.write$Self(socketResp, compositeEncoder, pluginDescriptor);
        compositeEncoder.a(pluginDescriptor);
    }
}
