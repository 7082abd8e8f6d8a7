package app.work

import androidx.work.CoroutineWorker

suspend fun workerResultCoroutine(worker: CoroutineWorker) {
    // Every Throwable, errors included, completes the future exceptionally instead of escaping.
    try {
        val result = worker.doWork()
        worker.future.set(result)
    } catch (e: Throwable) {
        // Any failure of the work is handed to the future
        worker.future.setException(e)
    }
}
