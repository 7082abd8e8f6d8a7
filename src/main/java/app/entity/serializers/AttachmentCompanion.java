/*
 * Returns the shared AttachmentSerializer instance for Attachment values.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class AttachmentCompanion {
    public final KSerializer serializer() {
        return AttachmentSerializer.INSTANCE;
    }
}
