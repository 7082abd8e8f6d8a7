/*
 * Immutable snapshot of the edit screen: a tag name held in its own mutable flow, the last save
 * result and a loading flag. New snapshots come from copy, which rebuilds one from an existing
 * snapshot. Equality and hashing cover all three fields, so a state flow can tell an unchanged
 * snapshot from a new one.
 */
package app.customfields.edit;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.MutableStateFlow;

import com.obbefen.app.core.entity.Result;

public final class EditTagUiState {
    public final MutableStateFlow<String> tagName;
    public final Result saveResult;
    public final boolean isLoading;

    public EditTagUiState(MutableStateFlow<String> tagNameFlow, Result result, boolean z) {
        Intrinsics.checkNotNullParameter(tagNameFlow, "tagName");
        Intrinsics.checkNotNullParameter(result, "saveResult");
        this.tagName = tagNameFlow;
        this.saveResult = result;
        this.isLoading = z;
    }

    /** Copies the state; bits of {@code i} select which fields are taken from {@code editTagUiState}. */
    public static EditTagUiState copy(EditTagUiState editTagUiState, Result result, boolean z, int i) {
        MutableStateFlow<String> observableValue;
        // Example: mask 1, as the view model passes it, keeps tagName and takes result and z as
        // given, while mask 7 would keep every field. With bit 1 clear the tag name is null and
        // the check below throws, so callers must set that bit.
        if ((i & 1) != 0) {
            observableValue = editTagUiState.tagName;
        } else {
            observableValue = null;
        }
        if ((i & 2) != 0) {
            result = editTagUiState.saveResult;
        }
        if ((i & 4) != 0) {
            z = editTagUiState.isLoading;
        }
        editTagUiState.getClass();
        Intrinsics.checkNotNullParameter(observableValue, "tagName");
        Intrinsics.checkNotNullParameter(result, "saveResult");
        return new EditTagUiState(observableValue, result, z);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EditTagUiState)) {
            return false;
        }
        EditTagUiState editTagUiState = (EditTagUiState) obj;
        if (!Intrinsics.areEqual(this.tagName, editTagUiState.tagName) || !Intrinsics.areEqual(this.saveResult, editTagUiState.saveResult) || this.isLoading != editTagUiState.isLoading) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Built as ((tagName hash * 31) + saveResult hash) * 31 + loading bit, with int overflow
        // wrapping.
        return (this.isLoading ? 1 : 0) + ((this.saveResult.hashCode() + (this.tagName.hashCode() * 31)) * 31);
    }

    public final boolean isTagNameNotBlank() {
        // Whitespace-only text such as "  " counts as blank and gives false; " a " gives true.
        return StringsKt.trim((CharSequence) this.tagName.getValue()).toString().length() > 0;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("EditTagUiState(tagName=");
        sb.append(this.tagName);
        sb.append(", saveResult=");
        sb.append(this.saveResult);
        sb.append(", isLoading=");
        sb.append(this.isLoading); sb.append(")"); return sb.toString();
    }
}
