/*
 * Emits the value returned by e_2.c() to the collector, then pauses 50 milliseconds before
 * returning.
 */
package app.contactlists

import com.obbefen.app.core.entity.ContactList
import d6.e_2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import app.coroutine.q3_2

internal suspend fun FlowCollector<q3_2<ContactList>>.waitAndCollect() {
    emit(e_2.c())
    delay(50)
}
