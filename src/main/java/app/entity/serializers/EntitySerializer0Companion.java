/*
 * Returns the shared CurrencySerializer instance held in its INSTANCE field.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class EntitySerializer0Companion {
    public final KSerializer serializer() {
        return CurrencySerializer.INSTANCE;
    }
}
