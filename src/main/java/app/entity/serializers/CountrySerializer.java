/*
 * Turns Country values to and from a structured form with the elements id, name and phone_code, in
 * that index order. The descriptor, built once in the static block, fixes those indices, and c
 * supplies one entry per element in the same order. d decodes by index into locals, then builds a
 * Country with a bit mask of the elements it read. Writing goes through Country.write$Self,
 * between the call to encoder.b and the call to a.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Country;

import te.k_2;

import ue.g_2;

import serialization.a_2;
import serialization.c_2;
import serialization.d_2;

import we.f0_2;
import we.f1_2;
import we.h1_2;
import we.m0_2;
import we.t1_2;

public final class CountrySerializer implements f0_2 {
    public static final CountrySerializer INSTANCE;
    public static final h1_2 descriptor;

    static {
        CountrySerializer countrySerializer = new CountrySerializer();
        INSTANCE = countrySerializer;
        h1_2 serialDescriptor = new h1_2("com.obbefen.app.core.entity.Country", countrySerializer, 3);
        serialDescriptor.m("id", false);
        serialDescriptor.m("name", false);
        // phone_code is the only element here registered with true; id and name use false.
        serialDescriptor.m("phone_code", true);
        descriptor = serialDescriptor;
    }

    @Override
    public final te.b_2[] c() {
        return new te.b_2[]{t1_2.a, t1_2.a, ke.a0_2.j(m0_2.a)};
    }

    @Override
    public final Object d(c_2 decoder) {
        h1_2 serialDescriptor = descriptor;
        a_2 beginStructure = decoder.b(serialDescriptor);
        beginStructure.u();
        String str = null;
        String str2 = null;
        Integer phoneCode = null;
        int seen = 0;
        boolean decoding = true;
        while (decoding) {
            int index = beginStructure.q(serialDescriptor);
            // Bits follow the index: id is 1, name is 2, phone_code is 4. A stream with only id
            // and phone_code gives 1 | 4 = 5 and leaves name null. Any index above 2 throws k_2.
            if (index == -1) {
                decoding = false;
            } else if (index != 0) {
                if (index != 1) {
                    if (index != 2) {
                        throw new k_2(index);
                    }
                    phoneCode = (Integer) beginStructure.k(serialDescriptor, 2, m0_2.a, phoneCode);
                    seen |= 4;
                } else {
                    str2 = beginStructure.v(serialDescriptor, 1);
                    seen |= 2;
                }
            } else {
                str = beginStructure.v(serialDescriptor, 0);
                seen |= 1;
            }
        }
        beginStructure.a(serialDescriptor);
        return new Country(seen, str, str2, phoneCode, null);
    }

    @Override
    public final g_2 e() {
        return descriptor;
    }

    @Override
    public final void b(d_2 encoder, Object value) {
        Country country = (Country) value;
        h1_2 serialDescriptor = descriptor;
        ve.b_2 beginStructure = encoder.b(serialDescriptor);
        Country.write$Self(country, beginStructure, serialDescriptor);
        beginStructure.a(serialDescriptor);
    }

    @Override
    public final te.b_2[] a() {
        return f1_2.b;
    }
}
