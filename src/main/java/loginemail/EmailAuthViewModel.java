package loginemail;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * The arguments of the email step (LoginEmailFragment), as LoginToEmailDirections puts them: the
 * credentials to sign in with again and the address the code went to. An absent key reads as "".
 */
public final class EmailAuthViewModel implements NavArgs {
    public final String username;
    public final String password;
    public final String email;

    public EmailAuthViewModel(String username, String password, String email) {
        this.username = username;
        this.password = password;
        this.email = email;
    }

    public static EmailAuthViewModel fromBundle(Bundle bundle) {
        bundle.setClassLoader(EmailAuthViewModel.class.getClassLoader());
        return new EmailAuthViewModel(bundle.getString("username", ""), bundle.getString("password", ""), bundle.getString("email", ""));
    }
}
