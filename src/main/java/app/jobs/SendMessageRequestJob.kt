package app.jobs

import app.data.MessageRepository
import app.work.store.SendMessageUseCase
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.SendMessage

/** The composer's send request: the message goes through the use case's repository (MessageApi.sendMessage). */
class SendMessageRequestJob(private val completion: Any?, private val useCase: SendMessageUseCase, private val message: SendMessage) {
    suspend operator fun invoke(): Result<*> = (useCase.repository as MessageRepository).sendMessage(message, null)
}
