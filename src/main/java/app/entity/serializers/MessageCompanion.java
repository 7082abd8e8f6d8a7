/*
 * Returns the shared MessageSerializer singleton as the KSerializer for Message values.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class MessageCompanion {
    public final KSerializer serializer() {
        return MessageSerializer.INSTANCE;
    }
}
