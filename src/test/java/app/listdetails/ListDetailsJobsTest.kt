package app.listdetails

import android.app.Application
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
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 40: the list details view model loads a list from the server and shows its settings. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ListDetailsJobsTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun aListIsLoadedWithItsSettings() {
        val lists = AppServices.getContactListRepository(api.context)
        val vm = ListDetailsViewModel(1, AppServices.getUserRepository(api.context), lists, DeleteListContactsUseCase(lists, 0),
            SendMessageUseCase(lists), CoroutineContextHolder(lists, 0), ResubscribeUseCase(AppServices.getContactRepository(api.context), 0),
            CoroutineContextHolder(lists, 1))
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
}
