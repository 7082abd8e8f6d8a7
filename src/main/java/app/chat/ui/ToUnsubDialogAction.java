/*
 * Navigation direction to the unsubscribe dialog. Its Bundle holds a request key, a phone string
 * and a resubscribe flag under "request_key", "phone" and "resubscribe". Equality and hashing
 * cover those three values, because every instance shares the same fixed action id.
 */
package app.chat.ui;

import android.os.Bundle;

import obbefen.com.textmagicmessenger.R;

public final class ToUnsubDialogAction implements androidx.navigation.NavDirections {
    public final String requestKey;
    public final String phone;
    public final boolean resubscribe;
    public final int actionId;

    public ToUnsubDialogAction(String str, String str2, boolean z) {
        this.requestKey = str;
        this.phone = str2;
        this.resubscribe = z;
        this.actionId = R.id.to_unsub_dialog;
    }

    @Override
    public final Bundle getArguments() {
        // These keys are the contract with the destination, which must read the same names.
        Bundle bundle = new Bundle();
        bundle.putString("request_key", this.requestKey);
        bundle.putString("phone", this.phone);
        bundle.putBoolean("resubscribe", this.resubscribe);
        return bundle;
    }

    @Override
    public final int getActionId() {
        return this.actionId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToUnsubDialogAction)) {
            return false;
        }
        ToUnsubDialogAction toUnsubDialogAction = (ToUnsubDialogAction) obj;
        // Both strings are compared null-aware, and the flag must match exactly.
        return kotlin.jvm.internal.Intrinsics.areEqual(this.requestKey, toUnsubDialogAction.requestKey) && kotlin.jvm.internal.Intrinsics.areEqual(this.phone, toUnsubDialogAction.phone) && this.resubscribe == toUnsubDialogAction.resubscribe;
    }

    @Override
    public final int hashCode() {
        // Computed as (requestKey·31 + phone)·31 + 1 for true or 0 for false. Both strings must be
        // non-null here.
        return (this.resubscribe ? 1 : 0) + ((this.requestKey.hashCode() * 31) + this.phone.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ToUnsubDialog(requestKey=");
        sb.append(this.requestKey);
        sb.append(", phone=");
        sb.append(this.phone);
        sb.append(", resubscribe=");
        return sb.append(this.resubscribe).append(")").toString();
    }
}
