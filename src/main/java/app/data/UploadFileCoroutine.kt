/*
 * Uploads a file as a multipart part and sends one final result to the flow's producer scope. The
 * holder, shared with the poll loop, holds the loading state and is set last to stop that loop.
 */
package app.data

import app.auth2.UploadRequestBody
import app.callbacks.SwitchCallback
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.UploadFile
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import okhttp3.MultipartBody

internal suspend fun uploadFileCoroutine(
    file: UploadFile,
    repository: MessageRepository,
    holder: Ref.ObjectRef<Result<*>>,
    scope: ProducerScope<Result<*>>
) {
  val requestBody = UploadRequestBody(file, SwitchCallback(19, holder))
  val part = MultipartBody.Part.createFormData("file", file.file.name, requestBody)
  val result: Result<*> = try {
    val attachment = repository.messageApi.uploadAttachment(part)
    SuccessResult(attachment)
  } catch (ex: Exception) {
    ex.printStackTrace()
    ErrorResult(null, ex)
  }

  delay(50L)
  val currentResult = holder.element
  // If the holder now holds an ErrorResult (SwitchCallback shares it), that error is sent instead
  // of the request's own result.
  if (currentResult is ErrorResult) {
    scope.send(ErrorResult(null, currentResult.error!!))
  } else {
    scope.send(result)
  }
  // Ends the poll loop, which stops at the first value that is not loading.
  holder.element = result
}
