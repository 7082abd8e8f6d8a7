/*
 * serializer() returns the one shared PriceRespSerializer instance on every call.
 */
package app.entity.serializers;

public final class PriceRespCompanion {
    public final te.b_2 serializer() {
        return PriceRespSerializer.INSTANCE;
    }

}
