/*
 * Receives results coming back to the contact details screen from two sources: an activity result
 * carrying a picked image file, and a fragment result from the list selection screen. The image
 * path is turned into an upload file and passed to the view model's uploadImage. The selected list
 * ids arrive as a JSON array of integers. Once they are decoded, the view model's loading flag is
 * set and a group collector is launched with the current contact and those ids. The image path is
 * skipped quietly when its data is absent, but the list path requires extra_data.
 */
package app.contacts.details;

import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.FragmentResultListener;

import com.obbefen.app.contacts_lists.contacts.details.ContactDetailsFragment;
import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.util.AppUtils;

import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.json.Json;
import app.auth2.AppServices;

import java.io.File;
import java.util.List;

public final class ContactDetailsResultListener implements ActivityResultCallback, FragmentResultListener {
    public final ContactDetailsFragment fragment;

    public ContactDetailsResultListener(ContactDetailsFragment contactDetailsFragment) {
        this.fragment = contactDetailsFragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        // The result object must be an ActivityResult, or this cast throws ClassCastException.
        ActivityResult activityResult = (ActivityResult) obj;
        int flag = ContactDetailsFragment.defaultFlag;
        ContactDetailsFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // -1 is Activity.RESULT_OK; a cancelled pick or any other code is ignored, as is a result
        // with no intent or no extra_file_path.
        if (activityResult.getResultCode() == -1) {
            Intent intent = activityResult.getData();
            String stringExtra = intent != null ? intent.getStringExtra("extra_file_path") : null;
            if (stringExtra != null) {
                ContactDetailsViewModel viewModel = fragment.createViewModel();
                Context requireContext = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                // createUploadFile is given the fragment's context and a File for the returned
                // path.
                viewModel.uploadImage(AppUtils.createUploadFile(requireContext, new File(stringExtra)));
            }
        }
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        int flag = ContactDetailsFragment.defaultFlag;
        ContactDetailsFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        // Only results under the key SelectListsFragment are handled; the hash test runs first and
        // equals confirms it, so any other key returns with no effect.
        if (requestKey.hashCode() == 559743305 && requestKey.equals("SelectListsFragment")) {
            String extraData = bundle.getString("extra_data");
            AppServices.INSTANCE.getClass();
            Json json = AppServices.getSettings();
            // extra_data must be present, since a missing value throws here. A string that is not
            // a JSON array of ints makes decodeFromString throw. For example "[3,5]" decodes to
            // the list [3, 5].
            Intrinsics.checkNotNull(extraData);
            List list = (List) json.decodeFromString(BuiltinSerializersKt.ListSerializer(IntSerializer.INSTANCE), extraData);
            ContactDetailsViewModel viewModel = fragment.createViewModel();
            viewModel.getClass();
            Intrinsics.checkNotNullParameter(list, "lists");
            MutableStateFlow stateFlow = viewModel.stateFlow;
            Contact contact = ((ContactDetailsState) stateFlow.getValue()).contact;
            // With no loaded contact, the decoded ids are dropped and the loading flag stays as it
            // was.
            if (contact != null) {
                // As in the dialog listener, mask 65535 copies every field but isLoading, which is
                // set to true.
                Object value;
                // retry until the loading flag is set atomically
                while (!stateFlow.compareAndSet(value = stateFlow.getValue(),
                        ContactDetailsState.copy$default((ContactDetailsState) value, null, null, null, null, null, false, false, null, null, null,
                        null, null, null, null, null, null, true, 65535))) {}
                // The collector gets the contact read before the loop and the full decoded list,
                // which may be empty.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ContactDetailsGroupCollector(viewModel, contact, list, null));
            }
        }
    }
}
