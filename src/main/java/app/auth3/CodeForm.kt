package app.auth3

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** True once every one of the code's digit fields holds something. */
fun allFilled(digits: List<Flow<String>>): Flow<Boolean> =
    combine(digits) { values -> values.all { it.isNotEmpty() } }
