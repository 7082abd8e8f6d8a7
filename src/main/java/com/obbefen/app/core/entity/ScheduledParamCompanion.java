/*
 * Returns the shared ScheduledParamSerializer instance for scheduled message parameters.
 */
package com.obbefen.app.core.entity;

import kotlinx.serialization.KSerializer;

public final class ScheduledParamCompanion {
    public final KSerializer serializer() {
        return ScheduledParamSerializer.instance;
    }
}
