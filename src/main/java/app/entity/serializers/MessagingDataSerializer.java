/*
 * Turns MessagingData values to and from a structured form with the elements sent, received and
 * contacts, each held as a nullable Integer. The static block builds the descriptor and INSTANCE
 * once. c wraps the intSerializer object with ke.a0_2.j for every element, and d decodes by index
 * while recording in a bit mask which elements it read. b hands writing to
 * MessagingData.write$Self.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.MessagingData;

import te.k_2;

import ue.g_2;

import serialization.a_2;
import serialization.c_2;
import serialization.d_2;

import we.f0_2;
import we.f1_2;
import we.h1_2;
import we.m0_2;

public final class MessagingDataSerializer implements f0_2 {
    public static final MessagingDataSerializer INSTANCE;
    public static final h1_2 descriptor;

    static {
        MessagingDataSerializer messagingDataSerializer = new MessagingDataSerializer();
        INSTANCE = messagingDataSerializer;
        h1_2 serialDescriptor = new h1_2("com.obbefen.app.core.entity.MessagingData", messagingDataSerializer, 3);
        serialDescriptor.m("sent", false);
        serialDescriptor.m("received", false);
        serialDescriptor.m("contacts", false);
        descriptor = serialDescriptor;
    }

    @Override
    public final te.b_2[] c() {
        m0_2 intSerializer = m0_2.a;
        return new te.b_2[]{ke.a0_2.j(intSerializer), ke.a0_2.j(intSerializer), ke.a0_2.j(intSerializer)};
    }

    @Override
    public final Object d(c_2 decoder) {
        h1_2 serialDescriptor = descriptor;
        a_2 beginStructure = decoder.b(serialDescriptor);
        beginStructure.u();
        Integer sent = null;
        Integer received = null;
        Integer contacts = null;
        int seen = 0;
        boolean decoding = true;
        while (decoding) {
            int index = beginStructure.q(serialDescriptor);
            if (index == -1) {
                decoding = false;
            } else if (index == 0) {
                // k receives the current local as its last argument, so a repeated index passes
                // the earlier value back in.
                sent = (Integer) beginStructure.k(serialDescriptor, 0, m0_2.a, sent);
                seen |= 1;
            } else if (index == 1) {
                received = (Integer) beginStructure.k(serialDescriptor, 1, m0_2.a, received);
                seen |= 2;
            } else {
                if (index != 2) {
                    // Only indices 0 to 2 are known. sent, received and contacts set bits 1, 2 and
                    // 4, so a stream with received and contacts gives 6 and leaves sent null.
                    throw new k_2(index);
                }
                contacts = (Integer) beginStructure.k(serialDescriptor, 2, m0_2.a, contacts);
                seen |= 4;
            }
        }
        beginStructure.a(serialDescriptor);
        return new MessagingData(seen, sent, received, contacts, null);
    }

    @Override
    public final g_2 e() {
        return descriptor;
    }

    @Override
    public final void b(d_2 encoder, Object value) {
        MessagingData messagingData = (MessagingData) value;
        h1_2 serialDescriptor = descriptor;
        ve.b_2 beginStructure = encoder.b(serialDescriptor);
        MessagingData.write$Self(messagingData, beginStructure, serialDescriptor);
        beginStructure.a(serialDescriptor);
    }

    @Override
    public final te.b_2[] a() {
        return f1_2.b;
    }
}
