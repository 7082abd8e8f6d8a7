package app.messages.sent;

import androidx.lifecycle.a2_2;
import androidx.lifecycle.v1_2;

import app.swipe.MultiCallback;

public final class SentViewModelFactory extends a2_2 {
   public final sa.o_2 deleteUseCase;
   public final SentMessageMediator sentMediator;
   public final MultiCallback searchSource;

   public SentViewModelFactory(SentMessageMediator sentMediator, sa.o_2 deleteUseCase, MultiCallback searchSource) {
      this.sentMediator = sentMediator;
      this.deleteUseCase = deleteUseCase;
      this.searchSource = searchSource;
   }

   @Override
   public final v1_2 a(Class modelClass) {
      // Accepts SentViewModel or any of its supertypes. Any other class fails at once with
      // IllegalArgumentException.
      if (modelClass.isAssignableFrom(SentViewModel.class)) {
         return new SentViewModel(this.sentMediator, this.deleteUseCase, this.searchSource);
      } else {
         throw new IllegalArgumentException("Unknown ViewModel class");
      }
   }
}
