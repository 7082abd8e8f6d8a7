package app.contacts.select

import app.recipients.AppContainer
import com.obbefen.app.contacts_lists.contacts.select.SelectContactsFragment
import com.obbefen.app.core.socket.SocketService
import kotlinx.coroutines.flow.map

internal suspend fun selectContactsSocketSyncTask(fragment: SelectContactsFragment) {
    // SocketService.isRunning is read only when socketStatus emits, so a change in running alone
    // triggers nothing.
    AppContainer.getInstance().socketStatus.map { status -> SocketService.isRunning to status }.collect { (running, status) ->
        fragment.vm.onSocketStateChanged(running, status)
    }
}
