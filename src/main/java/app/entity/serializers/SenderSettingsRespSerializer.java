/*
 * Turns SenderSettingsResp values to and from a structured form with three Map-typed elements:
 * user, special and other. Its per-element entries come from SenderSettingsResp.$childSerializers,
 * and both c and d read that array by index. That array must therefore keep the same order as the
 * descriptor. d fills the maps by index and passes a bit mask of the ones it read to the
 * constructor, while b hands writing to SenderSettingsResp.write$Self.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.SenderSettingsResp;

import java.util.Map;

import te.k_2;

import ue.g_2;

import serialization.a_2;
import serialization.c_2;
import serialization.d_2;

import we.f0_2;
import we.f1_2;
import we.h1_2;

public final class SenderSettingsRespSerializer implements f0_2 {
    public static final SenderSettingsRespSerializer INSTANCE;
    public static final h1_2 descriptor;

    static {
        SenderSettingsRespSerializer senderSettingsRespSerializer = new SenderSettingsRespSerializer();
        INSTANCE = senderSettingsRespSerializer;
        h1_2 serialDescriptor = new h1_2("com.obbefen.app.core.entity.SenderSettingsResp", senderSettingsRespSerializer, 3);
        serialDescriptor.m("user", false);
        serialDescriptor.m("special", false);
        serialDescriptor.m("other", false);
        descriptor = serialDescriptor;
    }

    @Override
    public final te.b_2[] c() {
        te.b_2[] childSerializers = SenderSettingsResp.$childSerializers;
        return new te.b_2[]{childSerializers[0], childSerializers[1], childSerializers[2]};
    }

    @Override
    public final Object d(c_2 decoder) {
        h1_2 serialDescriptor = descriptor;
        a_2 beginStructure = decoder.b(serialDescriptor);
        // The array is fetched before the loop, and each index uses the entry at the same
        // position: user 0, special 1, other 2.
        te.b_2[] childSerializers = SenderSettingsResp.$childSerializers;
        beginStructure.u();
        Map user = null;
        Map special = null;
        Map other = null;
        int seen = 0;
        boolean decoding = true;
        while (decoding) {
            int index = beginStructure.q(serialDescriptor);
            if (index == -1) {
                decoding = false;
            } else if (index != 0) {
                if (index != 1) {
                    if (index != 2) {
                        throw new k_2(index);
                    }
                    other = (Map) beginStructure.E(serialDescriptor, 2, childSerializers[2], other);
                    seen |= 4;
                } else {
                    special = (Map) beginStructure.E(serialDescriptor, 1, childSerializers[1], special);
                    seen |= 2;
                }
            } else {
                user = (Map) beginStructure.E(serialDescriptor, 0, childSerializers[0], user);
                seen |= 1;
            }
        }
        beginStructure.a(serialDescriptor);
        return new SenderSettingsResp(seen, user, special, other, null);
    }

    @Override
    public final g_2 e() {
        return descriptor;
    }

    @Override
    public final void b(d_2 encoder, Object value) {
        SenderSettingsResp senderSettingsResp = (SenderSettingsResp) value;
        h1_2 serialDescriptor = descriptor;
        ve.b_2 beginStructure = encoder.b(serialDescriptor);
        SenderSettingsResp.write$Self(senderSettingsResp, beginStructure, serialDescriptor);
        beginStructure.a(serialDescriptor);
    }

    @Override
    public final te.b_2[] a() {
        return f1_2.b;
    }
}
