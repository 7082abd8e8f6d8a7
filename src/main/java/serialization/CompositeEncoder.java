/*
 * Writes a structure's elements, ending with endStructure.
 */
package serialization;

import ue.g_2;

public interface CompositeEncoder {
    void endStructure(g_2 descriptor);

    void l(g_2 descriptor, int index, te.b_2 serializer, Object value);

    boolean f(g_2 descriptor);
}
