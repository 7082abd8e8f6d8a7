/*
 * Immutable snapshot of the add-blocked-number screen: the phone number holder, the last save
 * outcome and a loading flag. The constructor derives the two field objects from the holder, so
 * callers never pass them in. They are also left out of equals, hashCode and toString. copy puts
 * the same holder instance into the new state, so typed text carries over through every save or
 * loading change.
 */
package blockedcontacts;

import app.contacts.details.IndexedFlowDelegate;

import com.obbefen.app.core.entity.Result;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class AddBlockedUiState {
    public final IndexedFlowDelegate phoneNumberField;
    public final MutableStateFlow phoneNumber;
    public final Result saveResult;
    public final boolean isLoading;
    /**
     * Like phoneNumberField, this is rebuilt on every construction. Two states made from one
     * holder therefore get distinct field objects yet still compare equal.
     */
    public final IndexedFlowDelegate secondPhoneNumberField;

    /**
     * Both field objects wrap the same phoneNumber holder: the first gives the flag of the
     * number's region (code 3), the second whether the number is valid there (code 4).
     */
    public AddBlockedUiState(MutableStateFlow observableValue, Result result, boolean z) {
        Intrinsics.checkNotNullParameter(observableValue, "phoneNumber");
        Intrinsics.checkNotNullParameter(result, "saveResult");
        this.phoneNumber = observableValue;
        this.saveResult = result;
        this.isLoading = z;
        this.phoneNumberField = new IndexedFlowDelegate(observableValue, 3);
        this.secondPhoneNumberField = new IndexedFlowDelegate(observableValue, 4);
    }

    public static AddBlockedUiState copy(AddBlockedUiState state, Result result, boolean z) {
        MutableStateFlow phoneNumber = state.phoneNumber;
        // getClass() here only forces a NullPointerException when state is null, before any field
        // is used.
        state.getClass();
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        return new AddBlockedUiState(phoneNumber, result, z);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AddBlockedUiState)) {
            return false;
        }
        AddBlockedUiState addBlockedUiState = (AddBlockedUiState) obj;
        // phoneNumber is compared with equals on the holder objects themselves, not by reading
        // their current text.
        return Intrinsics.areEqual(this.phoneNumber, addBlockedUiState.phoneNumber) && Intrinsics.areEqual(this.saveResult, addBlockedUiState.saveResult) && this.isLoading == addBlockedUiState.isLoading;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.phoneNumber.hashCode() * 31;
        // The result is (phoneNumber*31 + saveResult)*31 + flag. For example, hashes 2 and 5 with
        // isLoading true give (62+5)*31+1 = 2078.
        int hashCode2 = (this.saveResult.hashCode() + hashCode) * 31;
        return hashCode2 + (this.isLoading ? 1 : 0);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AddBlockedUiState(phoneNumber=");
        sb.append(this.phoneNumber);
        sb.append(", saveResult=");
        sb.append(this.saveResult);
        sb.append(", isLoading=");
        return sb.append(this.isLoading).append(")").toString();
    }
}
