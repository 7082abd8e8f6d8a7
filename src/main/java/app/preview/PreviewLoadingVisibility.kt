/*
 * Emits VISIBLE while the preview result is still loading and GONE for any other result, so a
 * progress view can follow the request.
 */
package app.preview

import android.view.View
import androidx.lifecycle.LiveDataScope
import app.entity.serializers.LoadingResult
import com.obbefen.app.core.entity.Result

class PreviewLoadingVisibility(private val result: Result<*>, completion: Any?) : suspend (LiveDataScope<Int>) -> Unit {

    override suspend operator fun invoke(collector: LiveDataScope<Int>) {
        collector.emit(if (result is LoadingResult) View.VISIBLE else View.GONE)
    }
}
