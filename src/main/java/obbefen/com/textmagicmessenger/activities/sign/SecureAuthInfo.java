package obbefen.com.textmagicmessenger.activities.sign;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the second-factor screen needs from the first sign-in step: the login and password typed
 * there, where the code can be sent (phone or email) and the security question, if any. Passed to
 * SecureLoginActivity in its intent.
 */
public class SecureAuthInfo implements Parcelable {
    private final String login;
    private final String password;
    private final String phone;
    private final String email;
    private String question;
    private String questionID;

    public SecureAuthInfo(String login, String password, String phone, String email) {
        this.login = login;
        this.password = password;
        this.phone = phone;
        this.email = email;
    }

    protected SecureAuthInfo(Parcel in) {
        login = in.readString();
        password = in.readString();
        phone = in.readString();
        email = in.readString();
        question = in.readString();
        questionID = in.readString();
    }

    public static final Creator<SecureAuthInfo> CREATOR = new Creator<SecureAuthInfo>() {
        @Override
        public SecureAuthInfo createFromParcel(Parcel in) {
            return new SecureAuthInfo(in);
        }

        @Override
        public SecureAuthInfo[] newArray(int size) {
            return new SecureAuthInfo[size];
        }
    };

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(login);
        dest.writeString(password);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(question);
        dest.writeString(questionID);
    }
}
