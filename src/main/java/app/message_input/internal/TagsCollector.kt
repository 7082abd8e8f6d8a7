package app.message_input.internal

import app.data.FieldsRepository
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

internal class TagsCollector(private val fieldsRepository: FieldsRepository,
                             private val viewModel: MessageInputViewModel) {

    suspend fun collect() {
        // Each new tag set cancels any unfinished handling of the previous one.
        fieldsRepository.observeCustomTags().collectLatest { value ->
            viewModel.mutableState.update { it.copy(tags = value) }
        }
    }
}
