package app.templates2

import com.obbefen.app.templates.details.TemplateDetailsUiState
import kotlinx.coroutines.flow.MutableStateFlow

/** The details screen's state as TemplateDeleter writes it (TemplateDetailsViewModel.mutableUiState). */
@Suppress("UNCHECKED_CAST")
internal val TemplateDetailsViewModel.detailsState: MutableStateFlow<TemplateDetailsUiState>
    get() = mutableUiState as MutableStateFlow<TemplateDetailsUiState>
