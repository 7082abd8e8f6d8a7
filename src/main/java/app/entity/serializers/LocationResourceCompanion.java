/*
 * Hands callers the one shared LocationResourceSerializer instance as a KSerializer.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class LocationResourceCompanion {
    public final KSerializer serializer() {
        return LocationResourceSerializer.INSTANCE;
    }
}
