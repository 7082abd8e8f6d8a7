package app.coroutine

import com.obbefen.app.core.entity.Result

/** A page load's state: the result of the last load (SocketFlowLambda kind 27 forwards it while it is an error). */
class PagingState(@JvmField val result: Result<*>)
