/*
 * Immutable snapshot of what the data screen shows: message and contact counts, profile name and
 * email, the two acceptance flags, and the loading flags. The view model replaces the whole
 * snapshot through copy and compareAndSet instead of changing single fields. equals and hashCode
 * cover every field, and MutableStateFlow compares values with equals, so it does not re-emit a
 * state equal to the current one.
 */
package app.mydata;

import kotlin.jvm.internal.Intrinsics;

public final class MyDataUiState {
    public final int contactStoresInt;
    public final String email;
    public final String fullName;
    /**
     * This flag and isPhoneAccepted are nullable, unlike the two strings. equals treats null as a
     * value of its own, and hashCode counts null as 0.
     */
    public final Boolean isEmailAccepted;
    public final boolean isLoading;
    public final boolean isLoadingFailed;
    public final Boolean isPhoneAccepted;
    public final int smsReceivedInt;
    public final int smsSentInt;

    /**
     * fullName and email are passed to checkNotNullParameter. isEmailAccepted and isPhoneAccepted may be null.
     */
    public MyDataUiState(int smsSentInt, int smsReceivedInt, int contactStoresInt, String fullName, String email, Boolean isEmailAccepted, Boolean isPhoneAccepted, boolean isLoading, boolean isLoadingFailed) {
        Intrinsics.checkNotNullParameter(fullName, "fullName");
        Intrinsics.checkNotNullParameter(email, "email");
        this.smsSentInt = smsSentInt;
        this.smsReceivedInt = smsReceivedInt;
        this.contactStoresInt = contactStoresInt;
        this.fullName = fullName;
        this.email = email;
        this.isEmailAccepted = isEmailAccepted;
        this.isPhoneAccepted = isPhoneAccepted;
        this.isLoading = isLoading;
        this.isLoadingFailed = isLoadingFailed;
    }

    // Each set bit in mask keeps the current value of the matching field
    public static MyDataUiState copy(MyDataUiState state, int smsSentInt, int smsReceivedInt, int contactStoresInt, String fullName, String email, Boolean isEmailAccepted, Boolean isPhoneAccepted, boolean isLoading, boolean isLoadingFailed, int mask) {
        // The bits follow field order, from 1 for smsSentInt to 256 for isLoadingFailed. Example:
        // mask 383 is 511 minus 128, so every field is kept except isLoading, which takes the
        // passed argument, and the zeros and nulls passed for the other fields are ignored.
        int sent = (mask & 1) != 0 ? state.smsSentInt : smsSentInt;
        int received = (mask & 2) != 0 ? state.smsReceivedInt : smsReceivedInt;
        int contacts = (mask & 4) != 0 ? state.contactStoresInt : contactStoresInt;
        String name = (mask & 8) != 0 ? state.fullName : fullName;
        String mail = (mask & 16) != 0 ? state.email : email;
        Boolean emailAccepted = (mask & 32) != 0 ? state.isEmailAccepted : isEmailAccepted;
        Boolean phoneAccepted = (mask & 64) != 0 ? state.isPhoneAccepted : isPhoneAccepted;
        boolean loading = (mask & 128) != 0 ? state.isLoading : isLoading;
        boolean loadingFailed = (mask & 256) != 0 ? state.isLoadingFailed : isLoadingFailed;
        // Throws NullPointerException if state is null, even when mask is 0 and no field of state
        // was read.
        state.getClass();
        // If bit 8 or bit 16 is clear and the matching argument is null, the call fails here,
        // before the constructor runs.
        Intrinsics.checkNotNullParameter(name, "fullName");
        Intrinsics.checkNotNullParameter(mail, "email");
        return new MyDataUiState(sent, received, contacts, name, mail, emailAccepted, phoneAccepted, loading, loadingFailed);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MyDataUiState)) {
            return false;
        }
        MyDataUiState other = (MyDataUiState) obj;
        if (this.smsSentInt != other.smsSentInt) {
            return false;
        }
        if (this.smsReceivedInt != other.smsReceivedInt) {
            return false;
        }
        if (this.contactStoresInt != other.contactStoresInt) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fullName, other.fullName)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.email, other.email)) {
            return false;
        }
        // Intrinsics.areEqual accepts null on either side, so two null acceptance flags count as
        // equal.
        if (!Intrinsics.areEqual(this.isEmailAccepted, other.isEmailAccepted)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.isPhoneAccepted, other.isPhoneAccepted)) {
            return false;
        }
        if (this.isLoading != other.isLoading) {
            return false;
        }
        return this.isLoadingFailed == other.isLoadingFailed;
    }

    public final int hashCode() {
        // Multiply-by-31 fold in field order: the three counts, then fullName, email, the two
        // Booleans, and the two flags. These are the same fields that equals compares.
        int combinedHash = (this.email.hashCode() + (this.fullName.hashCode() + ((((this.smsSentInt * 31) + this.smsReceivedInt) * 31) + this.contactStoresInt) * 31) * 31) * 31;
        Boolean emailAccepted = this.isEmailAccepted;
        // A null Boolean adds 0 and each boolean flag adds 1 or 0, so equal states always get the
        // same hash.
        int hash = (combinedHash + (emailAccepted == null ? 0 : emailAccepted.hashCode())) * 31;
        Boolean phoneAccepted = this.isPhoneAccepted;
        return ((((hash + (phoneAccepted != null ? phoneAccepted.hashCode() : 0)) * 31) + (this.isLoading ? 1 : 0)) * 31) + (this.isLoadingFailed ? 1 : 0);
    }

    public final String toString() {
        // Fields are listed in constructor order, for example MyDataUiState(smsSentInt=2,
        // smsReceivedInt=0, ...), with the name and email printed as stored.
        StringBuilder sb = new StringBuilder("MyDataUiState(smsSentInt=");
        sb.append(this.smsSentInt);
        sb.append(", smsReceivedInt=");
        sb.append(this.smsReceivedInt);
        sb.append(", contactStoresInt=");
        sb.append(this.contactStoresInt);
        sb.append(", fullName=");
        sb.append(this.fullName);
        sb.append(", email=");
        sb.append(this.email);
        sb.append(", isEmailAccepted=");
        sb.append(this.isEmailAccepted);
        sb.append(", isPhoneAccepted=");
        sb.append(this.isPhoneAccepted);
        sb.append(", isLoading=");
        sb.append(this.isLoading);
        sb.append(", isLoadingFailed=");
        return sb.append(this.isLoadingFailed).append(")").toString();
    }
}
