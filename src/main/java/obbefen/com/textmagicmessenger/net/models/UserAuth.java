/*
 * Holds a user name and key, can travel in a Parcel, and passes both to RestClient.init on
 * request.
 */
package obbefen.com.textmagicmessenger.net.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obbefen.sdk.RestClient;

public class UserAuth implements Parcelable {

    /**
     * CREATOR is the static field Android looks up to rebuild UserAuth objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<UserAuth> CREATOR = new Parcelable.Creator<UserAuth>() {
        public UserAuth createFromParcel(Parcel in) {
            return new UserAuth(in);
        }

        public UserAuth[] newArray(int size) {
            return new UserAuth[size];
        }
    };
    public String userName;
    public String key;

    public UserAuth(Parcel in) {
        // Reads userName then key, the same order writeToParcel writes them; changing one order
        // without the other swaps the two values.
        userName = in.readString();
        key = in.readString();
    }

    public UserAuth(String userName, String key) {
        this.userName = userName;
        this.key = key;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Passes the stored credentials to RestClient.init and returns its client; the overload below
     * also hands timeout to init.
     */
    public RestClient generateClientByData() {
        return RestClient.init(userName, key);
    }

    public RestClient generateClientByData(long timeout) {
        return RestClient.init(userName, key, timeout);
    }

    public String getKey() {
        return key;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isValidToken() {
        // Checks only that key is neither null nor empty; userName is not checked.
        return !TextUtils.isEmpty(key);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(key);
    }
}
