package sender

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import app.auth2.AppServices
import app.dispatch5.SenderSourceArgs
import app.sender.SenderAdapter
import app.sender.SenderViewModel
import app.usecase.SwitchingSource
import com.obbefen.app.settings.sender.SenderFragment
import obbefen.com.textmagicmessenger.R

/**
 * The sender list's lazy parts (SenderFragment): kind 0 builds the adapter (a country row opens
 * its sender source picker), kind 1 is the pages-updated listener (the dividers follow the new
 * rows), kind 2 builds the view model.
 */
class SenderLambda(private val fragment: SenderFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> SenderAdapter { item ->
            fragment.findNavController().navigate(R.id.to_sender_source, SenderSourceArgs(item).toBundle())
        }
        1 -> fragment.binding?.recyclerView?.invalidateItemDecorations()
        else -> ViewModelProvider(fragment, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                SenderViewModel(SwitchingSource(AppServices.getUserRepository(fragment.requireContext()), 0)) as T
        })[SenderViewModel::class.java]
    }
}
