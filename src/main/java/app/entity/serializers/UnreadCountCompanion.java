/*
 * Returns the shared UnreadCountSerializer singleton as the KSerializer for UnreadCount.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class UnreadCountCompanion {
    public final KSerializer serializer() {
        return UnreadCountSerializer.INSTANCE;
    }
}
