/*
 * ViewModelProvider factory that holds a contact repository and two use cases and passes them to
 * each BlockedContactsViewModel it creates.
 */
package app.blocked;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.contacts.BlockContactUseCase;
import app.contacts.ResubscribeUseCase;
import app.data.ContactRepository;

public final class BlockedContactsViewModelFactory extends ViewModelProvider.NewInstanceFactory {
   public final ContactRepository contactRepo;
   public final BlockContactUseCase deleteUseCase;
   public final ResubscribeUseCase unblockUseCase;

   public BlockedContactsViewModelFactory(ContactRepository contactRepo, ResubscribeUseCase unblockUseCase, BlockContactUseCase deleteUseCase) {
      this.contactRepo = contactRepo;
      this.unblockUseCase = unblockUseCase;
      this.deleteUseCase = deleteUseCase;
   }

   @Override
   public ViewModel create(Class modelClass) {
      // isAssignableFrom is true for BlockedContactsViewModel or any of its supertypes, and every
      // other class throws IllegalArgumentException.
      if (modelClass.isAssignableFrom(BlockedContactsViewModel.class)) {
         return new BlockedContactsViewModel(this.contactRepo, this.unblockUseCase, this.deleteUseCase);
      } else {
         throw new IllegalArgumentException("Unknown ViewModel class");
      }
   }
}
