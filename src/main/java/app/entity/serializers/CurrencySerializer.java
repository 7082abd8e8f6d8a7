/*
 * Turns Currency values to and from a structured form with three string-typed elements: id,
 * htmlSymbol and unicodeSymbol. The static block builds the shared INSTANCE and its descriptor,
 * and c returns the same element entry three times in index order. d reads elements by index until
 * q returns -1, and b hands writing to Currency.write$Self.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Currency;

import te.k_2;

import ue.g_2;

import serialization.a_2;
import serialization.c_2;
import serialization.d_2;

import we.f0_2;
import we.f1_2;
import we.h1_2;
import we.t1_2;

public final class CurrencySerializer implements f0_2 {
    public static final CurrencySerializer INSTANCE;
    public static final h1_2 descriptor;

    static {
        CurrencySerializer currencySerializer = new CurrencySerializer();
        INSTANCE = currencySerializer;
        h1_2 serialDescriptor = new h1_2("com.obbefen.app.core.entity.Currency", currencySerializer, 3);
        serialDescriptor.m("id", false);
        serialDescriptor.m("htmlSymbol", false);
        serialDescriptor.m("unicodeSymbol", false);
        descriptor = serialDescriptor;
    }

    @Override
    public final te.b_2[] c() {
        // One object fills all three slots, one slot per element in descriptor order.
        t1_2 stringSerializer = t1_2.a;
        return new te.b_2[]{stringSerializer, stringSerializer, stringSerializer};
    }

    @Override
    public final Object d(c_2 decoder) {
        h1_2 serialDescriptor = descriptor;
        a_2 beginStructure = decoder.b(serialDescriptor);
        beginStructure.u();
        String str = null;
        String str2 = null;
        String str3 = null;
        int seen = 0;
        boolean decoding = true;
        while (decoding) {
            int index = beginStructure.q(serialDescriptor);
            if (index == -1) {
                decoding = false;
            } else if (index == 0) {
                str = beginStructure.v(serialDescriptor, 0);
                seen |= 1;
            } else if (index == 1) {
                str2 = beginStructure.v(serialDescriptor, 1);
                seen |= 2;
            } else {
                if (index != 2) {
                    throw new k_2(index);
                }
                str3 = beginStructure.v(serialDescriptor, 2);
                seen |= 4;
            }
        }
        beginStructure.a(serialDescriptor);
        return new Currency(seen, str, str2, str3, null);
    }

    @Override
    public final g_2 e() {
        return descriptor;
    }

    @Override
    public final void b(d_2 encoder, Object value) {
        Currency currency = (Currency) value;
        h1_2 serialDescriptor = descriptor;
        ve.b_2 beginStructure = encoder.b(serialDescriptor);
        Currency.write$Self(currency, beginStructure, serialDescriptor);
        beginStructure.a(serialDescriptor);
    }

    @Override
    public final te.b_2[] a() {
        return f1_2.b;
    }
}
