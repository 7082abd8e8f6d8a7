package app.work.store

import app.data.MessageRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Sends a composed message through the message repository, on [dispatcher] (IO by default). */
class SendMessageUseCase(val repository: MessageRepository, val dispatcher: CoroutineDispatcher = Dispatchers.IO)
