/*
 * A Result holding a value and an error; checkNotNullParameter checks the error argument.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Result;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorResult<T> extends Result<T> {
    public ErrorResult(T obj, Throwable th) {
        super(obj, th, null);
        Intrinsics.checkNotNullParameter(th, "error");
    }
}
