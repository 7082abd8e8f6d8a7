/*
 * serializer() returns the one shared ImportListRespSerializer instance on every call.
 */
package app.entity.serializers;

public final class ImportListRespCompanion {
    public final te.b_2 serializer() {
        return ImportListRespSerializer.INSTANCE;
    }

}
