/*
 * Returns the shared MessagePreviewSerializer instance held in its INSTANCE field.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class MessagePreviewCompanion {
    public final KSerializer serializer() {
        return MessagePreviewSerializer.INSTANCE;
    }
}
