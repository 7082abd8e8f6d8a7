/*
 * Feeds each emission of observeCustomTags into the view model through SetTagsSuspendLambda. It is
 * started from the view model's init, and collectLatest cancels a handler still running when a
 * newer emission arrives.
 */
package app.message_input.internal

import app.data.FieldsRepository
import kotlinx.coroutines.flow.collectLatest

internal class TagsCollector(private val fieldsRepository: FieldsRepository,
                             private val viewModel: MessageInputViewModel) {

    suspend fun collect() {
        @Suppress("UNCHECKED_CAST")
        fieldsRepository.observeCustomTags().collectLatest(SetTagsSuspendLambda(viewModel, null) as suspend (Any?) -> Unit)
    }
}
