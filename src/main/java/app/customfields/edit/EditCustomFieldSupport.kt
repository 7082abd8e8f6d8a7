package app.customfields.edit

import app.location.lookup.LocationResourceFetcher
import app.work.store.DeleteSchedulesUseCase
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/** The editor's state as its load and save blocks write it. */
internal val EditCustomFieldViewModel._uiState: MutableStateFlow<EditTagUiState>
    get() = mutableUiState

/** A copy with the loading flag and/or the save result replaced; the name flow is shared. */
internal fun EditTagUiState.copy(loading: Boolean = isLoading, result: Result<*> = saveResult): EditTagUiState =
    EditTagUiState(tagName, result, loading)

/**
 * The save use case (EditCustomFieldViewModel.saveCustomFieldUseCase, on the fields repository):
 * updates the field when it has an id, else creates it (LocationResourceFetcher), on the use case's
 * dispatcher.
 */
internal suspend operator fun DeleteSchedulesUseCase.invoke(fieldId: Int?, name: String): Result<*> =
    withContext(dispatcher) { LocationResourceFetcher(fieldId, this@invoke, name).fetch() as Result<*> }

/** The save result of the state (the values collector follows it). */
internal val EditTagUiState.result: Result<*> get() = saveResult
