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

import app.state.c2_2;
import app.state.i1_2;
import app.state.p1_2;

/**
 * Receives two things for EditAccountFragment: the activity result carrying a file path, and the
 * fragment result carrying a serialized Country.
 */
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
        // -1 is Activity.RESULT_OK. A cancelled result, or one without an "extra_file_path" extra,
        // leaves the state unchanged.
        if (result.getResultCode() == -1) {
            Intent data = result.getData();
            String previewUri = data != null ? data.getStringExtra("extra_file_path") : null;
            if (previewUri == null) {
                return;
            }
            File file = new File(previewUri);
            Uri uri = u6.i_2.S0(this$0, file);
            UserProfileViewModel viewModel = this$0.getViewModel();
            String uriStr = String.valueOf(uri);
            Context requireContext = this$0.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
            UploadFile file2 = AppUtils.createUploadFile(requireContext, file);
            viewModel.getClass();
            c2_2 m;
            Object value;
            // Replaces only imagePreview and uploadFile; every other field is copied.
            do {
                m = viewModel.uiState12;
                value = m.getValue();
            } while (!m.k(value, EditAccUiState.copy$default((EditAccUiState) value, null, null, null, null, null, uriStr, false, 0, 0, null, file2, false, false, null, 0, 4126719)));
            // Runs only after the loop has stored the new state.
            viewModel.updateChangeHash();
        }
    }

    @Override
    public final void e(Bundle bundle, String str) {
        int i = EditAccountFragment.DEFAULT_VALUE;
        EditAccountFragment this$0 = this.fragment;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(str, "<anonymous parameter 0>");
        String string = bundle.getString("extra_data");
        // A missing "extra_data" string reaches the decoder as "" rather than null.
        if (string == null) {
            string = "";
        }
        AppServices.instance.getClass();
        xe.b_2 jsonCodec = AppServices.getSettings();
        Country country = (Country) jsonCodec.a(p1_2.F0(jsonCodec.b, be.s_2.d(Country.class)), string);
        UserProfileViewModel viewModel = this$0.getViewModel();
        viewModel.getClass();
        Intrinsics.checkNotNullParameter(country, "country");
        i1_2 phone = ((EditAccUiState) viewModel.uiState12.getValue()).phone;
        c2_2 stateFlowImpl;
        Object value;
        // The phone value is replaced outright by the country prefix; for example, phone code 44
        // gives "+44". The old value is read only to drive the loop. phone must actually be a
        // c2_2, or the cast throws.
        do {
            stateFlowImpl = (c2_2) phone;
            value = stateFlowImpl.getValue();
        } while (!stateFlowImpl.k(value, "+" + country.getPhoneCode()));
        BaseProfileBinding binding = this$0.binding;
        Intrinsics.checkNotNull(binding);
        // Posted rather than run now. Case 0 of DispatchRunnable re-checks isAdded, because the
        // fragment may be detached by the time it runs.
        binding.timezoneEdit.post(new DispatchRunnable(0, this$0));
    }
}
