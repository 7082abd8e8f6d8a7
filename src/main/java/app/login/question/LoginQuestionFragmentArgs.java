/*
 * Parses and holds the four navigation arguments of the login question screen: username, password,
 * question and tfaId. fromBundle fills any absent key with an empty string and rejects a key that
 * is present but null, so every instance it builds has four non-null strings. equals, hashCode and
 * toString use all four fields.
 */
package app.login.question;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavArgs;

public final class LoginQuestionFragmentArgs implements NavArgs {
    public final String password;
    public final String question;
    public final String tfaId;
    public final String username;

    /**
     * Takes values as given, without the null checks fromBundle applies, although hashCode needs
     * them non-null.
     */
    public LoginQuestionFragmentArgs(String str, String str2, String str3, String str4) {
        this.username = str;
        this.password = str2;
        this.question = str3;
        this.tfaId = str4;
    }

    public static final LoginQuestionFragmentArgs fromBundle(Bundle bundle) {
        String str;
        String str2;
        String str3;
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        // Makes the bundle unmarshal with this class's loader before any value is read.
        bundle.setClassLoader(LoginQuestionFragmentArgs.class.getClassLoader());
        // For each key, absent means "" and present with null throws IllegalArgumentException
        // naming the argument; a bundle holding only username "a" yields ("a", "", "", "").
        if (bundle.containsKey("username")) {
            str = bundle.getString("username");
            if (str == null) {
                throw new IllegalArgumentException("Argument \"username\" is marked as non-null but was passed a null value.");
            }
        } else {
            str = "";
        }
        if (bundle.containsKey("password")) {
            str2 = bundle.getString("password");
            if (str2 == null) {
                throw new IllegalArgumentException("Argument \"password\" is marked as non-null but was passed a null value.");
            }
        } else {
            str2 = "";
        }
        if (bundle.containsKey("question")) {
            str3 = bundle.getString("question");
            if (str3 == null) {
                throw new IllegalArgumentException("Argument \"question\" is marked as non-null but was passed a null value.");
            }
        } else {
            str3 = "";
        }
        // tfaId follows the same rule in shorter form: the ternary gives "" when the key is
        // absent, so only a stored null reaches the throw.
        String string = bundle.containsKey("tfaId") ? bundle.getString("tfaId") : "";
        if (string != null) {
            return new LoginQuestionFragmentArgs(str, str2, str3, string);
        }
        throw new IllegalArgumentException("Argument \"tfaId\" is marked as non-null but was passed a null value.");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoginQuestionFragmentArgs)) {
            return false;
        }
        LoginQuestionFragmentArgs loginQuestionFragmentArgs = (LoginQuestionFragmentArgs) obj;
        if (!Intrinsics.areEqual(this.username, loginQuestionFragmentArgs.username)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.password, loginQuestionFragmentArgs.password)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.question, loginQuestionFragmentArgs.question)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tfaId, loginQuestionFragmentArgs.tfaId)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Combines ((username*31 + password)*31 + question)*31 + tfaId over the string hashes, in
        // the field order equals checks.
        return this.tfaId.hashCode() + ((((this.username.hashCode() * 31) + this.password.hashCode()) * 31) + this.question.hashCode()) * 31;
    }

    public final String toString() {
        StringBuilder p = new StringBuilder("LoginQuestionFragmentArgs(username=");
        p.append(this.username);
        p.append(", password=");
        p.append(this.password);
        p.append(", question=");
        p.append(this.question);
        p.append(", tfaId=");
        return p.append(this.tfaId).append(")").toString();
    }
}
