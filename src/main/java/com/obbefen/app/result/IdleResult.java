package com.obbefen.app.result;

import com.obbefen.app.core.entity.Result;

/** A state with nothing started yet: neither data nor error. */
public final class IdleResult<T> extends Result<T> {
    public IdleResult() {
        super(null, null, 3, null);
    }
}
