/*
 * Navigation direction to the senders destination that passes one string in its Bundle under
 * extra_data; two instances are equal exactly when their strings are equal.
 */
package app.bulkmessage;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import kotlin.jvm.internal.Intrinsics;

import obbefen.com.textmagicmessenger.R;

public final class ToSendersAction implements NavDirections {
    public final String extraData;
    public final int actionId;

    public ToSendersAction(String str) {
        this.extraData = str;
        // Every instance carries the same action id, so only extraData tells instances apart.
        this.actionId = R.id.to_senders;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToSendersAction)) {
            return false;
        }
        return Intrinsics.areEqual((Object) this.extraData, (Object) ((ToSendersAction) obj).extraData);
    }

    public int getActionId() {
        return this.actionId;
    }

    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("extra_data", this.extraData);
        return bundle;
    }

    public int hashCode() {
        // A null extraData makes this throw NullPointerException, although equals treats two nulls
        // as equal.
        return this.extraData.hashCode();
    }

    public String toString() {
        return new StringBuilder("ToSenders(extraData=").append(this.extraData).append(")").toString();
    }
}
