/*
 * Hands out the shared RecipientDataSerializer singleton for recipient data.
 */
package com.obbefen.app.core.entity;

import kotlinx.serialization.KSerializer;

public final class RecipientDataCompanion {
    public final KSerializer serializer() {
        return RecipientDataSerializer.instance;
    }
}
