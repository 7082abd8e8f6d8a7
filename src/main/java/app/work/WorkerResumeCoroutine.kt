package app.work

import androidx.work.CoroutineWorker

suspend fun workerResumeCoroutine(future: JobFuture, worker: CoroutineWorker) {
    // The worker supplies no foreground info of its own
    val foregroundInfo: Any = throw IllegalStateException("Not implemented")
    future.underlying.set(foregroundInfo)
}
