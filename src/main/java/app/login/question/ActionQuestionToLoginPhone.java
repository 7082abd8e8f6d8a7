/*
 * Navigation directions from the question screen to the login phone screen, passing username,
 * password and phone through a Bundle under those three keys. Instances compare equal when all
 * three strings match.
 */
package app.login.question;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

public final class ActionQuestionToLoginPhone implements NavDirections {
    public final int actionId = R.id.action_question_fragment_to_login_phone_fragment;
    public final String password;
    public final String phone;
    public final String username;

    public ActionQuestionToLoginPhone(String str, String str2, String str3) {
        this.username = str;
        this.password = str2;
        this.phone = str3;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("username", this.username);
        bundle.putString("password", this.password);
        bundle.putString("phone", this.phone);
        return bundle;
    }

    @Override
    public final int getActionId() {
        return this.actionId;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActionQuestionToLoginPhone)) {
            return false;
        }
        ActionQuestionToLoginPhone actionQuestionToLoginPhone = (ActionQuestionToLoginPhone) obj;
        // areEqual treats two nulls as equal, so equals tolerates null fields.
        if (!Intrinsics.areEqual(this.username, actionQuestionToLoginPhone.username)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.password, actionQuestionToLoginPhone.password)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.phone, actionQuestionToLoginPhone.phone)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Computes (username*31 + password)*31 + phone over the string hashes; unlike equals it
        // calls hashCode on each field, so all three must be non-null.
        return this.phone.hashCode() + ((this.username.hashCode() * 31) + this.password.hashCode()) * 31;
    }

    public final String toString() {
        // The prefix text differs from the class name, so logs show this label rather than
        // ActionQuestionToLoginPhone.
        StringBuilder p = new StringBuilder("ActionQuestionFragmentToLoginPhoneFragment(username=");
        p.append(this.username);
        p.append(", password=");
        p.append(this.password);
        p.append(", phone=");
        return p.append(this.phone).append(")").toString();
    }
}
