/*
 * Returns the single shared CoreMessageSerializer used for CoreMessage values.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class CoreMessageCompanion {
    public final KSerializer serializer() {
        return CoreMessageSerializer.INSTANCE;
    }
}
