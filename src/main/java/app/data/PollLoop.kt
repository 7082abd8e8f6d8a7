package app.data

import app.entity.serializers.LoadingResult
import com.obbefen.app.core.entity.Result
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

// Passes the loading state to the sink every 50 ms until it changes.
internal suspend fun pollLoop(holder: Ref.ObjectRef<Result<*>>, sink: (Result<*>) -> Unit) {
  while (true) {
    val result = holder.element
    // Exits on the first non-loading value, which never reaches the sink.
    if (result !is LoadingResult) break
    sink(result)
    delay(50)
  }
}
