/*
 * Exposes the single SenderSettingsRespSerializer instance through its serializer method.
 */
package app.entity.serializers;

import te.b_2;

public final class SenderSettingsRespCompanion {
    public final b_2 serializer() {
        return SenderSettingsRespSerializer.INSTANCE;
    }
}
