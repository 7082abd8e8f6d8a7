/*
 * A ViewModel factory that keeps a repository and two use cases and passes them to a new
 * UnsubsViewModel whenever one is requested.
 */
package app.unsubs;

import app.data.ContactRepository;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.contacts.BlockContactUseCase;
import app.contacts.ResubscribeUseCase;

public final class UnsubsViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    public final ContactRepository contactRepo;
    public final ResubscribeUseCase resubscribeUseCase;
    public final BlockContactUseCase blockContactUseCase;

    public UnsubsViewModelFactory(ContactRepository contactRepo, ResubscribeUseCase resubscribeUseCase, BlockContactUseCase blockContactUseCase) {
        this.contactRepo = contactRepo;
        this.resubscribeUseCase = resubscribeUseCase;
        this.blockContactUseCase = blockContactUseCase;
    }

    @Override
    public final ViewModel create(Class cls) {
        // The check passes when cls is UnsubsViewModel or one of its supertypes. For example, a
        // request for ViewModel.class also yields an UnsubsViewModel, while any unrelated class
        // reaches the throw.
        if (cls.isAssignableFrom(UnsubsViewModel.class)) {
            return new UnsubsViewModel(contactRepo, resubscribeUseCase, blockContactUseCase);
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
