/*
 * A navigation action to the security-question login step. It carries username, password, question
 * and tfaId as bundle arguments and has value equality over all four strings. getActionId always
 * returns the one action id set in the constructor.
 */
package app.login;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import kotlin.jvm.internal.Intrinsics;

import obbefen.com.textmagicmessenger.R;

public final class LoginToQuestionDirections implements NavDirections {
   public final int actionId;
   public final String password;
   public final String question;
   public final String tfaId;
   public final String username;

   public LoginToQuestionDirections(String username, String password, String question, String tfaId) {
      this.username = username;
      this.password = password;
      this.question = question;
      this.tfaId = tfaId;
      this.actionId = R.id.action_login_fragment_to_login_question_fragment;
   }

   @Override
   public final Bundle getArguments() {
      // Each call builds a new Bundle holding the four strings under their field names, so a
      // returned bundle can be changed without touching later ones.
      Bundle bundle = new Bundle();
      bundle.putString("username", this.username);
      bundle.putString("password", this.password);
      bundle.putString("question", this.question);
      bundle.putString("tfaId", this.tfaId);
      return bundle;
   }

   @Override
   public final int getActionId() {
      return this.actionId;
   }

   @Override
   public final boolean equals(Object other) {
      // Checks the fields in the order username, password, question, tfaId with null-safe
      // Intrinsics.areEqual, stopping at the first difference. An instanceof test suffices since
      // the class is final.
      if (this == other) {
         return true;
      } else if (!(other instanceof LoginToQuestionDirections)) {
         return false;
      } else {
         LoginToQuestionDirections directions = (LoginToQuestionDirections)other;
         String value = directions.username;
         if (!Intrinsics.areEqual(this.username, value)) {
            return false;
         } else {
            value = directions.password;
            if (!Intrinsics.areEqual(this.password, value)) {
               return false;
            } else {
               value = directions.question;
               if (!Intrinsics.areEqual(this.question, value)) {
                  return false;
               } else {
                  value = directions.tfaId;
                  if (!Intrinsics.areEqual(this.tfaId, value)) {
                     return false;
                  } else {
                     return true;
                  }
               }
            }
         }
      }
   }

   @Override
   public final int hashCode() {
      // Every field is folded in with a multiply by 31, and the int arithmetic wraps on overflow.
      // For username a, password b, question c and tfaId d: 97*31 = 3007, then (3007+98)*31 =
      // 96255, then (96255+99)*31 = 2986974, and adding 100 gives 2987074.
      int hash = this.username.hashCode() * 31;
      int combined = (hash + this.password.hashCode()) * 31;
      int combinedQuestion = (combined + this.question.hashCode()) * 31;
      return this.tfaId.hashCode() + combinedQuestion;
   }

   @Override
   public final String toString() {
      // The output includes every field as given, password included, in the order username,
      // password, question, tfaId.
      StringBuilder builder = new StringBuilder("ActionLoginFragmentToLoginQuestionFragment(username=");
      builder.append(this.username);
      builder.append(", password=");
      builder.append(this.password);
      builder.append(", question=");
      builder.append(this.question);
      builder.append(", tfaId=");
      return builder.append(this.tfaId).append(")").toString();
   }
}
