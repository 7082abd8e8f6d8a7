package app.usecase;

/**
 * Where the members page of a list takes its rows from: the list repository (the server's list
 * members), the contact repository (where the rows are also stored when includeContacts is set).
 * The list members' view model hands them to app.contacts2.ContactsPagingSource.
 */
public final class ListSourceUseCase {
    public final int kind;
    public Object listRepo;
    public Object contactRepo;
    public boolean includeContacts;

    public ListSourceUseCase(int kind) {
        this.kind = kind;
    }
}
