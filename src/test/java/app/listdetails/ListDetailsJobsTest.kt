/*
 * Builds ListDetailsViewModel from repositories that AppServices wires to the fake server and
 * waits on the main looper until its state holds the loaded list. The tests then drive its share,
 * add-contacts and delete actions and check the server's recorded state. Loading starts without
 * any call from the test, so every test polls uiState before acting. The action lambdas run inside
 * runBlocking and are checked once they return, against api.server.state.
 */
package app.listdetails

import android.os.Looper
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.contacts.ResubscribeUseCase
import app.contacts2.DeleteListContactsUseCase
import app.coroutines.CoroutineContextHolder
import app.entity.serializers.SuccessResult
import app.work.store.SendMessageUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The list details view model loads a list from the server and shows its settings. */
@RunWith(RobolectricTestRunner::class)
class ListDetailsJobsTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun aListIsLoadedWithItsSettings() {
        val lists = AppServices.getContactListRepository(api.context)
        // List id 1 is the first argument; the assertions below expect that seeded list to be
        // named Customers and to have two members.
        val vm = ListDetailsViewModel(1, AppServices.getUserRepository(api.context), lists, DeleteListContactsUseCase(lists, 0),
            SendMessageUseCase(lists), CoroutineContextHolder(lists, 0), ResubscribeUseCase(AppServices.getContactRepository(api.context), 0),
            CoroutineContextHolder(lists, 1))
        // Polls for up to ten seconds: each pass idles the Robolectric main looper so posted work
        // runs, then sleeps 20 ms, about 500 passes at most. The loop ends once loadListResult is
        // a SuccessResult and list is set, or on timeout, after which the assertions report the
        // state as it stands.
        val until = System.currentTimeMillis() + 10_000
        while (((vm.uiState.value as ListDetailsState).loadListResult !is SuccessResult<*> || (vm.uiState.value as ListDetailsState).list == null)
            && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val state = vm.uiState.value as ListDetailsState
        assertEquals("Customers", state.listName)
        assertEquals(2, state.membersCount)
        assertFalse(state.shared)
        assertFalse(state.isLoading)
    }

    private fun loadedList(): ListDetailsViewModel {
        val lists = AppServices.getContactListRepository(api.context)
        val vm = ListDetailsViewModel(1, AppServices.getUserRepository(api.context), lists, DeleteListContactsUseCase(lists, 0),
            SendMessageUseCase(lists), CoroutineContextHolder(lists, 0), ResubscribeUseCase(AppServices.getContactRepository(api.context), 0),
            CoroutineContextHolder(lists, 1))
        val until = System.currentTimeMillis() + 10_000
        // Waits only for list to be set, not for the load result; the action tests below need just
        // the loaded list.
        while ((vm.uiState.value as ListDetailsState).list == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return vm
    }

    /** The share dialog's answer shares the list on the server; the second answer makes it private again. */
    @Test
    fun aListIsSharedAndMadePrivate() {
        val vm = loadedList()
        // The first call sets the server's shared flag; the view model's own shared flag is
        // awaited before the second call, which turns the server flag off again.
        runBlocking { RenameListLambda(vm, null).invoke(this) }
        assertTrue(api.server.state.lists[1]!!.get("shared").asBoolean)
        val until = System.currentTimeMillis() + 10_000
        while (!(vm.uiState.value as ListDetailsState).shared && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        runBlocking { RenameListLambda(vm, null).invoke(this) }
        assertFalse(api.server.state.lists[1]!!.get("shared").asBoolean)
        assertEquals("Customers", api.server.state.lists[1]!!.get("name").asString)
    }

    /** Contacts picked on the selector join the list; deleting the list removes it on the server. */
    @Test
    fun contactsAreAddedAndTheListDeleted() {
        val vm = loadedList()
        // Ids 2 and 4 join a list whose two members are, by the expected set, 1 and 3, so the
        // server then holds 1 to 4.
        runBlocking { SaveSelectedContactsLambda(vm, null, intArrayOf(2, 4), null).invoke(this) }
        assertEquals(setOf(1, 2, 3, 4), api.server.state.members[1])
        runBlocking { DeleteCurrentListLambda(vm, null).invoke(this) }
        // deleteResult is read right after the blocking call returns, so the deletion has to
        // complete inside the lambda.
        assertTrue((vm.uiState.value as ListDetailsState).deleteResult is SuccessResult<*>)
        assertFalse(api.server.state.lists.containsKey(1))
    }
}
