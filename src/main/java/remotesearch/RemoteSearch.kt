package remotesearch

/** The same stored-list search as [mediatedsearch.MediatedSearchViewModel] (ResumableLambda 8). */
typealias RemoteSearchViewModel = mediatedsearch.MediatedSearchViewModel

typealias RemoteSearchSourceFactory = app.coroutine.SearchSourceFactory
typealias RemoteSearchStartAction<T> = app.coroutine.ClearListStart<T>
