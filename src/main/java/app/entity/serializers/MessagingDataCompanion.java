/*
 * Exposes the single MessagingDataSerializer instance through its serializer method.
 */
package app.entity.serializers;

import te.b_2;

public final class MessagingDataCompanion {
    public final b_2 serializer() {
        return MessagingDataSerializer.INSTANCE;
    }
}
