package app.sender

import app.usecase.loadSenderSettings
import com.obbefen.app.core.entity.SenderItem

/**
 * The sender settings rows as the list loads them (one page for all countries), for
 * SenderPagingSource.
 */
class SenderSettingsLoadCoroutine(
    private val state: androidx.lifecycle.MutableLiveData<com.obbefen.app.core.entity.Result<List<SenderItem>>>?,
    private val useCase: app.usecase.SwitchingSource,
    private val country: String?,
    @Suppress("UNUSED_PARAMETER") completion: kotlin.coroutines.Continuation<*>?,
) : suspend (kotlinx.coroutines.CoroutineScope) -> com.obbefen.app.core.entity.Result<List<SenderItem>> {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) =
        useCase.loadSenderSettings(state, country ?: "")
}
