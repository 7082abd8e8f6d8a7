package app.results;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.obbefen.app.contacts_lists.lists.edit.EditListFragment;
import com.obbefen.app.core.entity.UploadFile;
import com.obbefen.app.core.util.AppUtils;

import java.io.File;

import editlist.EditListUiState;
import kotlinx.coroutines.flow.MutableStateFlow;
import util.UiHelpers;

/**
 * Activity results of the screens; kind 24: the picture GetImage returned for the list being
 * edited (extra_file_path) becomes the list's preview and the file to upload on save.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final int kind;
    public final Object target;

    public ActivityResultHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        if (kind != 24) {
            throw new IllegalArgumentException("No activity result of kind " + kind);
        }
        EditListFragment fragment = (EditListFragment) target;
        // -1 is Activity.RESULT_OK; a cancelled pick leaves the list's picture as it was.
        Intent data = result.getData();
        String path = data != null ? data.getStringExtra("extra_file_path") : null;
        if (result.getResultCode() != -1 || path == null) {
            return;
        }
        File file = new File(path);
        String preview = String.valueOf(UiHelpers.getUriForFile(fragment, file));
        Context context = fragment.requireContext();
        UploadFile uploadFile = AppUtils.createUploadFile(context, file);
        MutableStateFlow stateFlow = fragment.createViewModel().stateFlow;
        Object value;
        // Keeps name, save result, flags; replaces the preview and the file.
        do {
            value = stateFlow.getValue();
        } while (!stateFlow.compareAndSet(value, EditListUiState.copy((EditListUiState) value, null, preview, uploadFile, false, false, false, false, 243)));
    }
}
