/*
 * A Function0 that returns ViewModel creation extras for an owner supplied through a Lazy. If the
 * owner also provides a default factory, that factory's default creation extras are returned;
 * otherwise CreationExtras.Empty is returned. switchingField selects one of 21 switch branches in
 * both invoke and creationExtras, but every branch runs the same steps, so the result does not
 * depend on it. The Lazy is read on each invoke, so the owner has to be available by then, not at
 * construction.
 */
package app.login;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import androidx.lifecycle.viewmodel.CreationExtras;

public final class ViewModelExtrasProvider extends Lambda implements Function0 {
   /**
    * Only creationExtras reads the Lazy, so constructing this object does not force it.
    */
   public final Lazy owner;
   /**
    * Any int is accepted. Values outside 0 to 19, negatives included, take the default branch,
    * which behaves like the others.
    */
   public final int switchingField;

   public ViewModelExtrasProvider(Lazy owner, int switchingField) {
      // Arity 0 matches Function0, meaning invoke takes no arguments.
      super(0);
      this.switchingField = switchingField;
      this.owner = owner;
   }

   /**
    * The owner is resolved afresh on every call and nothing is cached in this class, so the extras
    * follow whatever Lazy yields at that moment.
    */
   public final CreationExtras creationExtras() {
      int kind = this.switchingField;
      // factoryOwner starts as null so that one later null check covers both a non-factory owner
      // and a null owner, because instanceof is false for null.
      HasDefaultViewModelProviderFactory factoryOwner = null;
      // The Lazy is read into a local once. The Lazy itself decides whether repeated getValue
      // calls yield the same owner.
      Lazy lazyOwner = this.owner;
      // Declared once and reused by the branches; only one branch runs per call.
      ViewModelStoreOwner storeOwner;
      switch (kind) {
         case 0:
            // The cast throws ClassCastException when the Lazy yields something that is not a
            // ViewModelStoreOwner, while a null value passes the cast.
            storeOwner = (ViewModelStoreOwner)lazyOwner.getValue();
            // Owners that implement only ViewModelStoreOwner fail this test and end up with the
            // empty extras.
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
               factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            }

            if (factoryOwner != null) {
               return factoryOwner.getDefaultViewModelCreationExtras();
            }

            // CreationExtras.Empty.INSTANCE is a shared singleton, so every call that finds no
            // factory owner gets the same object.
            return CreationExtras.Empty.INSTANCE;
         case 1:
            // Case 1 repeats case 0 step for step. A change to how extras are resolved has to be
            // made in every branch, or some switchingField values would start to behave
            // differently.
            storeOwner = (ViewModelStoreOwner)lazyOwner.getValue();
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
               factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            }

            if (factoryOwner != null) {
               return factoryOwner.getDefaultViewModelCreationExtras();
            }

