/*
 * A navigation action to the email login step. It carries username, password and email as bundle
 * arguments and has value equality over those three strings. getActionId always returns the action
 * id fixed in the constructor.
 */
package app.login;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import kotlin.jvm.internal.Intrinsics;

import obbefen.com.textmagicmessenger.R;

public final class LoginToEmailDirections implements NavDirections {
   public final int actionId;
   public final String email;
   public final String password;
   public final String username;

   public LoginToEmailDirections(String username, String password, String email) {
      this.username = username;
      this.password = password;
      this.email = email;
      this.actionId = R.id.action_login_fragment_to_login_email_fragment;
   }

   @Override
   public final Bundle getArguments() {
      // A new Bundle is built on each call, so changing one returned bundle does not affect later
      // calls.
      Bundle bundle = new Bundle();
      bundle.putString("username", this.username);
      bundle.putString("password", this.password);
      bundle.putString("email", this.email);
      return bundle;
   }

   @Override
   public final int getActionId() {
      return this.actionId;
   }

   @Override
   public final boolean equals(Object other) {
      // Fields are compared in the order username, password, email with null-safe
      // Intrinsics.areEqual, stopping at the first difference. An instanceof test is enough
      // because the class is final.
      if (this == other) {
         return true;
      } else if (!(other instanceof LoginToEmailDirections)) {
         return false;
      } else {
         LoginToEmailDirections directions = (LoginToEmailDirections)other;
         String value = directions.username;
         if (!Intrinsics.areEqual(this.username, value)) {
            return false;
         } else {
            value = directions.password;
            if (!Intrinsics.areEqual(this.password, value)) {
               return false;
            } else {
               value = directions.email;
               if (!Intrinsics.areEqual(this.email, value)) {
                  return false;
               } else {
                  return true;
               }
            }
         }
      }
   }

   @Override
   public final int hashCode() {
      // Each step multiplies by 31 in int arithmetic, which wraps on overflow. With username a,
      // password b and email c: 97*31 = 3007, then (3007+98)*31 = 96255, then 96255+99 = 96354.
      int hash = this.username.hashCode() * 31;
      int combined = (hash + this.password.hashCode()) * 31;
      return this.email.hashCode() + combined;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("ActionLoginFragmentToLoginEmailFragment(username=");
      builder.append(this.username);
      builder.append(", password=");
      builder.append(this.password);
      builder.append(", email=");
      return builder.append(this.email).append(")").toString();
   }
}
