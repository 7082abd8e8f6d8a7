/*
 * Converts Favorite values to and from an encoded form through one shared instance whose
 * descriptor fixes six elements: entityId, entityType, primaryLabel, secondaryLabel, tertiaryLabel
 * and avatar, indexed 0 to 5. c() lists their serializers in that order. d() reads them in any
 * order into locals and a presence bit mask, then builds a Favorite. b() wraps Favorite.write$Self
 * in opening and closing the composite encoder. Here avatar is a plain String, decoded like the
 * labels.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Favorite;

public final class FavoriteSerializer implements we.f0_2 {
    public static final FavoriteSerializer INSTANCE = new FavoriteSerializer();
    public static final we.h1_2 descriptor;

    static {
        // All six elements are registered with false. The count 6 must equal these calls and the
        // cases in d().
        we.h1_2 pluginDescriptor = new we.h1_2("com.obbefen.app.core.entity.Favorite", INSTANCE, 6);
        pluginDescriptor.m("entityId", false);
        pluginDescriptor.m("entityType", false);
        pluginDescriptor.m("primaryLabel", false);
        pluginDescriptor.m("secondaryLabel", false);
        pluginDescriptor.m("tertiaryLabel", false);
        pluginDescriptor.m("avatar", false);
        descriptor = pluginDescriptor;
    }

    @Override
    public final te.b_2[] c() {
        we.t1_2 stringSerializer = we.t1_2.a;
        // entityId alone uses we.m0_2.a bare and is read with h in d(). Indices 1 to 5 share the
        // string serializer through ke.a0_2.j and are read with k.
        return new te.b_2[]{we.m0_2.a, ke.a0_2.j(stringSerializer), ke.a0_2.j(stringSerializer), ke.a0_2.j(stringSerializer), ke.a0_2.j(stringSerializer), ke.a0_2.j(stringSerializer)};
    }

    @Override
    public final Object d(ve.c_2 decoder) {
        u6.i_2.o("decoder", decoder);
        we.h1_2 pluginDescriptor = FavoriteSerializer.descriptor;
        ve.a_2 compositeDecoder = decoder.b(pluginDescriptor);
        compositeDecoder.u();
        String entityType = null;
        String primaryLabel = null;
        String secondaryLabel = null;
        String tertiaryLabel = null;
        String avatar = null;
        // bit mask of the elements that were read
        int mask = 0;
        // entityId is a primitive that stays 0 when index 0 never arrives, while the strings stay
        // null. Its mask bit stays clear in that case.
        int entityId = 0;
        boolean decoding = true;
        while(decoding) {
            // -1 ends reading, 0 to 5 pick an element, and any other index throws te.k_2.
            int index = compositeDecoder.q(pluginDescriptor);
            switch(index) {
                case -1: {
                    decoding = false;
                    break;
                }
                case 0: {
                    entityId = compositeDecoder.h(pluginDescriptor, 0);
                    mask |= 1;
                    break;
                }
                case 1: {
                    // k gets the current local as its last argument, so a repeated index hands the
                    // earlier value back before it is replaced.
                    entityType = (String)compositeDecoder.k(pluginDescriptor, 1, we.t1_2.a, entityType);
                    mask |= 2;
                    break;
                }
                case 2: {
                    primaryLabel = (String)compositeDecoder.k(pluginDescriptor, 2, we.t1_2.a, primaryLabel);
                    mask |= 4;
                    break;
                }
                case 3: {
                    secondaryLabel = (String)compositeDecoder.k(pluginDescriptor, 3, we.t1_2.a, secondaryLabel);
                    mask |= 8;
                    break;
                }
                case 4: {
                    tertiaryLabel = (String)compositeDecoder.k(pluginDescriptor, 4, we.t1_2.a, tertiaryLabel);
                    mask |= 16;
                    break;
                }
                case 5: {
                    avatar = (String)compositeDecoder.k(pluginDescriptor, 5, we.t1_2.a, avatar);
                    mask |= 0x20;
                    break;
                }
                default: {
                    throw new te.k_2(index);
                }
            }
        }
        compositeDecoder.a(pluginDescriptor);
        // A favorite read with entityId, entityType and avatar, for instance, carries mask 1 | 2 |
        // 0x20 = 35. The last argument is always null.
        return new Favorite(mask, entityId, entityType, primaryLabel, secondaryLabel, tertiaryLabel, avatar, null);
    }

    @Override
    public final ue.g_2 e() {
        return FavoriteSerializer.descriptor;
    }

    @Override
    public final te.b_2[] a() {
        return we.f1_2.b;
    }

    @Override
    public final void b(ve.d_2 encoder, Object value) {
        // The cast precedes the argument checks, so a value that is not a Favorite fails with
        // ClassCastException.
        Favorite favorite = (Favorite)value;
        u6.i_2.o("encoder", encoder);
        u6.i_2.o("value", favorite);
        we.h1_2 pluginDescriptor = FavoriteSerializer.descriptor;
        ve.b_2 compositeEncoder = encoder.b(pluginDescriptor);
        Favorite.write$Self(favorite, compositeEncoder, pluginDescriptor);
        compositeEncoder.a(pluginDescriptor);
    }
}
