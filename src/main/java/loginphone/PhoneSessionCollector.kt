/*
 * Collects formState into a StateCollector built with selector 9 and the view model.
 */
package loginphone

import androidx.databinding.StateCollector

suspend fun collectSession(viewModel: LoginPhoneViewModel) {
    viewModel.formState.collect(
        StateCollector(
            9,
            viewModel
        )
    )
}
