/*
 * Routes messages for a StateHolder: a read may trigger loading depending on the current state,
 * and an update goes to the holder's update handler.
 */
package app.callbacks

internal class StateReader(
    private val owner: StateHolder,
) : suspend (Message) -> Unit {

    @Override
    override suspend fun invoke(message: Message) {
        if (message is ReadMessage) {
            // A read in a final state throws with nothing here to catch it, so the caller gets the
            // exception; data and unrecognised states do nothing.
            when (val value = owner.state.value) {
                is DataState -> Unit
                // Only reload when the failure is the one the reader already saw.
                is FailedState -> if (value === message.lastState) owner.loadData()
                InitialState -> owner.loadData()
                is FinalState -> throw IllegalStateException("Can't read in final state.")
                else -> Unit
            }
        } else if (message is UpdateMessage) {
            StateHolder.handleUpdate(owner, message)
        }
    }
}
