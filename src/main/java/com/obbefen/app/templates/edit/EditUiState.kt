/*
 * Holds the state of one template's edit screen. Name and content are MutableStateFlow objects
 * behind aliased names, and copy() is shallow, so every copy shares the same flows.
 */
package com.obbefen.app.templates.edit

import androidx.annotation.Keep
import com.obbefen.app.core.entity.Result
import com.obbefen.app.core.entity.Template
import com.obbefen.app.result.IdleResult
import kotlinx.coroutines.flow.MutableStateFlow as ObservableValue
import kotlinx.coroutines.flow.MutableStateFlow as observableOf

@Keep
data class EditUiState(
    val id: Int,
    val name: ObservableValue<String> = observableOf(""),
    val content: ObservableValue<String> = observableOf(""),
    val charactersCount: CharSequence = "",
    val saveResult: Result<Template> = IdleResult(),
    val isFormValid: Boolean = false,
    val showProgressBar: Boolean = false
) {
    /**
     * An empty companion lets extension functions be declared on EditUiState.Companion.
     */
    companion object
}
