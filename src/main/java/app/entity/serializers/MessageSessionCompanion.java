/*
 * Returns the single shared MessageSessionSerializer used for MessageSession values.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class MessageSessionCompanion {
    public final KSerializer serializer() {
        return MessageSessionSerializer.INSTANCE;
    }
}
