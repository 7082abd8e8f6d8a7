/*
 * A dialog button listener whose onClick returns without effect for every switchingField value.
 * The default branch only reads CountriesDialog.Companion before it falls through to the return of
 * cases 4 to 6.
 */
package app.login;

import android.content.DialogInterface;

import app.country.CountriesDialog;

public final class DialogClickListener implements DialogInterface.OnClickListener {
   public final int switchingField;

   public DialogClickListener(int switchingField) {
      this.switchingField = switchingField;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      switch (this.switchingField) {
         case 0:
         case 1:
         case 2:
            return;
         case 3:
            which = 0;
            return;
         default:
            CountriesDialog.Companion container = CountriesDialog.Companion;
         case 4:
         case 5:
         case 6:
            return;
      }
   }
}
