/*
 * Gives callers the single ScheduledTextParamSerializer instance for text parameter data.
 */
package com.obbefen.app.core.entity;

import kotlinx.serialization.KSerializer;

public final class ScheduledTextParamCompanion {
    public final KSerializer serializer() {
        return ScheduledTextParamSerializer.instance;
    }
}
