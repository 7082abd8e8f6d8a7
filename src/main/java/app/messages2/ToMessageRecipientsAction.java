/*
 * Navigation direction to the message recipients destination, carrying phone numbers as a string
 * array and list and contact ids as int arrays under the keys "numbers", "lists" and "contacts".
 * The click listener passes group ids as the lists array.
 */
package app.messages2;


import android.os.Bundle;

import java.util.Arrays;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

public final class ToMessageRecipientsAction implements NavDirections {
    public final String[] numbers;
    public final int[] lists;
    public final int[] contacts;
    public final int actionId;

    public ToMessageRecipientsAction(String[] numbers, int[] lists, int[] contacts) {
        this.numbers = numbers;
        this.lists = lists;
        this.contacts = contacts;
        this.actionId = R.id.to_message_recipients;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putStringArray("numbers", this.numbers);
        bundle.putIntArray("lists", this.lists);
        bundle.putIntArray("contacts", this.contacts);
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
        if (!(obj instanceof ToMessageRecipientsAction)) {
            return false;
        }
        ToMessageRecipientsAction toMessageRecipientsAction = (ToMessageRecipientsAction) obj;
        // For arrays Intrinsics.areEqual falls back to Object.equals, which compares references,
        // so two instances built from separate arrays with the same contents are not equal.
        return Intrinsics.areEqual(this.numbers, toMessageRecipientsAction.numbers) && Intrinsics.areEqual(this.lists, toMessageRecipientsAction.lists) && Intrinsics.areEqual(this.contacts, toMessageRecipientsAction.contacts);
    }

    public final int hashCode() {
        // The hash, by contrast, uses array contents, folded with 31 in field order.
        return Arrays.hashCode(this.contacts) + ((Arrays.hashCode(this.lists) + (Arrays.hashCode(this.numbers) * 31)) * 31);
    }

    public final String toString() {
        // Arrays.toString prints the elements rather than array identities.
        return new StringBuilder("ToMessageRecipients(numbers=").append(Arrays.toString(this.numbers)).append(", lists=").append(Arrays.toString(this.lists)).append(", contacts=").append(Arrays.toString(this.contacts)).append(")").toString();
    }
}
