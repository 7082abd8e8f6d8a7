/*
 * Emits one visibility value for a preview result to the LiveData that runs this block.
 */
package app.preview

import android.view.View
import androidx.lifecycle.LiveDataScope
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.MessagePreview
import com.obbefen.app.core.entity.Result

class MessagePreviewVisibility(private val result: Result<*>, completion: Any?) : suspend (LiveDataScope<Int>) -> Unit {

    override suspend operator fun invoke(collector: LiveDataScope<Int>) {
        // Visible only when the preview consists of more than one message
        val visible = result is SuccessResult &&
                (((result as SuccessResult<*>).data as MessagePreview?)?.messages?.size ?: 0) > 1
        // Null data or a null message list counts as zero messages and gives GONE, as do loading
        // and error results. Two messages give VISIBLE.
        collector.emit(if (visible) View.VISIBLE else View.GONE)
    }
}
