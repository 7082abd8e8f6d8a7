/*
 * serializer() always returns the single MessageItemSerializer.INSTANCE, created in that class's
 * static block.
 */
package com.obbefen.app.core.entity;

import te.b_2;

public final class MessageItemCompanion {
    public final b_2 serializer() {
        return MessageItemSerializer.INSTANCE;
    }
}
