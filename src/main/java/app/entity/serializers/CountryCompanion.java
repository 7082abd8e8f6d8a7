/*
 * Exposes the single CountrySerializer instance through its serializer method.
 */
package app.entity.serializers;

import te.b_2;

public final class CountryCompanion {
    public final b_2 serializer() {
        return CountrySerializer.INSTANCE;
    }
}
