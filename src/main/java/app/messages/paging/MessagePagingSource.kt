package app.messages.paging

import app.data.ScheduledMessageRepository
import app.coroutine.h4_2
import app.coroutine.i4_2
import app.coroutine.l4_2
import app.coroutine.o4_2
import app.coroutine.p4_2

internal class MessagePagingSource(
    private val messageRepo: ScheduledMessageRepository,
    private val folder: String?, private val archived: Boolean
) : o4_2<Int, Any>() {
    // key derived from the page closest to the anchor position
    override fun b(state: p4_2<Int, Any>): Int? {
        // Without an anchor there is no refresh key, so loading starts again from page 1.
        val anchorPosition = state.b ?: return null
        val anchorPage = state.a(anchorPosition)
        // Adjacent key: j of 3 gives 4; if j is null, k of 5 gives 4.
        return anchorPage?.j?.plus(1) ?: anchorPage?.k?.minus(1)
    }

    override suspend fun d(params: h4_2<Int>) = try {
        val page = messageRepo.api.getMessages(
            folder, if (archived) "c" else "a",
            params.a() ?: 1, 40
        )
        l4_2(
            page.resources,
            null,
            (if (page.pageCount == page.page) null else page.page + 1),
            Int.MIN_VALUE,
            Int.MIN_VALUE
        )
    } catch (e: Exception) {
        // Any load exception becomes an error result instead of escaping.
        i4_2<Int, Any>(e)
    }
}
