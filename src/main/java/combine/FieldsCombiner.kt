package combine

import kotlin.coroutines.Continuation

/** Whether all four texts of a form are filled (ResumableLambda's default case emits it). */
class FieldsCombiner(
    @Suppress("UNUSED_PARAMETER") kind: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) {
    @JvmField var first: String? = null
    @JvmField var second: String? = null
    @JvmField var third: String? = null
    @JvmField var fourth: String? = null

    fun invokeSuspend(@Suppress("UNUSED_PARAMETER") result: Result<Any?>): Any? =
        !first.isNullOrEmpty() && !second.isNullOrEmpty() && !third.isNullOrEmpty() && !fourth.isNullOrEmpty()
}
