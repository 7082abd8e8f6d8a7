/*
 * A Function0 whose result depends on switchingField. Values 0 and 1 build an AlertDialog in the
 * LoginFragment's context, and any other value builds a LoginViewModelFactory from the user
 * repository. The fragment must be attached when invoke runs, because both paths call
 * requireContext.
 */
package app.login;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.obbefen.app.auth.login.LoginFragment;

import obbefen.com.textmagicmessenger.R;

import app.auth.SuspendUseCase;
import app.auth.UploadAvatarUseCase;
import app.auth2.AppServices;
import app.data.UserRepository;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class LoginDialogProvider extends Lambda implements Function0 {
   public final LoginFragment fragment;
   public final int switchingField;

   public LoginDialogProvider(LoginFragment fragment, int switchingField) {
      super(0);
      this.switchingField = switchingField;
      this.fragment = fragment;
   }

   public final AlertDialog createDialog() {
      int kind = this.switchingField;
      Fragment host = this.fragment;
      // Only kind 0 gets the titled dialog. Kind 1 and every other value get the non-cancelable
      // dialog in the mask theme, with no title and no buttons.
      switch (kind) {
         case 0:
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(host.requireContext());
            builder.setTitle(R.string.login_dialog_title);
            // The DialogClickListener built with 0 returns at once, so OK adds no action of its
            // own.
            builder.setPositiveButton(R.string.ok, new DialogClickListener(0));
            return builder.create();
         default:
            MaterialAlertDialogBuilder maskBuilder = new MaterialAlertDialogBuilder(host.requireContext(), R.style.Theme_Core_MaskAlertDialog);
            maskBuilder.setCancelable(false);
            return maskBuilder.create();
      }
   }

   @Override
   public final Object invoke() {
      switch (this.switchingField) {
         case 0:
            return this.createDialog();
         case 1:
            return this.createDialog();
         default:
            AppServices services = AppServices.INSTANCE;
            Context context = this.fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
            services.getClass();
            UserRepository repository = AppServices.getUserRepository(context);
            // Both use cases share the same repository instance, and each is built with 0 as its
            // second argument.
            SuspendUseCase suspendUseCase = new SuspendUseCase(repository, 0);
            UploadAvatarUseCase uploadAvatarUseCase = new UploadAvatarUseCase(repository, 0);
            return new LoginViewModelFactory(suspendUseCase, uploadAvatarUseCase);
      }
   }
}
