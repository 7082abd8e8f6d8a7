/*
 * A Result wrapping a value with a null error, passing 2 to Result's constructor.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Result;

public final class SuccessResult<T> extends Result<T> {
    public SuccessResult(T obj) {
        super(obj, null, 2, null);
    }
}
