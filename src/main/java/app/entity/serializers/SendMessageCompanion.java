/*
 * Returns the shared SendMessageSerializer singleton as SendMessage's serializer.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class SendMessageCompanion {
    public final KSerializer serializer() {
        return SendMessageSerializer.INSTANCE;
    }
}
