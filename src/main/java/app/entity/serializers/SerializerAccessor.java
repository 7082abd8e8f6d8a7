/*
 * Returns the shared TemplateSerializer instance to callers that need a KSerializer.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class SerializerAccessor {
    public final KSerializer serializer() {
        return TemplateSerializer.INSTANCE;
    }
}
