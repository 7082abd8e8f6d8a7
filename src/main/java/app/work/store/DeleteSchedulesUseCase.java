package app.work.store;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * A use case: the repository it works on (read flags, fields, schedules) and the IO dispatcher it runs on.
 */
public final class DeleteSchedulesUseCase {
    private final Object repository;
    private final CoroutineDispatcher dispatcher;

    public DeleteSchedulesUseCase(Object repository) {
        this.repository = repository;
        this.dispatcher = Dispatchers.getIO();
    }

    public final Object getRepository() {
        return repository;
    }

    public final CoroutineDispatcher getDispatcher() {
        return dispatcher;
    }
}
