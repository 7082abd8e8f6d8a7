/*
 * Hands callers the one shared ImportProcessRespSerializer instance as a KSerializer.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class ImportProcessRespCompanion {
    public final KSerializer serializer() {
        return ImportProcessRespSerializer.INSTANCE;
    }
}
