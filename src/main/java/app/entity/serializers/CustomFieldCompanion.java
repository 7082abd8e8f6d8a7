/*
 * Returns the shared CustomFieldSerializer instance for CustomField values.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class CustomFieldCompanion {
    public final KSerializer serializer() {
        return CustomFieldSerializer.INSTANCE;
    }
}
