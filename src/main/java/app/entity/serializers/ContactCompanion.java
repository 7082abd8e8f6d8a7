/*
 * Returns the shared ContactSerializer singleton as the serializer for Contact.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class ContactCompanion {
    public final KSerializer serializer() {
        return ContactSerializer.INSTANCE;
    }
}
