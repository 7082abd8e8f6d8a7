/*
 * An immutable snapshot of the change-password form with a copy method driven by a bit mask, plus
 * value-based equals, hashCode and toString. The three password fields are live MutableStateFlow
 * holders that the form writes into. The flags and the save result are replaced by building a new
 * snapshot.
 */
package app.changepassword;

import kotlin.jvm.internal.Intrinsics;

import com.obbefen.app.core.entity.Result;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class EditPasswordUiState {
    public final MutableStateFlow<String> oldPassword;
    public final MutableStateFlow<String> newPassword;
    public final MutableStateFlow<String> confirmPassword;
    public final boolean isFormValid;
    public final Result saveResult;
    public final boolean isLoading;

    /**
     * Every reference field must be non-null. Only the two boolean flags can hold any value.
     */
    public EditPasswordUiState(MutableStateFlow<String> oldPassword, MutableStateFlow<String> newPassword, MutableStateFlow<String> confirmPassword, boolean isFormValid, Result saveResult, boolean isLoading) {
        Intrinsics.checkNotNullParameter(oldPassword, "oldPassword");
        Intrinsics.checkNotNullParameter(newPassword, "newPassword");
        Intrinsics.checkNotNullParameter(confirmPassword, "confirmPassword");
        Intrinsics.checkNotNullParameter(saveResult, "saveResult");
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
        this.isFormValid = isFormValid;
        this.saveResult = saveResult;
        this.isLoading = isLoading;
    }

    // Fields whose bit is set in mask are taken from the given state; the password fields have no replacement value.
    public static EditPasswordUiState copy$default(EditPasswordUiState editPasswordUiState, boolean isFormValid, Result saveResult, boolean isLoading, int mask) {
        MutableStateFlow<String> oldPassword = null;
        MutableStateFlow<String> newPassword = null;
        MutableStateFlow<String> confirmPassword = null;
        if ((mask & 1) != 0) {
            oldPassword = editPasswordUiState.oldPassword;
        }
        if ((mask & 2) != 0) {
            newPassword = editPasswordUiState.newPassword;
        }
        if ((mask & 4) != 0) {
            confirmPassword = editPasswordUiState.confirmPassword;
        }
        if ((mask & 8) != 0) {
            isFormValid = editPasswordUiState.isFormValid;
        }
        if ((mask & 16) != 0) {
            saveResult = editPasswordUiState.saveResult;
        }
        if ((mask & 32) != 0) {
            isLoading = editPasswordUiState.isLoading;
        }
        // Reading the class first fails on a null source state, before any field check runs.
        editPasswordUiState.getClass();
        // Bits 1, 2 and 4 must all be set, because an unset bit leaves that password field null
        // and this null check rejects it. For example, mask 31 keeps all three flows, isFormValid
        // and saveResult, and takes only isLoading from the argument.
        Intrinsics.checkNotNullParameter(oldPassword, "oldPassword");
        Intrinsics.checkNotNullParameter(newPassword, "newPassword");
        Intrinsics.checkNotNullParameter(confirmPassword, "confirmPassword");
        Intrinsics.checkNotNullParameter(saveResult, "saveResult");
        return new EditPasswordUiState(oldPassword, newPassword, confirmPassword, isFormValid, saveResult, isLoading);
    }

    /** The same copy under the name the change-password screen calls. */
    public static EditPasswordUiState copy(EditPasswordUiState editPasswordUiState, boolean isFormValid, Result saveResult, boolean isLoading, int mask) {
        return copy$default(editPasswordUiState, isFormValid, saveResult, isLoading, mask);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EditPasswordUiState)) {
            return false;
        }
        EditPasswordUiState editPasswordUiState = (EditPasswordUiState) obj;
        // Each of the six fields must match, the flows and the result through equals and the flags
        // by value.
        if (!Intrinsics.areEqual(this.oldPassword, editPasswordUiState.oldPassword) || !Intrinsics.areEqual(this.newPassword, editPasswordUiState.newPassword) || !Intrinsics.areEqual(this.confirmPassword, editPasswordUiState.confirmPassword) || this.isFormValid != editPasswordUiState.isFormValid || !Intrinsics.areEqual(this.saveResult, editPasswordUiState.saveResult) || this.isLoading != editPasswordUiState.isLoading) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Fields are folded in order as h = h * 31 + next. With field hashes 1, 2, 3, isFormValid
        // true, saveResult hash 5 and isLoading false, the steps give 33, 1026, 31807, 986022 and
        // finally 30566682.
        return (this.isLoading ? 1 : 0) + ((this.saveResult.hashCode() + (((this.isFormValid ? 1 : 0) + ((this.confirmPassword.hashCode() + ((this.newPassword.hashCode() + (this.oldPassword.hashCode() * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "EditPasswordUiState(oldPassword=" + this.oldPassword + ", newPassword=" + this.newPassword + ", confirmPassword=" + this.confirmPassword + ", isFormValid=" + this.isFormValid + ", saveResult=" + this.saveResult + ", isLoading=" + this.isLoading + ")";
    }
}
