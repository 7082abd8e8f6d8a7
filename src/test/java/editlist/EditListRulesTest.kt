package editlist

import app.entity.serializers.LoadingResult
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The edit list screen's rule: a list needs a name; a blank one is refused (the save button stays off). */
class EditListRulesTest {
    private fun state(name: String) = EditListUiState(MutableStateFlow(name), LoadingResult<Any>(null), null, null, false, false, false, false)

    @Test
    fun aBlankNameIsRefusedAndANamedListAccepted() {
        assertFalse(state("   ").hasListName())
        assertTrue(state(" Friends ").hasListName())
    }
}
