/*
 * Receives each q3_2 value from ChooseFieldStateCollector's flow, atomically increments differ.g,
 * then passes a v3_2 built from the differ's presenter and that value to presenter.h.a.
 */
package app.di2

import com.obbefen.app.customfields.choosefield.ChooseFieldDialog
import app.coroutine.q3_2
import app.coroutine.v3_2

internal class ChooseFieldAdapterCollector(private val dialog: ChooseFieldDialog) {
    suspend operator fun invoke(paging: q3_2) {
        // hands the new paging data to the adapter's differ
        val differ = dialog.adapter.differ
        differ.g.incrementAndGet()
        val presenter = differ.f
        presenter.h.a(0, v3_2(presenter, paging, null))
    }
}
