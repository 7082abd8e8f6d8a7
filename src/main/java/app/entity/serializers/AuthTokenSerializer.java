/*
 * Converts AuthToken values to and from an encoded form through one shared instance. The static
 * block fixes five elements in index order: token, username, expires, disallowedRules,
 * minVersions. c() gives one serializer per element in that same order. d() reads elements in any
 * order into locals and a presence bit mask, then builds an AuthToken. b() hands field output to
 * AuthToken.write$Self between opening and closing the composite encoder.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.AuthToken;

import java.util.List;
import java.util.Map;

public final class AuthTokenSerializer implements we.f0_2 {
    public static final AuthTokenSerializer INSTANCE = new AuthTokenSerializer();
    public static final we.h1_2 descriptor;

    static {
        // The count 5 must equal the m(...) calls below and the cases in d(). Token and username
        // are registered with false, the last three with true.
        we.h1_2 pluginDescriptor = new we.h1_2("com.obbefen.app.core.entity.AuthToken", INSTANCE, 5);
        pluginDescriptor.m("token", false);
        pluginDescriptor.m("username", false);
        pluginDescriptor.m("expires", true);
        pluginDescriptor.m("disallowedRules", true);
        pluginDescriptor.m("minVersions", true);
        descriptor = pluginDescriptor;
    }

    @Override
    public final te.b_2[] c() {
        te.b_2[] childSerializers = AuthToken.$childSerializers;
        we.t1_2 stringSerializer = we.t1_2.a;
        return new te.b_2[]{stringSerializer, stringSerializer, ke.a0_2.j(stringSerializer), ke.a0_2.j(childSerializers[3]), ke.a0_2.j(childSerializers[4])};
    }

    @Override
    public final Object d(ve.c_2 decoder) {
        u6.i_2.o("decoder", decoder);
        we.h1_2 pluginDescriptor = AuthTokenSerializer.descriptor;
        ve.a_2 compositeDecoder = decoder.b(pluginDescriptor);
        te.b_2[] childSerializers = AuthToken.$childSerializers;
        compositeDecoder.u();
        // Each element starts null, so one missing from the input reaches the constructor as null
        // with its mask bit clear.
        String token = null;
        String username = null;
        String expires = null;
        List disallowedRules = null;
        Map minVersions = null;
        // bit mask of the elements that were read
        int mask = 0;
        boolean decoding = true;
        while(decoding) {
            // The returned index steers the loop: -1 ends it, 0 to 4 pick an element in descriptor
            // order, and any other value throws te.k_2 with that index.
            int index = compositeDecoder.q(pluginDescriptor);
            switch(index) {
                case -1: {
                    decoding = false;
                    break;
                }
                case 0: {
                    token = compositeDecoder.v(pluginDescriptor, 0);
                    mask |= 1;
                    break;
                }
                case 1: {
                    username = compositeDecoder.v(pluginDescriptor, 1);
                    mask |= 2;
                    break;
                }
                case 2: {
                    // A repeated index just overwrites the local and sets the same bit again. The
                    // bit for index i is 1 << i, so expires maps to 4.
                    expires = (String)compositeDecoder.k(pluginDescriptor, 2, we.t1_2.a, expires);
                    mask |= 4;
                    break;
                }
                case 3: {
                    disallowedRules = (List)compositeDecoder.k(pluginDescriptor, 3, childSerializers[3], disallowedRules);
                    mask |= 8;
                    break;
                }
                case 4: {
                    minVersions = (Map)compositeDecoder.k(pluginDescriptor, 4, childSerializers[4], minVersions);
                    mask |= 16;
                    break;
                }
                default: {
                    throw new te.k_2(index);
                }
            }
        }
        compositeDecoder.a(pluginDescriptor);
        // The mask leads the arguments; input with only token and expires yields 1 | 4 = 5. The
        // final argument is always null.
        return new AuthToken(mask, token, username, expires, disallowedRules, minVersions, null);
    }

    @Override
    public final ue.g_2 e() {
        return AuthTokenSerializer.descriptor;
    }

    @Override
    public final te.b_2[] a() {
        return we.f1_2.b;
    }

    @Override
    public final void b(ve.d_2 encoder, Object value) {
        // The cast runs before the argument checks, so a value of another type fails here with
        // ClassCastException.
        AuthToken authToken = (AuthToken)value;
        u6.i_2.o("encoder", encoder);
        u6.i_2.o("value", authToken);
        we.h1_2 pluginDescriptor = AuthTokenSerializer.descriptor;
        ve.b_2 compositeEncoder = encoder.b(pluginDescriptor);
        AuthToken.write$Self(authToken, compositeEncoder, pluginDescriptor);
        compositeEncoder.a(pluginDescriptor);
    }
}
