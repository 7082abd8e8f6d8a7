/*
 * Returns the single shared SenderSettingsSerializer used for SenderSettings values.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class SenderSettingsCompanion {
    public final KSerializer serializer() {
        return SenderSettingsSerializer.INSTANCE;
    }
}
