/*
 * Creates one of two ViewModels from two dependencies supplied at construction. The use-case
 * constructor sets kind 0 for LoginViewModel, and the repository constructor sets kind 1 for
 * RecipientSelectionViewModel. Both dependencies are stored as Object and cast back in create.
 */
package app.login;

import app.auth.SuspendUseCase;
import app.auth.UploadAvatarUseCase;
import app.data.ContactListRepository;
import app.data.ContactRepository;
import app.newchat.RecipientSelectionViewModel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public final class LoginViewModelFactory extends ViewModelProvider.NewInstanceFactory {
   public final Object first;
   public final int kind;
   public final Object second;

   public LoginViewModelFactory(SuspendUseCase suspendUseCase, UploadAvatarUseCase uploadAvatarUseCase) {
      this.kind = 0;
      this.first = suspendUseCase;
      this.second = uploadAvatarUseCase;
   }

   @Override
   public final ViewModel create(Class modelClass) {
      int kind = this.kind;
      Object second = this.second;
      Object first = this.first;
      switch (kind) {
         case 0:
            // isAssignableFrom also accepts supertypes, so a request for ViewModel.class returns a
            // LoginViewModel. An unrelated class reaches the exception instead.
            if (modelClass.isAssignableFrom(LoginViewModel.class)) {
               return new LoginViewModel((SuspendUseCase)first, (UploadAvatarUseCase)second);
            }

            throw new IllegalArgumentException("Unknown ViewModel class");
         // Any kind other than 0 lands here, and only the repository constructor sets such a kind,
         // so the casts match the stored types.
         default:
            if (modelClass.isAssignableFrom(RecipientSelectionViewModel.class)) {
               return new RecipientSelectionViewModel((ContactListRepository)first, (ContactRepository)second);
            }

            throw new IllegalArgumentException("Unknown ViewModel class");
      }
   }

   public LoginViewModelFactory(ContactListRepository contactListRepository, ContactRepository contactRepository) {
      this.kind = 1;
      this.first = contactListRepository;
      this.second = contactRepository;
   }
}
