/*
 * Builds a new PagingDataSerializer with variant 0, the PagingDataResp layout, around the given
 * element serializer.
 */
package app.entity.serializers;

import checks.NullChecks;
import kotlinx.serialization.KSerializer;

public final class PagingDataCompanion {
    public final <T0> KSerializer serializer(KSerializer typeSer0) {
        NullChecks.checkParameter("typeSerial0", typeSer0);
        return new PagingDataSerializer(typeSer0, 0);
    }
}
