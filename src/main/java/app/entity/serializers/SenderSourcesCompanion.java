/*
 * Returns the shared SenderSourcesSerializer instance for SenderSources values.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class SenderSourcesCompanion {
    public final KSerializer serializer() {
        return SenderSourcesSerializer.INSTANCE;
    }
}
