package app.data

import app.entity.serializers.LoadingResult
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.UploadFile
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Uploads the file as a message attachment: the flow gives the request's result (the attachment or the error), while the
 * sink gets the bytes sent so far every 50 ms until the upload ends.
 */
fun MessageRepository.uploadFile(sink: (Result<*>) -> Unit, upload: UploadFile): Flow<Result<*>> =
    channelFlow { uploadCoroutine(sink, upload, this@uploadFile, this) }

internal suspend fun uploadCoroutine(
    sink: (Result<*>) -> Unit,
    upload: UploadFile,
    repository: MessageRepository,
    scope: ProducerScope<Result<*>>
) {
  val holder = Ref.ObjectRef<Result<*>>()
  // Starts in the loading state so the poll loop does not exit at once.
  holder.element = LoadingResult(0L)
  // Returns only after both children finish.
  coroutineScope {
    launch { pollLoop(holder, sink) }
    launch { uploadFileCoroutine(upload, repository, holder, scope) }
  }
}
