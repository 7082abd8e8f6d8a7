/*
 * Holds two arguments, a message id and a reply flag. fromBundle reads them from a Bundle, and
 * equals, hashCode and toString work on both values.
 */
package app.messages.details;

import android.os.Bundle;

public final class MessageDetailsFragmentArgs implements androidx.navigation.NavArgs {
   public final int messageId;
   public final boolean isReply;

   public MessageDetailsFragmentArgs(int messageId, boolean isReply) {
      this.messageId = messageId;
      this.isReply = isReply;
   }

   public static final MessageDetailsFragmentArgs fromBundle(Bundle bundle) {
      // Each key is checked with containsKey before it is read, because Bundle.getInt and
      // getBoolean return 0 or false for an absent key, which would pass as a real value; a
      // missing key throws IllegalArgumentException instead.
      if(!bundle.containsKey("message_id")) {
         throw new IllegalArgumentException("Required argument \"message_id\" is missing and does not have an android:defaultValue");
      }
      int messageId = bundle.getInt("message_id");
      if(!bundle.containsKey("is_reply")) {
         throw new IllegalArgumentException("Required argument \"is_reply\" is missing and does not have an android:defaultValue");
      }
      boolean isReply = bundle.getBoolean("is_reply");
      return new MessageDetailsFragmentArgs(messageId, isReply);
   }

   @Override
   public boolean equals(Object o) {
      if(this != o) {
         if(o instanceof MessageDetailsFragmentArgs) {
            MessageDetailsFragmentArgs other = (MessageDetailsFragmentArgs)o;
            if(this.messageId == other.messageId) {
               if(this.isReply == other.isReply) {
                  return true;
               }
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      // Example: messageId 5 with isReply true gives 5 * 31 + 1 = 156. Arguments that equals
      // accepts share both fields and so always give the same hash.
      return this.messageId * 31 + (this.isReply ? 1 : 0);
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // Produces text such as MessageDetailsFragmentArgs(messageId=5, isReply=true).
      builder.append("MessageDetailsFragmentArgs(messageId=");
      builder.append(this.messageId);
      builder.append(", isReply=");
      builder.append(this.isReply);
      builder.append(")");
      return builder.toString();
   }
}
