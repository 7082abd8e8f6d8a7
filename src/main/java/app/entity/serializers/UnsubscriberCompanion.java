/*
 * Returns the shared UnsubscriberSerializer singleton as the KSerializer for Unsubscriber.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class UnsubscriberCompanion {
    public final KSerializer serializer() {
        return UnsubscriberSerializer.INSTANCE;
    }
}
