/*
 * Requests a message preview from the API and emits its progress into a LiveData. A loading result
 * comes first, then either a success wrapping the API's answer or an error wrapping the exception.
 */
package app.preview

import androidx.lifecycle.LiveDataScope
import app.entity.serializers.ErrorResult
import app.entity.serializers.LoadingResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.SendMessage
import com.obbefen.app.core.util.AppUtils

class SendMessageUseCase(
        private val repository: MessagePreviewViewModel,
        private val message: SendMessage,
        completion: Any?
) : suspend (LiveDataScope<Result<*>>) -> Unit {

    override suspend operator fun invoke(collector: LiveDataScope<Result<*>>) {
        // Emitted before the call so observers can show progress while the request is pending.
        collector.emit(LoadingResult(null))
        try {
            // Absent contacts, lists and phones are sent as formatted empty lists instead of null.
            val result = repository.messagesRepo.messageApi.previewMessage(
                    message.text,
                    message.templateId,
                    AppUtils.formatList(message.contacts.orEmpty()),
                    AppUtils.formatList(message.lists.orEmpty()),
                    AppUtils.formatListCopy(message.phones.orEmpty())
            )
            collector.emit(SuccessResult(result))
        } catch (e: Exception) {
            collector.emit(ErrorResult(null, e))
        }
    }
}
