package app.contacts.details

import app.entity.serializers.ErrorResult
import com.obbefen.app.core.entity.Contact
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Saves the contact with the lists picked for it, then reloads it. */
class ContactDetailsGroupCollector(
    private val viewModel: ContactDetailsViewModel,
    private val contact: Contact,
    private val lists: List<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val r = viewModel.updateContactUseCase.updateContact(lists, contact)
        // Reloads regardless of the result, then hides progress before reporting any error.
        viewModel.reload(true)
        viewModel.setLoading(false)
        if (r.isError) {
            viewModel.postError(r as ErrorResult)
        }
    }
}
