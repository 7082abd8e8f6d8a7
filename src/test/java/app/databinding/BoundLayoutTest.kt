/*
 * Inflates shared data-bound layouts under Robolectric with the app theme and checks which
 * generated binding class DataBindingUtil returns. Each test then sets binding variables, flushes
 * them with executePendingBindings and reads the bound views. Every test builds its own binding
 * from the one themed inflater, so no view state carries over between tests.
 */
package app.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.location.observers.BaseUiState
import app.location.observers.BaseViewModel
import obbefen.com.textmagicmessenger.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The shared bound layouts inflate through DataBindingUtil into their binding classes. */
@RunWith(RobolectricTestRunner::class)
class BoundLayoutTest {
    /**
     * Wrapping the application in AppTheme lets theme attributes used by the layouts resolve
     * during inflation under Robolectric.
     */
    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    @Test
    fun listRowBindsItsValues() {
        // A null parent with attachToRoot false gives a detached root view, so the binding's views
        // can be read without a host activity.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.item_base, null, false)
        assertTrue(binding is ItemRowBinding)
        val row = binding as CardDetailsBaseBinding
        row.setTitleText("Anna Smith")
        row.setShowFooter(false)
        // Binding setters only schedule updates; executePendingBindings applies them at once, so
        // the text and visibility asserted below are current.
        row.executePendingBindings()
        assertEquals("Anna Smith", row.badgeView.text.toString())
        assertEquals(View.GONE, row.footerView.visibility)
    }

    @Test
    fun listScreenBindsItsIncludesAndEmptyState() {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.search_list_fragment, null, false)
        assertTrue(binding is ScreenPlaceholderBinding)
        val screen = binding as ContactsBinding
        assertTrue(screen.emptyState is NoConnectionBindingImpl)
        // The screen's view model drives the empty state: no connection, with its title.
        val viewModel = object : BaseViewModel() {}
        // The state is in place before the binding gets the view model, so the single
        // executePendingBindings pass reads these values.
        viewModel.uiState.value = BaseUiState(View.VISIBLE, true, null, "No contacts", null, View.GONE)
        screen.setViewModel(viewModel)
        screen.executePendingBindings()
        assertEquals("No contacts", screen.emptyState.titleView.text.toString())
        // No connection: the notice shows in place of the empty-state text.
        assertEquals(View.VISIBLE, screen.emptyState.emptyLayout.visibility)
        assertEquals(View.GONE, screen.emptyState.contentLayout.visibility)
    }
}
