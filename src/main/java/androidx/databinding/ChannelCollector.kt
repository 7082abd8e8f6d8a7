package androidx.databinding

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Collects the flow on the given scope, forwarding each value to the binding listener.
 */
internal class ChannelCollector(
  val flow: Flow<Any?>,
  val target: ViewDataBindingKtx.StateFlowListener
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(p1: CoroutineScope) {
    // A fresh collector per invocation; collection runs until the scope is cancelled.
    val stateCollector = StateCollector(0, target)
    flow.collect(stateCollector)
  }
}
