/*
 * Applies each stored user as it changes, and collectLatest cancels an unfinished apply when a
 * newer user arrives.
 */
package app.startup

import kotlinx.coroutines.flow.collectLatest

suspend fun observeAuthUser(viewModel: MainViewModel) {
    (viewModel.authRepo.storage.observeUser()).collectLatest { user ->
        applyAuthUser(user, viewModel)
    }
}
