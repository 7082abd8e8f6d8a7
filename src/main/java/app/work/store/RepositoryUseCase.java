package app.work.store;

import app.data.FieldsRepository;
import app.data.MessageRepository;
import app.data.TemplateRepository;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * A use case that runs one repository's calls on a background dispatcher: custom fields (kind 17),
 * messages (kind 18) or templates (kind 19). primary is the repository, secondary the dispatcher.
 * (R8 had merged these into WorkSpecStore together with WorkManager and Firebase internals; those
 * stay with the libraries.)
 */
public final class RepositoryUseCase {
    public final int kind;
    public final Object primary;
    public final CoroutineDispatcher secondary;

    public RepositoryUseCase(FieldsRepository repository) {
        this(17, repository);
    }

    public RepositoryUseCase(MessageRepository repository) {
        this(18, repository);
    }

    public RepositoryUseCase(TemplateRepository repository) {
        this(19, repository);
    }

    private RepositoryUseCase(int kind, Object repository) {
        this.kind = kind;
        this.primary = repository;
        this.secondary = Dispatchers.getIO();
    }
}
