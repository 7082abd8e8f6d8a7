/*
 * Returns the shared Auth2FRespSerializer instance for Auth2FResp values.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class Auth2FRespCompanion {
    public final KSerializer serializer() {
        return Auth2FRespSerializer.INSTANCE;
    }
}
