/*
 * Runs EditListViewModel against the in-process server from ApiServerRule. The model is built for
 * id -1 with two coroutine contexts over the list repository. The test waits until the state
 * offers an empty name, sets a name and saves. It then polls until the save result is a success
 * and the server's state holds a list with that name.
 */
package editlist

import android.os.Looper
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.coroutines.CoroutineContextHolder
import app.entity.serializers.SuccessResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The edit list screen's view model creates a list on the server. */
@RunWith(RobolectricTestRunner::class)
class EditListJobsTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun aNewListIsCreated() {
        val lists = AppServices.getContactListRepository(api.context)
        val vm = EditListViewModel(-1, lists, CoroutineContextHolder(lists, 0), CoroutineContextHolder(lists, 1))
        idleUntil { (vm.state.value as EditListUiState).listName.value == "" }
        (vm.state.value as EditListUiState).listName.value = "Family"
        vm.saveList()
        idleUntil { (vm.state.value as EditListUiState).saveResult is SuccessResult<*> }
        assertTrue(api.server.state.lists.values.any { it.get("name").asString == "Family" })
        assertEquals(false, (vm.state.value as EditListUiState).isLoading)
    }

    /**
     * Polls for up to ten seconds, idling the main looper and sleeping 20 ms between checks. On
     * timeout it returns without failing, so the assertions that follow report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