            return CreationExtras.Empty.INSTANCE;
         case 2:
            storeOwner = (ViewModelStoreOwner)lazyOwner.getValue();
            // Example: if the Lazy yields an owner that implements both interfaces, factoryOwner
            // is set here and the next check returns that owner's default extras.
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
               factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            }

            if (factoryOwner != null) {
               // The owner's extras are returned as they are, without wrapping or combining them
               // with anything else.
               return factoryOwner.getDefaultViewModelCreationExtras();
            }

            return CreationExtras.Empty.INSTANCE;
         case 3:
            storeOwner = (ViewModelStoreOwner)lazyOwner.getValue();
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
               factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            }

            if (factoryOwner != null) {
               return factoryOwner.getDefaultViewModelCreationExtras();
            }

            return CreationExtras.Empty.INSTANCE;
         case 4:
            storeOwner = (ViewModelStoreOwner)lazyOwner.getValue();
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
               factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            }

            if (factoryOwner != null) {
               return factoryOwner.getDefaultViewModelCreationExtras();
            }

            return CreationExtras.Empty.INSTANCE;
         case 5:
            storeOwner = (ViewModelStoreOwner)lazyOwner.getValue();
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
               factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            }

            if (factoryOwner != null) {
               return factoryOwner.getDefaultViewModelCreationExtras();
            }

            return CreationExtras.Empty.INSTANCE;
         case 6:
            storeOwner = (ViewModelStoreOwner)lazyOwner.getValue();
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
               factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            }

            if (factoryOwner != null) {
               return factoryOwner.getDefaultViewModelCreationExtras();
            }

            return CreationExtras.Empty.INSTANCE;
         case 7:
            storeOwner = (ViewModelStoreOwner)lazyOwner.getValue();
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
               factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            }

            if (factoryOwner != null) {
               return factoryOwner.getDefaultViewModelCreationExtras();
            }

            return CreationExtras.Empty.INSTANCE;
         case 8:
            storeOwner = (ViewModelStoreOwner)lazyOwner.getValue();
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
               factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            }

            if (factoryOwner != null) {
               return factoryOwner.getDefaultViewModelCreationExtras();
            }

            return CreationExtras.Empty.INSTANCE;
         case 9:
            storeOwner = (ViewModelStoreOwner)lazyOwner.getValue();
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
               factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            }

            if (factoryOwner != null) {
               return factoryOwner.getDefaultViewModelCreationExtras();
            }

            return CreationExtras.Empty.INSTANCE;
         case 10:
            storeOwner = (ViewModelStoreOwner)lazyOwner.getValue();
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
               factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            }

            if (factoryOwner != null) {
               return factoryOwner.getDefaultViewModelCreationExtras();
            }

            return CreationExtras.Empty.INSTANCE;
         case 11:
            storeOwner = (ViewModelStoreOwner)lazyOwner.getValue();
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
               factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            }

            if (factoryOwner != null) {
               return factoryOwner.getDefaultViewModelCreationExtras();
            }

            return CreationExtras.Empty.INSTANCE;
         case 12:
            // Trace for switchingField 12: getValue yields the owner, the instanceof test decides
            // the path, and the result is either the owner's extras or Empty, exactly as for 0.
            storeOwner = (ViewModelStoreOwner)lazyOwner.getValue();
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
               factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            }

            if (factoryOwner != null) {
               return factoryOwner.getDefaultViewModelCreationExtras();
            }

            return CreationExtras.Empty.INSTANCE;
         case 13:
            storeOwner = (ViewModelStoreOwner)lazyOwner.getValue();
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
               factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            }

            if (factoryOwner != null) {
               return factoryOwner.getDefaultViewModelCreationExtras();
            }

            return CreationExtras.Empty.INSTANCE;
         case 14:
            storeOwner = (ViewModelStoreOwner)lazyOwner.getValue();
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
               factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            }

            if (factoryOwner != null) {
               return factoryOwner.getDefaultViewModelCreationExtras();
            }

            return CreationExtras.Empty.INSTANCE;
         case 15:
            storeOwner = (ViewModelStoreOwner)lazyOwner.getValue();
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
               factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            }

            if (factoryOwner != null) {
               return factoryOwner.getDefaultViewModelCreationExtras();
            }

            return CreationExtras.Empty.INSTANCE;
         case 16:
            storeOwner = (ViewModelStoreOwner)lazyOwner.getValue();
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
               factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            }

            if (factoryOwner != null) {
               return factoryOwner.getDefaultViewModelCreationExtras();
            }

            return CreationExtras.Empty.INSTANCE;
         case 17:
            storeOwner = (ViewModelStoreOwner)lazyOwner.getValue();
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
               factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            }

            if (factoryOwner != null) {
               return factoryOwner.getDefaultViewModelCreationExtras();
            }

            return CreationExtras.Empty.INSTANCE;
         case 18:
            storeOwner = (ViewModelStoreOwner)lazyOwner.getValue();
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
               factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            }

            if (factoryOwner != null) {
               return factoryOwner.getDefaultViewModelCreationExtras();
            }

            return CreationExtras.Empty.INSTANCE;
         case 19:
            storeOwner = (ViewModelStoreOwner)lazyOwner.getValue();
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
               factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            }

            if (factoryOwner != null) {
               return factoryOwner.getDefaultViewModelCreationExtras();
            }

            return CreationExtras.Empty.INSTANCE;
         // The default branch covers every value not listed, so no path leaves the switch without
         // a return.
         default:
            storeOwner = (ViewModelStoreOwner)lazyOwner.getValue();
            if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
               factoryOwner = (HasDefaultViewModelProviderFactory)storeOwner;
            }

            if (factoryOwner != null) {
               return factoryOwner.getDefaultViewModelCreationExtras();
            }

            return CreationExtras.Empty.INSTANCE;
      }
   }

   @Override
   public final Object invoke() {
      // Every case, and the default, delegates to creationExtras, which switches on the same field
      // a second time. The extras come back typed as Object to satisfy Function0.
      switch (this.switchingField) {
         case 0:
            return this.creationExtras();
         case 1:
            return this.creationExtras();
         case 2:
            return this.creationExtras();
         case 3:
            return this.creationExtras();
         case 4:
            return this.creationExtras();
         case 5:
            return this.creationExtras();
         case 6:
            return this.creationExtras();
         case 7:
            return this.creationExtras();
         case 8:
            return this.creationExtras();
         case 9:
            return this.creationExtras();
         case 10:
            return this.creationExtras();
         case 11:
            return this.creationExtras();
         case 12:
            return this.creationExtras();
         case 13:
            return this.creationExtras();
         case 14:
            return this.creationExtras();
         case 15:
            return this.creationExtras();
         case 16:
            return this.creationExtras();
         case 17:
            return this.creationExtras();
         case 18:
            return this.creationExtras();
         case 19:
            return this.creationExtras();
         default:
            // Values outside 0 to 19 also reach creationExtras here, so no switchingField value
            // makes invoke throw by itself. Exceptions can come only from resolving or casting the
            // owner, or from the owner's own extras call.
            return this.creationExtras();
      }
   }
}
