/*
 * Click handler for the two confirm buttons of the blocked-contacts screen, where constructor
 * argument order decides delete or unblock. Both act on one contact when one was given, or on the
 * view model's current selection when the contact is null. Delete hides its dialog, shows the
 * placeholder and launches ContactDeleteCoroutine on the view model scope. Unblock hands the ids
 * to unblockContacts and then hides its dialog.
 */
package app.blocked;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import util.UiHelpers;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.obbefen.app.contacts_lists.contacts.blocked.BlockedListFragment;
import com.obbefen.app.core.entity.Contact;

import kotlin.jvm.internal.Ref;

// mode 0 confirms deletion, mode 1 confirms unblocking.
public final class BlockedContactClickListener implements View.OnClickListener {
   public final int mode;
   public final Contact $item;
   public final BlockedListFragment this$0;

   /**
    * Fragment-first argument order builds a delete handler (mode 0).
    */
   public BlockedContactClickListener(BlockedListFragment fragment, Contact item) {
      this.mode = 0;
      this.this$0 = fragment;
      this.$item = item;
   }

   /**
    * Contact-first argument order builds an unblock handler (mode 1).
    */
   public BlockedContactClickListener(Contact item, BlockedListFragment fragment) {
      this.mode = 1;
      this.$item = item;
      this.this$0 = fragment;
   }

   @Override
   public final void onClick(View view) {
      int mode = this.mode;
      Contact item = this.$item;
      BlockedListFragment fragment = this.this$0;
      switch (mode) {
      case 0: {
         int flag = BlockedListFragment.defaultFlag;
         Intrinsics.checkNotNullParameter(fragment, "this$0");
         AlertDialog dialog = (AlertDialog)fragment.deleteDialog$delegate.getValue();
         Intrinsics.checkNotNullExpressionValue(dialog, "<get-deleteDialog>(...)");
         UiHelpers.setVisible(dialog, false);
         int[] ids;
         if (item != null) {
            ids = new int[]{item.getId()};
         } else {
            ids = null;
         }

         BlockedContactsViewModel viewModel = fragment.createViewModel();
         viewModel.setPlaceholderVisible(true);
         boolean allSelected = viewModel.allSelected;
         Ref.ObjectRef<int[]> selection = new Ref.ObjectRef<>();
         // A null item falls back to the view model's currently selected ids.
         selection.element = ids == null ? viewModel.getItemIds() : ids;
         // With select-all active the explicit ids are dropped to null, so the coroutine goes by
         // the allSelected flag.
         if (allSelected) {
            selection.element = null;
         }

         // Same as unblockContacts: select-all gives 2, a null item gives the selection's size,
         // otherwise the id count.
         int count = allSelected ? 2 : ids != null ? ids.length : viewModel.getItemIds().length;
         // Launched on the view model's scope, so the delete keeps running after the dialog closes
         // and is cancelled when the view model is cleared.
         BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContactDeleteCoroutine(viewModel, allSelected, selection, count, null));
         return;
      }
      default: {
         int flag = BlockedListFragment.defaultFlag;
         Intrinsics.checkNotNullParameter(fragment, "this$0");
         if (item != null) {
            BlockedContactsViewModel viewModel = fragment.createViewModel();
            viewModel.getClass();
            viewModel.unblockContacts(new int[]{item.getId()});
         } else {
            // Null passes the whole current selection to unblockContacts.
            fragment.createViewModel().unblockContacts(null);
         }

         AlertDialog dialog = (AlertDialog)fragment.unblockDialog$delegate.getValue();
         Intrinsics.checkNotNullExpressionValue(dialog, "<get-unblockDialog>(...)");
         UiHelpers.setVisible(dialog, false);
         return;
      }
      }
   }
}
