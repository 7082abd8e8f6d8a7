/*
 * Returns the single shared ContactNoteSerializer used for ContactNote values.
 */
package app.entity.serializers;

import kotlinx.serialization.KSerializer;

public final class ContactNoteCompanion {
    public final KSerializer serializer() {
        return ContactNoteSerializer.INSTANCE;
    }
}
