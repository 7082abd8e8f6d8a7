/*
 * Returns the shared RemoteChatMessageSerializer singleton as this type's KSerializer.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class RemoteChatMessageCompanion {
    public final KSerializer serializer() {
        return RemoteChatMessageSerializer.INSTANCE;
    }
}
