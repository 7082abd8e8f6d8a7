/*
 * Hands out the shared ScheduledMessageSerializer instance whenever its serializer method is
 * called.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.ScheduledMessageSerializer;
import kotlinx.serialization.KSerializer;

public final class CompanionSerializerAccessor {
    public final KSerializer serializer() {
        return ScheduledMessageSerializer.INSTANCE;
    }
}
