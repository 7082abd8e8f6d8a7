/*
 * serializer() builds a new PagingDataSerializer on each call around the given element serializer,
 * passing 1 as the second argument.
 */
package app.entity.serializers;

public final class OneTypeArgSerializerCompanion {
    public final <T0> te.b_2 serializer(te.b_2 typeSerial0) {
        u6.i_2.o("typeSerial0", typeSerial0);
        return new PagingDataSerializer(typeSerial0, 1);
    }

}
