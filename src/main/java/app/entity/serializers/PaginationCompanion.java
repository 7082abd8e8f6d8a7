/*
 * Returns the shared PaginationSerializer instance held in its INSTANCE field.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class PaginationCompanion {
    public final KSerializer serializer() {
        return PaginationSerializer.INSTANCE;
    }
}
