/*
 * Loads chats one at a time in list order, each on the load use case's dispatcher; each load
 * finishes before the next starts.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class ForEachChatIdJob(val chatIds: List<Int>, val chatViewModel: ChatsViewModel): suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        chatIds.forEach { id ->
            val useCase = chatViewModel.loadChatUseCase
            withContext(useCase.dispatcher) {
                useCase.invoke(id)
            }
        }
    }
}
