/*
 * Returns the shared SenderSourcesRespSerializer instance for SenderSourcesResp values.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class SenderSourcesRespCompanion {
    public final KSerializer serializer() {
        return SenderSourcesRespSerializer.INSTANCE;
    }
}
