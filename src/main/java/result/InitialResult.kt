package result

import com.obbefen.app.core.entity.Result

/** A result that has not started yet: neither data nor error (the state before a request is made). */
class InitialResult<T> : Result<T>(null, null, 3, null)
