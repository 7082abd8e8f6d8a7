/*
 * Turns AppVersion values to and from a structured form with one element named android. The static
 * block builds the descriptor and INSTANCE once. d reads elements in a loop and records in a bit
 * mask which ones it saw, while b hands the writing to AppVersion.write$Self. Both d and b finish
 * by calling a on the structure they opened with the descriptor.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.AppVersion;

import te.k_2;

import ue.g_2;

import serialization.a_2;
import serialization.c_2;
import serialization.d_2;

import we.f0_2;
import we.f1_2;
import we.h1_2;
import we.t1_2;

public final class AppVersionSerializer implements f0_2 {
    public static final AppVersionSerializer INSTANCE;
    public static final h1_2 descriptor;

    static {
        // INSTANCE is assigned before the descriptor is built, so the descriptor receives this
        // same object.
        AppVersionSerializer appVersionSerializer = new AppVersionSerializer();
        INSTANCE = appVersionSerializer;
        h1_2 serialDescriptor = new h1_2("com.obbefen.app.core.entity.AppVersion", appVersionSerializer, 1);
        serialDescriptor.m("android", false);
        descriptor = serialDescriptor;
    }

    @Override
    public final te.b_2[] c() {
        return new te.b_2[]{ke.a0_2.j(t1_2.a)};
    }

    @Override
    public final Object d(c_2 decoder) {
        h1_2 serialDescriptor = descriptor;
        a_2 beginStructure = decoder.b(serialDescriptor);
        beginStructure.u();
        String android = null;
        int seen = 0;
        boolean decoding = true;
        while (decoding) {
            int index = beginStructure.q(serialDescriptor);
            if (index == -1) {
                decoding = false;
            } else {
                // Any index other than 0 or -1 throws k_2 carrying that index. Index 0 sets bit 1
                // of seen, so seen is 1 when android was read and 0 otherwise; in the second case
                // android stays null.
                if (index != 0) {
                    throw new k_2(index);
                }
                android = (String) beginStructure.k(serialDescriptor, 0, t1_2.a, android);
                seen |= 1;
            }
        }
        beginStructure.a(serialDescriptor);
        return new AppVersion(seen, android, null);
    }

    @Override
    public final g_2 e() {
        return descriptor;
    }

    @Override
    public final void b(d_2 encoder, Object value) {
        AppVersion appVersion = (AppVersion) value;
        h1_2 serialDescriptor = descriptor;
        ve.b_2 beginStructure = encoder.b(serialDescriptor);
        AppVersion.write$Self(appVersion, beginStructure, serialDescriptor);
        beginStructure.a(serialDescriptor);
    }

    @Override
    public final te.b_2[] a() {
        return f1_2.b;
    }
}
