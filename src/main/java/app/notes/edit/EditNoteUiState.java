/*
 * Pairs the flow holding the note text with the latest save Result. copy swaps only the Result and
 * keeps the same content flow instance, so text collected from that flow survives a change of save
 * state.
 */
package app.notes.edit;

import com.obbefen.app.core.entity.Result;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;


public final class EditNoteUiState {

    public final MutableStateFlow content;

    public final Result saveResult;

    public EditNoteUiState(MutableStateFlow observableValue, Result result) {
        // Both parts are required. A null content or result throws before the object is built.
        Intrinsics.checkNotNullParameter(observableValue, "content");
        Intrinsics.checkNotNullParameter(result, "saveResult");
        this.content = observableValue;
        this.saveResult = result;
    }

    /**
     * The copy keeps the given state's content flow and takes only the new result.
     * EditNoteViewModel.saveNote uses it to publish a loading result.
     */
    public static EditNoteUiState copy(EditNoteUiState editUiSate, Result result) {
        MutableStateFlow observableValue = editUiSate.content;
        editUiSate.getClass();
        Intrinsics.checkNotNullParameter(observableValue, "content");
        Intrinsics.checkNotNullParameter(result, "saveResult");
        return new EditNoteUiState(observableValue, result);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EditNoteUiState)) {
            return false;
        }
        EditNoteUiState editNoteUiState = (EditNoteUiState) other;
        return Intrinsics.areEqual(this.content, editNoteUiState.content) && Intrinsics.areEqual(this.saveResult, editNoteUiState.saveResult);
    }

    @Override
    public final int hashCode() {
        // The hash adds the result's hash to 31 times the content's hash. For example, hashes 5
        // and 2 give 5 + 31*2 = 67.
        return this.saveResult.hashCode() + (this.content.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "EditUiSate(content=" + this.content + ", saveResult=" + this.saveResult + ")";
    }
}
