/*
 * View model for the blocked-contacts list that keeps the contacts state in a MutableStateFlow. It
 * derives its primary flow with transformLatest, so each new state cancels the previous transform.
 * optionalFlow exposes the raw state and primaryFlow the derived one, both through
 * BaseStateViewModel. unblockContacts turns explicit ids or the current selection into a
 * ContactUnblockCoroutine launched on the view model scope.
 */
package app.blocked;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.contacts.BlockContactUseCase;
import app.contacts.ResubscribeUseCase;
import app.coroutine.ResumableLambda;
import app.data.ContactRepository;
import app.ui.common.BaseStateViewModel;

import kotlin.jvm.internal.Ref;

import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.Flow;


public final class BlockedContactsViewModel extends BaseStateViewModel {
   public final ContactRepository contactRepo;
   public final BlockContactUseCase deleteUseCase;
   public final Flow stateFlow;
   public final ResubscribeUseCase unblockUseCase;
   public final MutableStateFlow mutableContacts;
   public final MutableStateFlow contacts;

   public BlockedContactsViewModel(ContactRepository contactRepo, ResubscribeUseCase unblockUseCase, BlockContactUseCase deleteUseCase) {
      Intrinsics.checkNotNullParameter(contactRepo, "contactRepo");
      Intrinsics.checkNotNullParameter(unblockUseCase, "unblockContactsUseCase");
      Intrinsics.checkNotNullParameter(deleteUseCase, "deleteContactsUseCase");

      this.contactRepo = contactRepo;
      this.unblockUseCase = unblockUseCase;
      this.deleteUseCase = deleteUseCase;
      // Starts as null, and contacts refers to this same flow object.
      this.mutableContacts = StateFlowKt.MutableStateFlow(null);
      this.contacts = this.mutableContacts;
      // transformLatest cancels the running ResumableLambda block whenever contacts emits again,
      // so only the newest state is transformed.
      this.stateFlow = FlowKt.transformLatest(this.contacts, new ResumableLambda(null, this, 4));
   }

   @Override
   public Flow primaryFlow() {
      return this.stateFlow;
   }

   @Override
   public Flow optionalFlow() {
      return this.contacts;
   }

   // Unblocks the given contacts, or the current selection when ids is null.
   public final void unblockContacts(int[] ids) {
      // The placeholder is shown before the launch, so it is already up while the unblock runs.
      this.setPlaceholderVisible(true);
      boolean allSelected = this.allSelected;
      Ref.ObjectRef<int[]> selection = new Ref.ObjectRef<>();
      int count;
      // A null ids counts every contact in the current selection.
      if (ids == null) {
         count = this.getItemIds().length;
      } else {
         count = ids.length;
      }

      selection.element = ids == null ? this.getItemIds() : ids;
      int finalCount;
      if (allSelected) {
         // Select-all drops the explicit ids, and the coroutine then goes by the allSelected flag.
         selection.element = null;
      }

      if (allSelected) {
         // Select-all passes a fixed count of 2 rather than a size, e.g. five ids with allSelected
         // true still give 2.
         finalCount = 2;
      } else {
         finalCount = count;
      }

      BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContactUnblockCoroutine(this, allSelected, selection, finalCount, null));
   }
}
