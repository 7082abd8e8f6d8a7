/*
 * Serializes and deserializes MessagePreview.MessageItem through a descriptor of seventeen named
 * fields. The static block registers the field names in index order, and c() lists one element
 * serializer per index in that same order. d() reads fields by index into locals and then builds
 * the item, while b() leaves the writing to MessageItem.write$Self. Index order is the contract
 * they all share, so any field added or moved must change the descriptor, c(), d() and the
 * MessageItem constructor together.
 */
package com.obbefen.app.core.entity;

import ke.a0_2;

import te.b_2;
import te.k_2;

import app.notifications.i_2;

import we.e0_2;
import we.f0_2;
import we.f1_2;
import we.h1_2;
import we.m0_2;
import we.t1_2;

public final class MessageItemSerializer implements f0_2 {
    public static final MessageItemSerializer INSTANCE;
    public static final h1_2 descriptor;

    static {
        MessageItemSerializer messageItemSerializer = new MessageItemSerializer();
        INSTANCE = messageItemSerializer;
        // The 17 here must equal the number of m(...) calls below. Each call's position becomes
        // that field's index, from id at 0 to text at 16, and every call passes the same false
        // flag.
        h1_2 generatedDescriptor = new h1_2("com.obbefen.app.core.entity.MessagePreview.MessageItem", messageItemSerializer, 17);
        generatedDescriptor.m("id", false);
        generatedDescriptor.m("contactId", false);
        generatedDescriptor.m("sessionId", false);
        generatedDescriptor.m("charset", false);
        generatedDescriptor.m("charsetLabel", false);
        generatedDescriptor.m("avatar", false);
        generatedDescriptor.m("receiver", false);
        generatedDescriptor.m("sender", false);
        generatedDescriptor.m("messageTime", false);
        generatedDescriptor.m("deleted", false);
        generatedDescriptor.m("firstName", false);
        generatedDescriptor.m("lastName", false);
        generatedDescriptor.m("country", false);
        generatedDescriptor.m("price", false);
        generatedDescriptor.m("partsCount", false);
        generatedDescriptor.m("status", false);
        generatedDescriptor.m("text", false);
        descriptor = generatedDescriptor;
    }

    @Override
    public final b_2[] c() {
        m0_2 intSerializer = m0_2.a;
        t1_2 stringSerializer = t1_2.a;
        // Seventeen entries, one per index: index 0 uses m0_2.a directly, every other index is
        // wrapped by a0_2.j, and index 13 (price) is the only one built on e0_2.a.
        return new b_2[]{intSerializer, a0_2.j(intSerializer), a0_2.j(intSerializer), a0_2.j(stringSerializer), a0_2.j(stringSerializer), a0_2.j(stringSerializer), a0_2.j(stringSerializer), a0_2.j(stringSerializer), a0_2.j(stringSerializer), a0_2.j(intSerializer), a0_2.j(stringSerializer), a0_2.j(stringSerializer), a0_2.j(stringSerializer), a0_2.j(e0_2.a), a0_2.j(intSerializer), a0_2.j(stringSerializer), a0_2.j(stringSerializer)};
    }

