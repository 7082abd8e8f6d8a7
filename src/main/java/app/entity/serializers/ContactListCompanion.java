/*
 * Returns the single shared ContactListSerializer used to encode and decode ContactList values.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class ContactListCompanion {
    public final KSerializer serializer() {
        return ContactListSerializer.INSTANCE;
    }
}
