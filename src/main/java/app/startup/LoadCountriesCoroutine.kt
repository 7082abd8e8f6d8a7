/*
 * Clears the stored fields, fetches fresh ones through AppContainer.fields and saves them, then
 * fills the country cache from the bundled countries.json asset if it is still empty.
 */
package app.startup

import android.content.res.AssetManager
import app.data.FieldsRepository
import app.recipients.AppContainer
import app.work.store.SendMessageUseCase
import com.obbefen.app.core.entity.Country
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class LoadCountriesCoroutine(
    private val repository: FieldsRepository,
    private val countryCache: SendMessageUseCase,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadCountriesCoroutine(repository, countryCache)
}

suspend fun loadCountriesCoroutine(repository: FieldsRepository, countryCache: SendMessageUseCase) {
    // Replace the stored fields
    FieldsRepository.clearAll(repository)
    val apiCountries = AppContainer.fields()

    // Save them to database
    repository.saveFields(apiCountries)

    // Load the bundled countries into the cache once
    if (countryCache.content == null) {

        // The cast throws unless resource is an AssetManager; use closes the reader even when
        // reading fails.
        val countriesJson = (countryCache.resource as AssetManager).open("countries.json").bufferedReader().use { it.readText() }

        // Unknown keys are skipped; malformed JSON throws before the assignment, leaving content
        // null so a later run tries again.
        countryCache.content = Json { ignoreUnknownKeys = true }.decodeFromString<List<Country>>(countriesJson)

    }
}
