package listeners

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.viewModelScope
import app.auth2.AppServices
import app.auth2.SelectionMode
import com.obbefen.app.contacts_lists.ContactsPagerFragment
import com.obbefen.app.core.entity.Contact
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer

/**
 * Fragment results of a screen; kind 23 is the contacts pager's "SelectListsFragment" result: the
 * contacts selected on the pager's contacts page are added to the picked lists (their ids as JSON
 * under "extra_data"), then select mode ends.
 */
class ResultHandler(private val kind: Int, private val owner: Any) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (kind != 23 || requestKey != "SelectListsFragment") return
        val fragment = owner as ContactsPagerFragment
        val picked = AppServices.getSettings().decodeFromString(ListSerializer(Int.serializer()), result.getString("extra_data")!!)
        val contacts = fragment.contactsDelegate
        val selected: List<Contact> = (contacts.itemMap.values as Collection<*>).filterIsInstance<Contact>()
        fragment.setSelectMode(SelectionMode.OFF)
        contacts.viewModelScope.launch {
            for (contact in selected) {
                contacts.blockContactUseCase.updateContact((contact.lists.map { it.id } + picked).distinct(), contact)
            }
        }
    }
}
