package app.notes.edit;

import com.obbefen.app.core.entity.Result;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;


/**
 * Immutable pair of note content and the latest save result. Neither may be null.
 */
public final class EditUiState2 {

    public final MutableStateFlow content;

    public final Result saveResult;

    public EditUiState2(MutableStateFlow observableValue, Result result) {
        Intrinsics.checkNotNullParameter(observableValue, "content");
        Intrinsics.checkNotNullParameter(result, "saveResult");
        this.content = observableValue;
        this.saveResult = result;
    }

    /**
     * The same content instance is reused and only saveResult is replaced, so text edits carry
     * over to the new state.
     */
    public static EditUiState2 copy(EditUiState2 editUiSate, Result result) {
        MutableStateFlow observableValue = editUiSate.content;
        editUiSate.getClass();
        Intrinsics.checkNotNullParameter(observableValue, "content");
        Intrinsics.checkNotNullParameter(result, "saveResult");
        return new EditUiState2(observableValue, result);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EditUiState2)) {
            return false;
        }
        EditUiState2 editUiState2 = (EditUiState2) other;
        // Equality covers both fields, so a copy that shares content differs only by saveResult.
        return Intrinsics.areEqual(this.content, editUiState2.content) && Intrinsics.areEqual(this.saveResult, editUiState2.saveResult);
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals: saveResult + 31 * content hash.
        return this.saveResult.hashCode() + (this.content.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "EditUiSate(content=" + this.content + ", saveResult=" + this.saveResult + ")";
    }
}