    @Override
    public final Object d(ve.c_2 decoder) {
        i_2.o("decoder", decoder);
        h1_2 generatedDescriptor = descriptor;
        ve.a_2 c = decoder.b(generatedDescriptor);
        c.u();
        Integer num = null;
        String str = null;
        String str2 = null;
        String str3 = null;
        Float f = null;
        Integer num2 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        String str7 = null;
        String str8 = null;
        String str9 = null;
        Integer num4 = null;
        Integer num5 = null;
        String str10 = null;
        String str11 = null;
        // Each bit of i marks a field index that has been read
        int i = 0;
        boolean z = true;
        int i2 = 0;
        while (z) {
            // Indices are handled in whatever order they arrive, and any index that never arrives
            // leaves its local at null, or at 0 for i2; -1 ends the loop.
            int index = c.q(generatedDescriptor);
            switch (index) {
                case -1:
                    z = false;
                    break;
                case 0:
                    // Index 0 is the only field read into a primitive, so a missing id leaves i2
                    // at 0 with bit 1 of i unset.
                    i2 = c.h(generatedDescriptor, 0);
                    i |= 1;
                    break;
                case 1:
                    // Indices 1 to 16 pass their current local to c.k and keep what it returns.
                    // Index n sets bit 1 << n, so index 9 (deleted) sets 512.
                    num4 = (Integer) c.k(generatedDescriptor, 1, m0_2.a, num4);
                    i |= 2;
                    break;
                case 2:
                    num5 = (Integer) c.k(generatedDescriptor, 2, m0_2.a, num5);
                    i |= 4;
                    break;
                case 3:
                    str10 = (String) c.k(generatedDescriptor, 3, t1_2.a, str10);
                    i |= 8;
                    break;
                case 4:
                    str11 = (String) c.k(generatedDescriptor, 4, t1_2.a, str11);
                    i |= 16;
                    break;
                case 5:
                    str = (String) c.k(generatedDescriptor, 5, t1_2.a, str);
                    i |= 32;
                    break;
                case 6:
                    str2 = (String) c.k(generatedDescriptor, 6, t1_2.a, str2);
                    i |= 64;
                    break;
                case 7:
                    str3 = (String) c.k(generatedDescriptor, 7, t1_2.a, str3);
                    i |= 128;
                    break;
                case 8:
                    str4 = (String) c.k(generatedDescriptor, 8, t1_2.a, str4);
                    i |= 256;
                    break;
                case 9:
                    num = (Integer) c.k(generatedDescriptor, 9, m0_2.a, num);
                    i |= 512;
                    break;
                case 10:
                    str5 = (String) c.k(generatedDescriptor, 10, t1_2.a, str5);
                    i |= 1024;
                    break;
                case 11:
                    str6 = (String) c.k(generatedDescriptor, 11, t1_2.a, str6);
                    i |= 2048;
                    break;
                case 12:
                    str7 = (String) c.k(generatedDescriptor, 12, t1_2.a, str7);
                    i |= 4096;
                    break;
                case 13:
                    f = (Float) c.k(generatedDescriptor, 13, e0_2.a, f);
                    i |= 8192;
                    break;
                case 14:
                    num2 = (Integer) c.k(generatedDescriptor, 14, m0_2.a, num2);
                    i |= 16384;
                    break;
                case 15:
                    str8 = (String) c.k(generatedDescriptor, 15, t1_2.a, str8);
                    i |= 32768;
                    break;
                case 16:
                    str9 = (String) c.k(generatedDescriptor, 16, t1_2.a, str9);
                    i |= 65536;
                    break;
                // Any index outside 0..16 throws k_2 carrying that index.
                default:
                    throw new k_2(index);
            }
        }
        // Called once, after -1 has ended the loop, with the same descriptor that opened the
        // reader.
        c.a(generatedDescriptor);
        // The arguments follow field index order, not the order the locals were declared: the mask
        // i first, then id, contactId, sessionId and so on through text, then a trailing null. If
        // only id and text were read, i is 1 | 65536 = 65537.
        return new MessagePreview.MessageItem(i, i2, num4, num5, str10, str11, str, str2, str3, str4, num, str5, str6, str7, f, num2, str8, str9, null);
    }

    @Override
    public final ue.g_2 e() {
        return descriptor;
    }

    @Override
    public final b_2[] a() {
        return f1_2.b;
    }

    @Override
    public final void b(ve.d_2 encoder, Object o) {
        // A value that is not a MessageItem fails here with ClassCastException before anything is
        // written.
        MessagePreview.MessageItem messageItem = (MessagePreview.MessageItem) o;
        i_2.o("encoder", encoder);
        i_2.o("value", messageItem);
        h1_2 generatedDescriptor = descriptor;
        ve.b_2 c = encoder.b(generatedDescriptor);
        // The item's own write$Self writes the fields using the same descriptor; c.a is then
        // called with it, as at the end of d().
        MessagePreview.MessageItem.write$Self(messageItem, c, generatedDescriptor);
        c.a(generatedDescriptor);
    }
}
