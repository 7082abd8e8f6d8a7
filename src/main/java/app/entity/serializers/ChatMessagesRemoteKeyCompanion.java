/*
 * Returns the shared ChatMessagesRemoteKeySerializer singleton as the KSerializer for
 * ChatMessagesRemoteKey.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class ChatMessagesRemoteKeyCompanion {
    public final KSerializer serializer() {
        return ChatMessagesRemoteKeySerializer.INSTANCE;
    }
}
