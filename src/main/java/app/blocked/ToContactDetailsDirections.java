/*
 * Navigation action to the contact-details destination that passes a contact id and a
 * back-to-contacts flag as Bundle arguments. equals, hashCode and toString work over both fields,
 * so two instances with the same id and flag compare equal.
 */
package app.blocked;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

public final class ToContactDetailsDirections implements NavDirections {
   public final boolean backToContacts;
   public final int contactId;

   public ToContactDetailsDirections(int contactId, boolean backToContacts) {
      this.contactId = contactId;
      this.backToContacts = backToContacts;
   }

   @Override
   public int getActionId() {
      return R.id.to_contact_details;
   }

   @Override
   public Bundle getArguments() {
      Bundle arguments = new Bundle();
      // Keys contact_id and back_to_contacts carry the two fields to the destination.
      arguments.putInt("contact_id", this.contactId);
      arguments.putBoolean("back_to_contacts", this.backToContacts);
      return arguments;
   }

   @Override
   public boolean equals(Object other) {
      // The same reference is equal at once; otherwise both fields must match, e.g. (7, true)
      // against (7, false) is unequal.
      if (this != other) {
         if (other instanceof ToContactDetailsDirections) {
            ToContactDetailsDirections that = (ToContactDetailsDirections)other;
            int ownId = this.contactId;
            int otherId = that.contactId;
            if (ownId == otherId) {
               if (this.backToContacts == that.backToContacts) {
                  return true;
               }

               return false;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      // Hash is id times 31 plus 1 for true, e.g. id 7 with true gives 218.
      int hash = this.contactId * 31;
      int flag = this.backToContacts ? 1 : 0;
      return hash + flag;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("ToContactDetails(contactId=");
      builder.append(this.contactId);
      builder.append(", backToContacts=");
      builder.append(this.backToContacts);
      builder.append(")");
      return builder.toString();
   }
}
