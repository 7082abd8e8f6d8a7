package app.contacts.details

import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import kotlinx.coroutines.flow.update

/** Fetches the contact from the server (which stores it) and keeps the result. */
internal suspend fun contactDetailsSaveCollector(viewModel: ContactDetailsViewModel) {
    val r = try {
        SuccessResult(viewModel.contactRepo.getContact(viewModel.contactId))
    } catch (e: kotlinx.coroutines.CancellationException) {
        // A reload cancelled by a newer one (reload) has not failed: the newer one stores its result.
        throw e
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
    viewModel.stateFlow.update {
        ContactDetailsViewModel.withLoading(ContactDetailsViewModel.withResult(it, ContactDetailsViewModel.LOAD_RESULT, r), false)
    }
}
