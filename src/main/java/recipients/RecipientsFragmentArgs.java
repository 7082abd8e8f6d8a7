/*
 * Holds the three navigation arguments of the recipients screen: a string array of numbers, list
 * ids and contact ids. fromBundle checks and reads them from a Bundle, and equals, hashCode and
 * toString all cover the three arrays.
 */
package recipients;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class RecipientsFragmentArgs implements NavArgs {
    public final String[] numbers;
    public final int[] lists;
    public final int[] contacts;

    public RecipientsFragmentArgs(String[] strArr, int[] iArr, int[] iArr2) {
        this.numbers = strArr;
        this.lists = iArr;
        this.contacts = iArr2;
    }

    public static final RecipientsFragmentArgs fromBundle(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        // The class loader is set before any read. Each key must be present and non-null, checked
        // in the order numbers, lists, contacts; otherwise an IllegalArgumentException names the
        // first argument that fails.
        bundle.setClassLoader(RecipientsFragmentArgs.class.getClassLoader());
        if (!bundle.containsKey("numbers")) {
            throw new IllegalArgumentException("Required argument \"numbers\" is missing and does not have an android:defaultValue");
        }
        String[] stringArray = bundle.getStringArray("numbers");
        if (stringArray == null) {
            throw new IllegalArgumentException("Argument \"numbers\" is marked as non-null but was passed a null value.");
        }
        if (!bundle.containsKey("lists")) {
            throw new IllegalArgumentException("Required argument \"lists\" is missing and does not have an android:defaultValue");
        }
        int[] intArray = bundle.getIntArray("lists");
        if (intArray == null) {
            throw new IllegalArgumentException("Argument \"lists\" is marked as non-null but was passed a null value.");
        }
        if (!bundle.containsKey("contacts")) {
            throw new IllegalArgumentException("Required argument \"contacts\" is missing and does not have an android:defaultValue");
        }
        int[] intArray2 = bundle.getIntArray("contacts");
        if (intArray2 != null) {
            return new RecipientsFragmentArgs(stringArray, intArray, intArray2);
        }
        throw new IllegalArgumentException("Argument \"contacts\" is marked as non-null but was passed a null value.");
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RecipientsFragmentArgs)) {
            return false;
        }
        RecipientsFragmentArgs recipientsFragmentArgs = (RecipientsFragmentArgs) obj;
        // areEqual on arrays falls back to Object.equals, so arrays match only when they are the
        // same instances, and separate arrays with equal contents compare unequal.
        return Intrinsics.areEqual(this.numbers, recipientsFragmentArgs.numbers) && Intrinsics.areEqual(this.lists, recipientsFragmentArgs.lists) && Intrinsics.areEqual(this.contacts, recipientsFragmentArgs.contacts);
    }

    public final int hashCode() {
        // Combines the content-based hashes as (hash(numbers) * 31 + hash(lists)) * 31 +
        // hash(contacts); with hashes 1, 2 and 3 that is 33 * 31 + 3 = 1026.
        return Arrays.hashCode(this.contacts) + ((Arrays.hashCode(this.lists) + (Arrays.hashCode(this.numbers) * 31)) * 31);
    }

    public final String toString() {
        String string = Arrays.toString(this.numbers);
        String string2 = Arrays.toString(this.lists);
        // The output is labelled MessageRecipientsFragmentArgs rather than with this class's name.
        return new StringBuilder("MessageRecipientsFragmentArgs(numbers=").append(string).append(", lists=").append(string2).append(", contacts=").append(Arrays.toString(this.contacts)).append(")").toString();
    }
}
