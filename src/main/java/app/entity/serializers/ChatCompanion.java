/*
 * Returns the shared ChatSerializer singleton as this type's KSerializer.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class ChatCompanion {
    public final KSerializer serializer() {
        return ChatSerializer.INSTANCE;
    }
}
