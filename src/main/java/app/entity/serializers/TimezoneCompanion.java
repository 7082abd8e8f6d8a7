/*
 * Returns the shared TimezoneSerializer singleton as this type's KSerializer.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class TimezoneCompanion {
    public final KSerializer serializer() {
        return TimezoneSerializer.INSTANCE;
    }
}
