/*
 * Fetches the messaging statistics and publishes them into the owner's UI state. It can be started
 * either as a suspend function type taking a scope or through its own no-argument invoke. The
 * loading flag is cleared before the result is checked. On success the sent, received and contact
 * counts are copied in. On error the error is posted first, and the failed flag is set after a
 * short pause.
 */
package app.mydata

import com.obbefen.app.core.entity.MessagingData
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import app.entity.serializers.ErrorResult
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

class SyncResultCoroutine(
    private val owner: MyDataViewModel,
) : suspend (CoroutineScope) -> Unit {
    /** As MyDataViewModel.resetState launches it. */
    constructor(owner: MyDataViewModel, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?) : this(owner)

    /**
     * The scope is ignored here, and the work runs in whatever coroutine calls this.
     */
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val result = owner.getMessagingDataUseCase()
        //show my data
        owner.mutableUiState.update { it.copy(isLoading = false) }
        if(result.isSuccess()) {
            // A successful result has to carry MessagingData, because a null would throw at this
            // line.
            val syncResult = result.getData<MessagingData>()!!
            owner.mutableUiState.update {
                // Missing counts become zero, so sent null and received 3 shows 0 and 3.
                it.copy(
                    smsSentInt = syncResult.sent ?: 0,
                    smsReceivedInt = syncResult.received ?: 0,
                    contactsInt = syncResult.contacts ?: 0,
                )
            }
        }
        if(result.isError()) {
            owner.postError(result as ErrorResult)
            // The 500 ms pause means isLoadingFailed turns true half a second after the error is
            // posted, not at the same moment.
            delay(500)
            owner.mutableUiState.update { it.copy(
                isLoadingFailed = true
            )
            }
        }
    }
}
