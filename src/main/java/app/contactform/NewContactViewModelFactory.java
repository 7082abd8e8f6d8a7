/*
 * Supplies NewContactViewModel instances to a ViewModelProvider. The constructor stores the
 * request type, the ids, the repositories and the use cases, and create passes them on in one
 * fixed order.
 */
package app.contactform;

import app.contacts.BlockContactUseCase;
import app.contacts.ResubscribeUseCase;
import app.data.ContactListRepository;
import app.data.ContactRepository;
import app.data.FieldsRepository;
import app.notifications.NotificationParams;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dispatch.ScopedDispatcher;

/**
 * Builds NewContactViewModel from the values captured in the constructor. Each call to create creates a
 * new view model that shares the same repositories and use cases.
 */
public final class NewContactViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final int requestType;
    public final String contactId;
    public final String phone;
    public final ContactListRepository contactsRepository;
    public final FieldsRepository listsRepository;
    public final ContactRepository countriesRepository;
    public final ScopedDispatcher preferences;
    public final ResubscribeUseCase dispatcher;
    public final BlockContactUseCase logger;
    public final NotificationParams ioDispatcher;
    public final ResubscribeUseCase exceptionHandler;

    /**
     * Values are stored without checks, so a null passes straight into every view model built
     * later.
     */
    public NewContactViewModelFactory(int requestType, String contactId, String phone, ContactListRepository contactsRepository, FieldsRepository listsRepository, ContactRepository countriesRepository, ScopedDispatcher preferences, ResubscribeUseCase dispatcher, BlockContactUseCase logger, NotificationParams ioDispatcher, ResubscribeUseCase exceptionHandler) {
        this.requestType = requestType;
        this.contactId = contactId;
        this.phone = phone;
        this.contactsRepository = contactsRepository;
        this.listsRepository = listsRepository;
        this.countriesRepository = countriesRepository;
        this.preferences = preferences;
        this.dispatcher = dispatcher;
        this.logger = logger;
        this.ioDispatcher = ioDispatcher;
        this.exceptionHandler = exceptionHandler;
    }

    @Override
    public final ViewModel create(Class modelClass) {
        // isAssignableFrom accepts NewContactViewModel itself or any of its supertypes, such as
        // ViewModel. An unrelated class or a subclass throws IllegalArgumentException.
        if (!modelClass.isAssignableFrom(NewContactViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        // The argument order must match the view model constructor. dispatcher and
        // exceptionHandler are both ResubscribeUseCase, so swapping them would still compile.
        return new NewContactViewModel(this.requestType, this.contactId, this.phone, this.contactsRepository, this.listsRepository, this.countriesRepository, this.preferences, this.dispatcher, this.logger, this.ioDispatcher, this.exceptionHandler);
    }
}
