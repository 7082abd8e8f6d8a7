/*
 * Lazy-value provider for the blocked-contacts fragment, where the flag fixed at construction
 * decides what invoke produces. Flag 0 gives a list adapter bound to the view model, 1 and 3 a
 * confirm dialog, 2 a navigation to the add-blocked screen, and any other value the view model.
 * buildDialog makes the delete dialog for flag 1 and the unblock dialog otherwise, so flag 3 gets
 * the unblock dialog. Each call builds a new adapter or dialog, so keeping one is up to the
 * caller.
 */
package app.blocked;

import androidx.lifecycle.ViewModelProvider;

import androidx.navigation.fragment.NavHostFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.ActionOnlyNavDirections;

import app.auth2.AppServices;
import app.contacts.BlockContactUseCase;
import app.contacts.ResubscribeUseCase;
import app.contacts.ui.ContactListAdapter;
import app.data.ContactRepository;
import app.login.DialogClickListener;

import com.obbefen.app.contacts_lists.contacts.blocked.BlockedListFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import obbefen.com.textmagicmessenger.R;

// $flag selects which lazily created instance this provider returns.
public final class BlockedListProvider extends Lambda implements Function0 {
   public final int $flag;
   public final BlockedListFragment $this_instance;

   public BlockedListProvider(BlockedListFragment fragment, int flag) {
      super(0);
      this.$flag = flag;
      this.$this_instance = fragment;
   }

   public final AlertDialog buildDialog() {
      int flag = this.$flag;
      Fragment host = this.$this_instance;
      switch (flag) {
      case 1: {
         // requireContext throws if the fragment is not attached, so dialogs can only be built
         // while it is.
         MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(host.requireContext(), 0);
         builder.setTitle(R.string.contacts_deletelistdialog_title);
         builder.setMessage("");
         builder.setNegativeButton(R.string.cancel, null);
         builder.setPositiveButton(R.string.delete, new DialogClickListener(4));
         return builder.create();
      }
      default: {
         MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(host.requireContext(), 0);
         builder.setTitle(R.string.contacts_unblock_dialog_title);
         builder.setMessage("");
         builder.setNegativeButton(R.string.cancel, null);
         builder.setPositiveButton(R.string.contacts_unblock, new DialogClickListener(5));
         return builder.create();
      }
      }
   }

   @Override
   public final Object invoke() {
      int flag = this.$flag;
      BlockedListFragment fragment = this.$this_instance;
      switch (flag) {
      case 0:
         return new ContactListAdapter(fragment.createViewModel(), true);
      case 1:
         return buildDialog();
      case 2:
         // Navigation happens as a side effect, and the returned Unit carries no value.
         NavHostFragment.findNavController(fragment).navigate(new ActionOnlyNavDirections(R.id.to_add_blocked));
         return Unit.INSTANCE;
      case 3:
         return buildDialog();
      default: {
         Context context = fragment.requireContext();
         Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
         AppServices.INSTANCE.getClass();
         // One repository from AppServices backs both use cases and the factory.
         ContactRepository repository = AppServices.getContactRepository(context);
         ResubscribeUseCase unblockUseCase = new ResubscribeUseCase(repository, 5);
         BlockContactUseCase deleteUseCase = new BlockContactUseCase(repository, 3);
         BlockedContactsViewModelFactory factory = new BlockedContactsViewModelFactory(repository, unblockUseCase, deleteUseCase);
         // The fixed key makes later calls return the view model already held in the fragment's
         // ViewModelStore instead of a new one.
         return (BlockedContactsViewModel)new ViewModelProvider(fragment, factory).get("BlockedListViewModel", BlockedContactsViewModel.class);
      }
      }
   }
}
