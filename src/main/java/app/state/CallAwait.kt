package app.state

// The state-flow factories the view models' Java code calls as CallAwaitKt.*: each makes a StateFlowImpl
// holding the given first value.

internal fun mutableStateFlow(value: Any?): StateFlowImpl = newStateFlowImpl(value)

internal fun mutableStateOf(value: Any?): StateFlowImpl = newStateFlowImpl(value)

internal fun createStateFlow(value: Any?): StateFlowImpl = newStateFlowImpl(value)

internal fun i(value: Any?): StateFlowImpl = newStateFlowImpl(value)
