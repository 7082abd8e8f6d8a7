package androidx.databinding

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/**
 * Collects the flow only while the owner is at least STARTED.
 */
internal class LifecycleCollector(
  val lifecycleOwner: LifecycleOwner,
  val flow: Flow<Any?>,
  val target: ViewDataBindingKtx.StateFlowListener
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(p1: CoroutineScope) {
    val lifecycle = lifecycleOwner.lifecycle
    val channelCollector = ChannelCollector(flow, target)
    // Cancels collection below STARTED and restarts it from scratch on each return to STARTED;
    // suspends until the lifecycle is destroyed.
    lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, channelCollector)
  }
}
