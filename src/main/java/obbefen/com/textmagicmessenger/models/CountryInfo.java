/*
 * Holds an immutable country entry with an id, a name and a dialing code. It can travel between
 * Android components as a Parcelable or be Java-serialized. It acts both as its own Comparable and
 * as a Comparator, and both orderings compare only the names, after passing them through
 * AppUtil.nullToEmpty.
 */
package obbefen.com.textmagicmessenger.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Comparator;

import obbefen.com.textmagicmessenger.util.AppUtil;

public class CountryInfo implements Parcelable, Serializable, Comparator<CountryInfo>, Comparable<CountryInfo> {

    public static final Creator<CountryInfo> CREATOR = new Creator<CountryInfo>() {
        @Override
        public CountryInfo createFromParcel(Parcel in) {
            return new CountryInfo(in);
        }

        @Override
        public CountryInfo[] newArray(int size) {
            return new CountryInfo[size];
        }
    };
    public final String id;
    public final String name;
    public final int phoneCode;

    public CountryInfo(String id, String name, int phoneCode) {
        this.id = id;
        this.name = name;
        this.phoneCode = phoneCode;
    }

    /**
     * This reads in the same order writeToParcel writes: id, name, phoneCode. Changing one order
     * without the other misreads the parcel.
     */
    public CountryInfo(Parcel parcel) {
        id = parcel.readString();
        name = parcel.readString();
        phoneCode = parcel.readInt();
    }

    @Override
    public int compare(CountryInfo c1, CountryInfo c2) {
        return AppUtil.nullToEmpty(c1.name)
                .compareTo(AppUtil.nullToEmpty(c2.name));
    }

    @Override
    public int compareTo(CountryInfo another) {
        return AppUtil.nullToEmpty(name)
                .compareTo(AppUtil.nullToEmpty(another.name));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(phoneCode);
    }

}
