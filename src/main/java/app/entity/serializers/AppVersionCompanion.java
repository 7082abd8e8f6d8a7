/*
 * Exposes the single AppVersionSerializer instance through its serializer method.
 */
package app.entity.serializers;

import te.b_2;

public final class AppVersionCompanion {
    public final b_2 serializer() {
        return AppVersionSerializer.INSTANCE;
    }
}
