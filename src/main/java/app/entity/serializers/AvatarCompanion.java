/*
 * Hands callers the one shared AvatarSerializer instance as a KSerializer.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class AvatarCompanion {
    public final KSerializer serializer() {
        return AvatarSerializer.INSTANCE;
    }
}
