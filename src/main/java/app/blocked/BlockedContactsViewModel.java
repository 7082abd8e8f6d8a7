package app.blocked;

import app.contacts.BlockContactUseCase;
import app.contacts.ResubscribeUseCase;
import app.coroutine.ResumableLambda;
import app.data.ContactRepository;
import app.ui.common.BaseStateViewModel;

import kotlin.jvm.internal.Ref;

import app.state.c2_2;
import app.state.h_2;
import app.state.p1_2;

import oe.o_2;

public final class BlockedContactsViewModel extends BaseStateViewModel {
   public final ContactRepository contactRepo;
   public final BlockContactUseCase deleteUseCase;
   public final o_2 stateFlow;
   public final ResubscribeUseCase unblockUseCase;
   public final c2_2 mutableContacts;
   public final c2_2 contacts;

   public BlockedContactsViewModel(ContactRepository contactRepo, ResubscribeUseCase unblockUseCase, BlockContactUseCase deleteUseCase) {
      u6.i_2.o("contactRepo", contactRepo);
      u6.i_2.o("unblockContactsUseCase", unblockUseCase);
      u6.i_2.o("deleteContactsUseCase", deleteUseCase);
      super();
      this.contactRepo = contactRepo;
      this.unblockUseCase = unblockUseCase;
      this.deleteUseCase = deleteUseCase;
      this.mutableContacts = p1_2.i(null);
      this.contacts = this.mutableContacts;
      this.stateFlow = p1_2.O0(this.contacts, new ResumableLambda(null, this, 4));
   }

   @Override
   public h_2 primaryFlow() {
      return this.stateFlow;
   }

   @Override
   public h_2 contactsFlow() {
      return this.contacts;
   }

   // Unblocks the given contacts, or the current selection when ids is null.
   public final void unblockContacts(int[] ids) {
      this.setPlaceholderVisible(true);
      boolean allSelected = this.allSelected;
      Ref.ObjectRef<int[]> selection = new Ref.ObjectRef<>();
      int count;
      // A null ids counts as one contact, even when several are selected.
      if (ids == null) {
         count = 1;
      } else {
         count = ids.length;
      }

      // Explicit ids take precedence over the current selection.
      selection.element = ids == null ? this.getSelectedIds() : ids;
      int finalCount;
      // With everything selected, no id list is sent; the coroutine relies on allSelected instead.
      if (allSelected) {
         selection.element = null;
      }

      // Select-all always reports a count of 2, whatever the list size.
      if (allSelected) {
         finalCount = 2;
      } else {
         finalCount = count;
      }

      // allSelected was read once on entry, so a later change to the selection does not affect
      // this run.
      w6.c_2.G(q6.b_2.E(this), null, 0, new ContactUnblockCoroutine(this, allSelected, selection, finalCount, null), 3);
   }
}
