/*
 * Fills, once when the class loads, a table that maps each StatusLabel ordinal to a case number,
 * from 1 for SENT through 7 for RECEIVED.
 */
package app.messages.details;

import com.obbefen.app.core.entity.StatusLabel;

// Maps StatusLabel ordinals to switch case numbers.
public abstract class StatusLabelMapping {
   public static final int[] $SwitchMap$com$obbefen$app$core$entity$StatusLabel;

   static {
      // Sized to hold every StatusLabel constant. Whatever SENT's ordinal is, that slot holds 1,
      // and any constant not listed keeps 0, which matches none of the numbers 1 to 7.
      int[] map = new int[StatusLabel.values().length];
      // Each entry has its own try, so a constant missing at run time skips only its own slot and
      // the rest are still filled.
      try {
         map[StatusLabel.SENT.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         map[StatusLabel.PENDING.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         map[StatusLabel.DELIVERED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         map[StatusLabel.SCHEDULED.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         map[StatusLabel.FAILED.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
      try {
         map[StatusLabel.REJECTED.ordinal()] = 6;
      } catch (NoSuchFieldError e) {}
      try {
         map[StatusLabel.RECEIVED.ordinal()] = 7;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$obbefen$app$core$entity$StatusLabel = map;
   }
}
