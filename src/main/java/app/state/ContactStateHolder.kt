package app.state

import kotlinx.coroutines.flow.StateFlow

/** The read-only face of a view model's state flow (what asStateFlow gives): reads and collects, never writes. */
class ContactStateHolder(private val state: StateFlow<Any?>) : StateFlow<Any?> by state
