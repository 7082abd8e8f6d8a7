/*
 * Receives results returned to the new-contact form and writes them into the view model's state.
 * An activity result that carries a file path becomes the form's image URI string and upload file.
 * A fragment result from "SelectListsFragment" replaces the selected list ids, and one from
 * "CountriesDialog" puts the country's dialing prefix into the phone number. Both callbacks reach
 * the view model through the fragment's createViewModel.
 */
package app.contactform;

import kotlinx.coroutines.flow.MutableStateFlow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

import app.auth2.AppServices;
import app.binding.ContactFormBinding;
import kotlin.jvm.internal.Intrinsics;
import util.UiHelpers;
import kotlinx.coroutines.flow.MutableStateFlow;

import com.obbefen.app.contacts_lists.contacts.edit.NewContactFragment;
import com.obbefen.app.core.entity.Country;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.json.Json;
import com.obbefen.app.core.entity.UploadFile;
import com.obbefen.app.core.util.AppUtils;


import java.io.File;
import java.util.List;





public final class NewContactResultReceiver implements FragmentResultListener, ActivityResultCallback {
    public final NewContactFragment fragment;

    public NewContactResultReceiver(NewContactFragment newContactFragment) {
        this.fragment = newContactFragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        int initToken = NewContactFragment.INIT_TOKEN;
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        // -1 is RESULT_OK. A cancelled result, a missing intent or a missing extra_file_path
        // leaves the state unchanged.
        if (activityResult.getResultCode() == -1) {
            Intent intent = activityResult.getData();
            String stringExtra = intent != null ? intent.getStringExtra("extra_file_path") : null;
            if (stringExtra != null) {
                File file = new File(stringExtra);
                NewContactFragment newContactFragment = this.fragment;
                Uri uriForFile = UiHelpers.getUriForFile(newContactFragment, file);
                NewContactViewModel viewModel = this.fragment.createViewModel();
                String uriString = String.valueOf(uriForFile);
                Context requireContext = this.fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                UploadFile uploadFile = AppUtils.createUploadFile(requireContext, file);
                viewModel.getClass();
                MutableStateFlow stateFlow;
                Object value;
                // Compare-and-set loop: it reads the current state, builds a copy that carries the
                // new URI string and upload file, and retries if another writer replaced the state
                // in between. This way a stale copy never overwrites a concurrent change.
                do {
                    stateFlow = viewModel.formStateFlow;
                } while (!stateFlow.compareAndSet(value = stateFlow.getValue(),
                        EditContactUiState.copy((EditContactUiState) value, null, null, null, null, uriString, uploadFile, false, false, null, null, false, false, 129535)));
            }
        }
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        int initToken = NewContactFragment.INIT_TOKEN;
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        // Hash codes are compared first and equals then confirms the exact key, so any other key,
        // even one with a matching hash, is ignored.
        int hashCode = requestKey.hashCode();
        if (hashCode != 225928444) {
            if (hashCode == 559743305 && requestKey.equals("SelectListsFragment")) {
                String data = bundle.getString("extra_data");
                AppServices.INSTANCE.getClass();
                Json json = AppServices.getSettings();
                // A missing extra_data throws here. A value such as "[3,5]" decodes to the ids 3
                // and 5, which replace the selected lists.
                Intrinsics.checkNotNull(data);
                List list = (List) json.decodeFromString(BuiltinSerializersKt.ListSerializer(IntSerializer.INSTANCE), data);
                this.fragment.createViewModel().setLists(list);
            }
        } else if (requestKey.equals("CountriesDialog")) {
            String string = bundle.getString("extra_data");
            String data = string == null ? "" : string;
            AppServices.INSTANCE.getClass();
            Json json = AppServices.getSettings();
            Country country = (Country) json.decodeFromString(Country.Companion.serializer(), data);
            NewContactViewModel viewModel = this.fragment.createViewModel();
            viewModel.getClass();
            Intrinsics.checkNotNullParameter(country, "country");
            // phoneNumber is itself a mutable flow inside the current state, so setting it changes
            // the phone value without copying the state. A phone code of 44 sets "+44".
            MutableStateFlow phone = ((EditContactUiState) viewModel.formStateFlow.getValue()).phoneNumber;
            String phoneCode = "+" + country.getPhoneCode();
            ((MutableStateFlow) phone).setValue(phoneCode);
            ContactFormBinding contactFormBinding = this.fragment.binding;
            Intrinsics.checkNotNull(contactFormBinding);
            Runnable action = () -> contactFormBinding.notesEdit.setSelection(contactFormBinding.notesEdit.length());
            // Posting defers moving the cursor of notesEdit to the end of its text until the
            // view's queued work has run, instead of doing it inside this callback.
            contactFormBinding.notesEdit.post(action);
        }
    }
}
