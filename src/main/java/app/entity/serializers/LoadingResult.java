/*
 * A Result wrapping a value with no error, built the same way SuccessResult builds one.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Result;

public final class LoadingResult<T> extends Result<T> {
    public LoadingResult(T obj) {
        super(obj, null, 2, null);
    }
}
