/*
 * Returns the shared MessageDraftSerializer singleton as MessageDraft's serializer.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class MessageDraftCompanion {
    public final KSerializer serializer() {
        return MessageDraftSerializer.INSTANCE;
    }
}
