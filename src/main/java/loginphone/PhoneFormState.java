package loginphone;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * The arguments of the SMS step (LoginPhoneFragment), as LoginToPhoneDirections and
 * ActionQuestionToLoginPhone put them: the credentials to sign in with again and the phone the code
 * went to. An absent key reads as "".
 */
public final class PhoneFormState implements NavArgs {
    public final String username;
    public final String password;
    public final String phone;

    public PhoneFormState(String username, String password, String phone) {
        this.username = username;
        this.password = password;
        this.phone = phone;
    }

    public static PhoneFormState fromBundle(Bundle bundle) {
        bundle.setClassLoader(PhoneFormState.class.getClassLoader());
        return new PhoneFormState(bundle.getString("username", ""), bundle.getString("password", ""), bundle.getString("phone", ""));
    }
}
