/*
 * Writes the given token, possibly null, into the authToken field of the view model's uiState.
 */
package app.startup

import com.obbefen.app.core.entity.AuthToken
import kotlinx.coroutines.flow.update

suspend fun applyAuthToken(token: AuthToken?, viewModel: MainViewModel) {
    viewModel.uiState.update { it.copy(authToken = token) }
}
