/*
 * serializer() returns the one shared AuthUserSerializer instance on every call.
 */
package app.entity.serializers;

public final class AuthUserCompanion {
    public final te.b_2 serializer() {
        return AuthUserSerializer.INSTANCE;
    }

}
