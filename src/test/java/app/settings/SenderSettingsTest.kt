package app.settings

import androidx.paging.PagingSource
import app.auth2.ApiServerRule
import app.auth2.AppServices
import app.dispatch5.SenderSourceViewModel
import app.sender.SenderPagingSource
import app.usecase.SwitchingSource
import com.obbefen.app.core.entity.SenderItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 56: the sender settings list and choosing another sender number for a country. */
@RunWith(RobolectricTestRunner::class)
class SenderSettingsTest {
    @get:Rule
    val api = ApiServerRule()

    @Test
    fun aCountryGetsAnotherSenderNumber() = runBlocking {
        val users = AppServices.getUserRepository(api.context)
        val page = SenderPagingSource(SwitchingSource(users, 0)).load(PagingSource.LoadParams.Refresh(null, 20, false))
            as PagingSource.LoadResult.Page<Int, SenderItem>
        val us = page.data.first { it.countryCode == "US" && !it.isGroup }
        assertEquals("+15550100000", us.phoneNumber)

        val viewModel = SenderSourceViewModel(us, users)
        viewModel.select(us.copy(phoneNumber = "+15550100001"))
        viewModel.saveSenderSettingsJob(viewModel)

        assertEquals("+15550100001", api.server.state.senderSettings.getAsJsonObject("user").get("US").asString)
        assertTrue(viewModel.state.flow.value.isSaved)
    }
}
