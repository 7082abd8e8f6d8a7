package app.usecase

import dispatch.ScopedDispatcher
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import kotlinx.coroutines.flow.first
import com.obbefen.app.core.entity.Contact

// The locally stored contact is read first so it can be returned together with the error if the remote fetch fails.
suspend fun ScopedDispatcher.fetchContact(contactId: Int): Any = run {
    val repository = scope
    // This read is outside the try, so if it throws, the exception escapes and no ErrorResult is
    // produced.
    val localContact = repository.observeContact(contactId).first()
    try {
        val contact = repository.getContact(contactId)
        SuccessResult(contact)
    } catch (e: Exception) {
        ErrorResult<Contact>(localContact, e)
    }
}
