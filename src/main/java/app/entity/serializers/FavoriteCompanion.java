/*
 * serializer() returns the one shared FavoriteSerializer instance on every call.
 */
package app.entity.serializers;

public final class FavoriteCompanion {
    public final te.b_2 serializer() {
        return FavoriteSerializer.INSTANCE;
    }

}
