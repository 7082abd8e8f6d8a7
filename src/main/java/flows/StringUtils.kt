@file:JvmName("StringUtils")

package flows

import app.contacts.details.SocketFlowLambda
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** The map or filter of kind [index] (see SocketFlowLambda) over [delegate], into [collector]. */
suspend fun collectMapped(collector: FlowCollector<Any?>, index: Int, delegate: Flow<*>) {
    delegate.collect(SocketFlowLambda(collector, index))
}
