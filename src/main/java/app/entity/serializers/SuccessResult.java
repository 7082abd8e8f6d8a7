package app.entity.serializers;

import com.obbefen.app.core.entity.Result;

public final class SuccessResult extends Result {
    public SuccessResult(Object obj) {
        super(obj, null, 2, null);
    }
}
