/*
 * A Result whose constructor passes nulls and the number 3 to Result.
 */
package app.entity.serializers;

import com.obbefen.app.core.entity.Result;

public final class FileUploadInfo<T> extends Result<T> {
    public FileUploadInfo() {
        super(null, null, 3, null);
    }
}
