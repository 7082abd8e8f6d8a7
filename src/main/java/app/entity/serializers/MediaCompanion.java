/*
 * Returns the shared MediaSerializer singleton as the KSerializer for Media values.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class MediaCompanion {
    public final KSerializer serializer() {
        return MediaSerializer.INSTANCE;
    }
}
