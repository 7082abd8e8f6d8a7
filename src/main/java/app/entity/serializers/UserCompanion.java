/*
 * Returns the shared UserSerializer singleton as User's serializer.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class UserCompanion {
    public final KSerializer serializer() {
        return UserSerializer.INSTANCE;
    }
}
