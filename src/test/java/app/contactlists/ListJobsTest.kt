@file:OptIn(androidx.paging.ExperimentalPagingApi::class)

package app.contactlists

import androidx.paging.LoadType
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.coroutines.CoroutineContextHolder
import com.obbefen.app.core.entity.ContactList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 39: the lists tab's data side (browse, search, delete) against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class ListJobsTest {
    @get:Rule
    val api = ApiServerRule()

    private fun viewModel(): ContactListsViewModel {
        val lists = AppServices.getContactListRepository(api.context)
        return ContactListsViewModel(AppServices.getUserRepository(api.context), lists, CoroutineContextHolder(lists, 0), false, false)
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun page(source: Any) = (source as PagingSource<Int, ContactList>)
        .load(PagingSource.LoadParams.Refresh(null, 30, false)) as PagingSource.LoadResult.Page<Int, ContactList>

    @Test
    fun listsSyncIntoTheTableAndSearchFindsOne() = runBlocking {
        val vm = viewModel()
        val state = PagingState<Int, ContactList>(emptyList(), null, PagingConfig(30), 0)
        val result = vm.contactListSource.load(LoadType.REFRESH, state)
        assertEquals(true, (result as RemoteMediator.MediatorResult.Success).endOfPaginationReached)
        assertEquals(listOf("Customers", "Friends"), page(ContactListPagingSourceFactory(vm, 0).invoke()!!).data.map { it.name })

        vm.setQuery("Fri")
        assertEquals(listOf("Friends"), page(ContactListPagingSourceFactory(vm, 1).invoke()!!).data.map { it.name })
    }

    @Test
    fun aDeletedListLeavesTheServer() = runBlocking {
        var done = false
        // The lists page sets onSelectAll when it binds the view model; here nothing listens.
        val vm = viewModel().apply { onSelectAll = { _: Any? -> } }
        deleteLists(vm, intArrayOf(2), { done = true })
        assertEquals(true, done)
        assertFalse(api.server.state.lists.containsKey(2))
    }
}
