/*
 * A Function0 that returns the ViewModelStore of an owner obtained from a Lazy. switchingField
 * picks one of 21 branches in invoke and in ownerStore, and each branch does the same lookup, so
 * the result is the same for any value. The Lazy is read on every invoke, not at construction.
 */
package app.login;

import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda implements Function0 {
   /**
    * Only ownerStore reads the Lazy, so storing it here does not resolve it.
    */
   public final Lazy owner;
   /**
    * Values outside 0 to 19, negatives included, go to the default branch.
    */
   public final int switchingField;

   public ViewModelStoreProvider(Lazy owner, int switchingField) {
      // Arity 0 tells the Lambda base class that invoke takes no arguments.
      super(0);
      this.switchingField = switchingField;
      this.owner = owner;
   }

   /**
    * The owner is resolved through Lazy on each call. The cast throws ClassCastException when
    * the value is not a ViewModelStoreOwner.
    */
   public final ViewModelStore ownerStore() {
      int kind = this.switchingField;
      // The Lazy is read into a local once per call. Whether repeated getValue calls return the
      // same owner is up to the Lazy.
      Lazy lazyOwner = this.owner;
      switch (kind) {
         case 0:
            // The store comes straight from the owner on each call, so two calls return the same
            // store only if the owner hands back the same one.
            return ((ViewModelStoreOwner)lazyOwner.getValue()).getViewModelStore();
         case 1:
            return ((ViewModelStoreOwner)lazyOwner.getValue()).getViewModelStore();
         case 2:
            return ((ViewModelStoreOwner)lazyOwner.getValue()).getViewModelStore();
         case 3:
            return ((ViewModelStoreOwner)lazyOwner.getValue()).getViewModelStore();
         case 4:
            return ((ViewModelStoreOwner)lazyOwner.getValue()).getViewModelStore();
         case 5:
            return ((ViewModelStoreOwner)lazyOwner.getValue()).getViewModelStore();
         case 6:
            return ((ViewModelStoreOwner)lazyOwner.getValue()).getViewModelStore();
         case 7:
            return ((ViewModelStoreOwner)lazyOwner.getValue()).getViewModelStore();
         case 8:
            return ((ViewModelStoreOwner)lazyOwner.getValue()).getViewModelStore();
         case 9:
            return ((ViewModelStoreOwner)lazyOwner.getValue()).getViewModelStore();
         case 10:
            return ((ViewModelStoreOwner)lazyOwner.getValue()).getViewModelStore();
         case 11:
            return ((ViewModelStoreOwner)lazyOwner.getValue()).getViewModelStore();
         case 12:
            return ((ViewModelStoreOwner)lazyOwner.getValue()).getViewModelStore();
         case 13:
            return ((ViewModelStoreOwner)lazyOwner.getValue()).getViewModelStore();
         case 14:
            return ((ViewModelStoreOwner)lazyOwner.getValue()).getViewModelStore();
         case 15:
            return ((ViewModelStoreOwner)lazyOwner.getValue()).getViewModelStore();
         case 16:
            return ((ViewModelStoreOwner)lazyOwner.getValue()).getViewModelStore();
         case 17:
            return ((ViewModelStoreOwner)lazyOwner.getValue()).getViewModelStore();
         case 18:
            return ((ViewModelStoreOwner)lazyOwner.getValue()).getViewModelStore();
         case 19:
            return ((ViewModelStoreOwner)lazyOwner.getValue()).getViewModelStore();
         // Covers every unlisted value, so every path through the switch returns.
         default:
            return ((ViewModelStoreOwner)lazyOwner.getValue()).getViewModelStore();
      }
   }

   @Override
   public final Object invoke() {
      // Each branch, default included, delegates to ownerStore, which switches on the field again.
      // The store is returned as Object for Function0.
      switch (this.switchingField) {
         case 0:
            return this.ownerStore();
         case 1:
            return this.ownerStore();
         case 2:
            return this.ownerStore();
         case 3:
            return this.ownerStore();
         case 4:
            return this.ownerStore();
         case 5:
            return this.ownerStore();
         case 6:
            return this.ownerStore();
         case 7:
            return this.ownerStore();
         case 8:
            return this.ownerStore();
         case 9:
            return this.ownerStore();
         case 10:
            return this.ownerStore();
         case 11:
            return this.ownerStore();
         case 12:
            return this.ownerStore();
         case 13:
            return this.ownerStore();
         case 14:
            return this.ownerStore();
         case 15:
            return this.ownerStore();
         case 16:
            return this.ownerStore();
         case 17:
            return this.ownerStore();
         case 18:
            return this.ownerStore();
         case 19:
            return this.ownerStore();
         default:
            // No value makes invoke throw by itself. Failures can come only from resolving the
            // Lazy, from the cast, or from the owner's getViewModelStore.
            return this.ownerStore();
      }
   }
}
