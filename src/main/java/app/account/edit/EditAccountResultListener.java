/*
 * Receives two kinds of results for the edit-account screen and writes them into its view model's
 * state. The first is a file path returned by another activity: it becomes a Uri string and an
 * UploadFile that replace imagePreview and uploadFile in the form snapshot. The second is a
 * country passed back as a fragment result: its phone code overwrites the value of the phone flow.
 * Both writes use compare-and-set loops, so an update that lands in between is retried rather than
 * overwritten.
 */
package app.account.edit;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

import com.obbefen.app.core.entity.Country;
import com.obbefen.app.core.entity.UploadFile;
import com.obbefen.app.core.util.AppUtils;
import com.obbefen.app.settings.edit_account.EditAccountFragment;

import java.io.File;

import app.auth2.AppServices;
import app.mydata.ui.BaseProfileBinding;

import kotlinx.coroutines.flow.MutableStateFlow;
import util.UiHelpers;

public final class EditAccountResultListener implements ActivityResultCallback<ActivityResult>, FragmentResultListener {
    public final EditAccountFragment fragment;

    public EditAccountResultListener(EditAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        int i = EditAccountFragment.DEFAULT_VALUE;
        EditAccountFragment this$0 = this.fragment;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // -1 is Activity.RESULT_OK, so a cancelled or failed result changes nothing.
        if (result.getResultCode() == -1) {
            Intent data = result.getData();
            String previewUri = data != null ? data.getStringExtra("extra_file_path") : null;
            // A missing intent or missing extra also ends here, without touching any state.
            if (previewUri == null) {
                return;
            }
            File file = new File(previewUri);
            Uri uri = UiHelpers.getUriForFile(this$0, file);
            UserProfileViewModel viewModel = this$0.getViewModel();
            String uriStr = String.valueOf(uri);
            Context requireContext = this$0.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
            UploadFile file2 = AppUtils.createUploadFile(requireContext, file);
            viewModel.getClass();
            MutableStateFlow m;
            Object value;
            // Replaces only imagePreview and uploadFile; every other field is copied.
            do {
                // Each pass rereads the current snapshot, so if another update lands between
                // getValue and compareAndSet, the copy is rebuilt from the newer state; the mask
                // is worked out at EditAccUiState.copy$default.
                m = viewModel.uiState12;
                value = m.getValue();
            } while (!m.compareAndSet(value, EditAccUiState.copy$default((EditAccUiState) value, null, null, null, null, null, uriStr, false, 0, 0, null, file2, false, false, null, 0, 4126719)));
            // Runs only after the compareAndSet has succeeded.
            viewModel.updateChangeHash();
        }
    }

    @Override
    public final void onFragmentResult(String str, Bundle bundle) {
        int i = EditAccountFragment.DEFAULT_VALUE;
        EditAccountFragment this$0 = this.fragment;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(str, "<anonymous parameter 0>");
        // A missing extra_data falls back to an empty string before it is decoded.
        String string = bundle.getString("extra_data");
        if (string == null) {
            string = "";
        }
        AppServices.INSTANCE.getClass();
        kotlinx.serialization.json.Json jsonCodec = AppServices.getSettings();
        Country country = (Country) jsonCodec.decodeFromString(Country.Companion.serializer(), string);
        UserProfileViewModel viewModel = this$0.getViewModel();
        viewModel.getClass();
        Intrinsics.checkNotNullParameter(country, "country");
        // Writes into the phone flow held by the current snapshot instead of building a new
        // snapshot; every copy that shares this holder sees the new value.
        MutableStateFlow phone = ((EditAccUiState) viewModel.uiState12.getValue()).phone;
        MutableStateFlow stateFlowImpl;
        Object value;
        // The phone value becomes "+" followed by the country's phone code, replacing whatever was
        // typed; for example, code 44 gives "+44".
        do {
            stateFlowImpl = phone;
            value = stateFlowImpl.getValue();
        } while (!stateFlowImpl.compareAndSet(value, "+" + country.getPhoneCode()));
        BaseProfileBinding binding = this$0.binding;
        Intrinsics.checkNotNull(binding);
        // Posts action 0 of DispatchRunnable, which moves the cursor to the end of timezoneEdit
        // later on the UI thread, provided the fragment is still added then.
        binding.timezoneEdit.post(new DispatchRunnable(0, this$0));
    }
}
