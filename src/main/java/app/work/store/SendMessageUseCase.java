package app.work.store;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * A use case: the repository (or other source) it works on and the IO dispatcher it runs on.
 */
public final class SendMessageUseCase {
    private final Object repository;
    private final CoroutineDispatcher dispatcher;

    public SendMessageUseCase(Object repository) {
        this.repository = repository;
        this.dispatcher = Dispatchers.getIO();
    }

    public final Object getRepository() {
        return repository;
    }

    public final CoroutineDispatcher getDispatcher() {
        return dispatcher;
    }

    /** The object worked on, under the name the country load reads it by (the assets, for App's shared instance). */
    public final Object getResource() {
        return repository;
    }

    /** What the shared instance App creates keeps alongside: the countries once read. */
    public Object content;
}
