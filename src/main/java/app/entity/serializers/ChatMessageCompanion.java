/*
 * Returns the shared ChatMessageSerializer singleton as the KSerializer for ChatMessage values.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class ChatMessageCompanion {
    public final KSerializer serializer() {
        return ChatMessageSerializer.INSTANCE;
    }
}
