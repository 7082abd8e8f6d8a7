/*
 * Converts Template values with four elements, id, name, content and lastModified at indices 0 to
 * 3, through one shared instance. d() reads them in any order into locals and a presence bit mask,
 * then constructs a Template. b() brackets Template.write$Self with opening and closing the
 * composite encoder.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Template;

public final class TemplateSerializer implements we.f0_2 {
    public static final TemplateSerializer INSTANCE = new TemplateSerializer();
    public static final we.h1_2 descriptor;

    static {
        // All four elements are registered with false. The count 4 must match these calls and the
        // branches in d().
        we.h1_2 pluginDescriptor = new we.h1_2("com.obbefen.app.core.entity.Template", INSTANCE, 4);
        pluginDescriptor.m("id", false);
        pluginDescriptor.m("name", false);
        pluginDescriptor.m("content", false);
        pluginDescriptor.m("lastModified", false);
        descriptor = pluginDescriptor;
    }

    @Override
    public final te.b_2[] c() {
        we.t1_2 stringSerializer = we.t1_2.a;
        // id uses we.m0_2.a and name the string serializer bare; d() reads them with h and v.
        // content and lastModified are wrapped by ke.a0_2.j and read with k.
        return new te.b_2[]{we.m0_2.a, stringSerializer, ke.a0_2.j(stringSerializer), ke.a0_2.j(stringSerializer)};
    }

    @Override
    public final Object d(ve.c_2 decoder) {
        u6.i_2.o("decoder", decoder);
        we.h1_2 pluginDescriptor = TemplateSerializer.descriptor;
        ve.a_2 compositeDecoder = decoder.b(pluginDescriptor);
        compositeDecoder.u();
        String name = null;
        String content = null;
        String lastModified = null;
        // id is a primitive that stays 0 when absent, while the three strings stay null.
        int id = 0;
        // bit mask of the elements that were read
        int mask = 0;
        boolean decoding = true;
        while(decoding) {
            int index = compositeDecoder.q(pluginDescriptor);
            // Nested checks act as a switch: -1 stops, 0 to 3 choose an element, and any other
            // index throws te.k_2.
            if(index != -1) {
                if(index != 0) {
                    if(index != 1) {
                        if(index != 2) {
                            if(index != 3) {
                                throw new te.k_2(index);
                            }
                            // k receives the current local, so a repeated lastModified index
                            // passes the earlier value back before replacing it.
                            lastModified = (String)compositeDecoder.k(pluginDescriptor, 3, we.t1_2.a, lastModified);
                            mask |= 8;
                        }
                        else {
                            content = (String)compositeDecoder.k(pluginDescriptor, 2, we.t1_2.a, content);
                            mask |= 4;
                        }
                    }
                    else {
                        name = compositeDecoder.v(pluginDescriptor, 1);
                        mask |= 2;
                    }
                }
                else {
                    id = compositeDecoder.h(pluginDescriptor, 0);
                    mask |= 1;
                }
            }
            else {
                decoding = false;
            }
        }
        compositeDecoder.a(pluginDescriptor);
        // Input with id, name and lastModified gives mask 1 | 2 | 8 = 11. content stays null and
        // the trailing argument is null.
        return new Template(mask, id, name, content, lastModified, null);
    }

    @Override
    public final ue.g_2 e() {
        return TemplateSerializer.descriptor;
    }

    @Override
    public final te.b_2[] a() {
        return we.f1_2.b;
    }

    @Override
    public final void b(ve.d_2 encoder, Object value) {
        // The cast comes before the argument checks, so a value that is not a Template fails with
        // ClassCastException.
        Template template = (Template)value;
        u6.i_2.o("encoder", encoder);
        u6.i_2.o("value", template);
        we.h1_2 pluginDescriptor = TemplateSerializer.descriptor;
        ve.b_2 compositeEncoder = encoder.b(pluginDescriptor);
        Template.write$Self(template, compositeEncoder, pluginDescriptor);
        compositeEncoder.a(pluginDescriptor);
    }
}
