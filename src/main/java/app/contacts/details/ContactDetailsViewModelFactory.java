/*
 * Supplies ContactDetailsViewModel instances. Eight dependencies are captured once in the factory
 * and passed on in the same order on every call to create, and any request for an unrelated class
 * is rejected.
 */
package app.contacts.details;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import app.contacts.BlockContactUseCase;
import app.contacts.ResubscribeUseCase;
import app.data.ContactRepository;
import app.data.FieldsRepository;
import dispatch.ScopedDispatcher;

public final class ContactDetailsViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    public final int pageSize;
    public final FieldsRepository contactsSource;
    public final ContactRepository listsSource;
    public final ScopedDispatcher notesSource;
    public final BlockContactUseCase avatarLoader;
    public final BlockContactUseCase iconLoader;
    public final ResubscribeUseCase fieldsSource;
    public final ResubscribeUseCase sizeProvider;

    /**
     * Stores each argument unchanged. create forwards them by position, so this order must match
     * the view model's constructor.
     */
    public ContactDetailsViewModelFactory(int pageSize, FieldsRepository contactsSource, ContactRepository listsSource, ScopedDispatcher notesSource, BlockContactUseCase avatarLoader, BlockContactUseCase iconLoader, ResubscribeUseCase fieldsSource, ResubscribeUseCase sizeProvider) {
        this.pageSize = pageSize;
        this.contactsSource = contactsSource;
        this.listsSource = listsSource;
        this.notesSource = notesSource;
        this.avatarLoader = avatarLoader;
        this.iconLoader = iconLoader;
        this.fieldsSource = fieldsSource;
        this.sizeProvider = sizeProvider;
    }

    @Override
    public final ViewModel create(Class modelClass) {

        // Passes when the requested class is ContactDetailsViewModel or one of its supertypes,
        // ViewModel.class included; any other class throws.
        if (!modelClass.isAssignableFrom(ContactDetailsViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        // A new view model is built on every call, and all of them share the same dependency
        // objects.
        return new ContactDetailsViewModel(pageSize, contactsSource, listsSource, notesSource, avatarLoader, iconLoader, fieldsSource, sizeProvider);
    }
}
