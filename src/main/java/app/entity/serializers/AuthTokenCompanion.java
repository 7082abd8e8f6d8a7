/*
 * serializer() returns the one shared AuthTokenSerializer instance on every call.
 */
package app.entity.serializers;

public final class AuthTokenCompanion {
    public final te.b_2 serializer() {
        return AuthTokenSerializer.INSTANCE;
    }

}
