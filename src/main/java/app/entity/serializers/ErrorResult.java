package app.entity.serializers;

import com.obbefen.app.core.entity.Result;
import app.notifications.i_2;

public final class ErrorResult extends Result {
    public ErrorResult(Object obj, Throwable th) {
        super(obj, th, null);
        i_2.o("error", th);
    }
}
