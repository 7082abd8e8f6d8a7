/*
 * Builds MyDataViewModel from the repository and the three use cases given to the factory. create
 * makes a new view model on each call and rejects any class that MyDataViewModel cannot be
 * assigned to.
 */
package app.mydata;

import androidx.lifecycle.ViewModel;

import androidx.lifecycle.ViewModelProvider;

import app.contacts.BlockContactUseCase;

import app.data.UserRepository;

import app.usecase.SourceDispatcher;

import app.work.store.DeleteSchedulesUseCase;

public final class MyDataViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    public final UserRepository authRepo;
    public final SourceDispatcher deleteAllMessagesUseCase;
    public final DeleteSchedulesUseCase getMessagingDataUseCase;
    public final BlockContactUseCase deleteContactsUseCase;

    /**
     * Arguments are stored without checks, so a null only surfaces when the view model constructor
     * rejects it.
     */
    public MyDataViewModelFactory(UserRepository authRepo,
                                  BlockContactUseCase deleteContactsUseCase,
                                  SourceDispatcher deleteAllMessagesUseCase,
                                  DeleteSchedulesUseCase getMessagingDataUseCase) {
        this.authRepo = authRepo;
        this.deleteContactsUseCase = deleteContactsUseCase;
        this.deleteAllMessagesUseCase = deleteAllMessagesUseCase;
        this.getMessagingDataUseCase = getMessagingDataUseCase;
    }

    @Override
    public final <T extends ViewModel> T create(Class<T> cls) {
        // The test also accepts supertypes: create(ViewModel.class) passes because MyDataViewModel
        // is a ViewModel, while an unrelated class throws below.
        if (cls.isAssignableFrom(MyDataViewModel.class)) {
            return (T) new MyDataViewModel(
                    authRepo,
                    deleteContactsUseCase,
                    deleteAllMessagesUseCase,
                    getMessagingDataUseCase);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
