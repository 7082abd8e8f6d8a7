/*
 * Carries a list of Integer ids through an Android Parcel. writeToParcel writes the list, and
 * CREATOR rebuilds it through the Parcel constructor into a new ArrayList in the same order.
 */
package obbefen.com.textmagicmessenger.util.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ListIdsParcelable implements Parcelable {

    private List<Integer> list;

    public ListIdsParcelable() {
        list = new ArrayList<>();
    }

    /**
     * The list is kept by reference, so later changes the caller makes to it show up here.
     */
    public ListIdsParcelable(List<Integer> list) {
        this.list = list;
    }

    public ListIdsParcelable(Parcel in) {
        list = new ArrayList<>();
        // readList appends into the fresh list and uses the Integer class loader to resolve each
        // element.
        in.readList(list, Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public List<Integer> getList() {
        return list;
    }

    public void setList(List<Integer> list) {
        this.list = list;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(list);
    }

    public static final Parcelable.Creator<ListIdsParcelable> CREATOR = new Parcelable.Creator<ListIdsParcelable>() {
        public ListIdsParcelable createFromParcel(Parcel in) {
            return new ListIdsParcelable(in);
        }

        public ListIdsParcelable[] newArray(int size) {
            return new ListIdsParcelable[size];
        }
    };
}
