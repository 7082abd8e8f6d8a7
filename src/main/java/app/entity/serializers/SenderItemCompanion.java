/*
 * Returns the single shared SenderItemSerializer used for SenderItem values.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class SenderItemCompanion {
    public final KSerializer serializer() {
        return SenderItemSerializer.INSTANCE;
    }
}
