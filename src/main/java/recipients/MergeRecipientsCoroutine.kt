/*
 * Builds one recipient list from typed numbers, looked-up contacts and contact lists, and reports
 * loading and then the outcome to optional live data. Either lookup is skipped when its id list is
 * empty. Any exception during the lookups or the merge becomes an error result, which is posted
 * and returned just like a success.
 */
package recipients

import androidx.lifecycle.MutableLiveData
import com.obbefen.app.core.entity.Result
import com.obbefen.app.messages.recipients.MessageRecipient
import app.work.store.GetMessageRecipientsUseCase as RecipientsRepository
import app.entity.serializers.ErrorResult
import app.entity.serializers.LoadingResult
import app.entity.serializers.SuccessResult

suspend fun mergeRecipients(
    liveData: MutableLiveData<Result<List<MessageRecipient>>>?,
    contactIds: List<Int>,
    repository: RecipientsRepository,
    listIds: List<Int>,
    recipients: List<String>
): Result<List<MessageRecipient>> {
    // postValue is used because it works from any thread, and load runs this on the use case's
    // dispatcher.
    liveData?.postValue(LoadingResult(null))
    val result: Result<List<MessageRecipient>> = try {
        val contactRepo = repository.contactRepository
        val contacts = if (contactIds.isNotEmpty()) {
            contactRepo.queryContacts(contactIds.toIntArray()).resources
        } else {
            emptyList()
        }

        val lists = if (listIds.isNotEmpty()) {
            repository.contactListRepository.fetchContacts(listIds.toIntArray()).resources
        } else {
            emptyList()
        }

        // Each merged recipient gets its index in the merged list
        val merged = repository.merge(recipients, contacts, lists).mapIndexed { i, mr ->
            mr.copy(i)
        }

        SuccessResult(merged)
    } catch (e: Exception) {
        // The error result carries no partial data, only the exception.
        ErrorResult(null, e)
    }
    liveData?.postValue(result)
    return result
}
