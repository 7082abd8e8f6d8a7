package app.listsave

import app.coroutines.CoroutineContextHolder
import app.entity.serializers.ErrorResult
import app.entity.serializers.SuccessResult
import com.obbefen.app.core.entity.LocationResource
import com.obbefen.app.core.entity.Result
import kotlinx.coroutines.CoroutineScope

/**
 * The edit list screen's save (ContactListSaver): creates the list when its id is negative, else
 * updates its name and flags; the stored copy is then reloaded from the server.
 */
class SaveListTask(
    private val listId: Int,
    private val holder: CoroutineContextHolder,
    private val name: String?,
    private val favorite: Boolean,
    private val shared: Boolean,
) : suspend (CoroutineScope) -> Result<LocationResource> {
    override suspend fun invoke(scope: CoroutineScope): Result<LocationResource> = try {
        val api = holder.scope.api
        val saved = if (listId < 0) api.createList(name) else api.updateList(listId, name, favorite, shared)
        holder.scope.loadContactList(saved.id)
        SuccessResult(saved)
    } catch (e: Exception) {
        ErrorResult(null, e)
    }
}
