/*
 * serializer() returns the one shared SocketRespSerializer instance on every call.
 */
package app.entity.serializers;

public final class SocketRespCompanion {
    public final te.b_2 serializer() {
        return SocketRespSerializer.INSTANCE;
    }

}
