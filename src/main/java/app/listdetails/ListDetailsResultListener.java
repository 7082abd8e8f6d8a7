/*
 * Receives results that come back to the list details fragment, from a launched activity and from
 * a fragment result, and turns them into view model work. An activity result that carries a file
 * path is wrapped as an upload file and sent to uploadAvatar. A fragment result from the contact
 * selection is decoded from JSON into contacts and their ids are collected. The state is then
 * marked as loading, and saving is launched in the view model's scope.
 */
package app.listdetails;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentResultListener;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.ViewModelKt;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.modules.SerializersModule;

import com.obbefen.app.contacts_lists.lists.details.ListDetailsFragment;
import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.util.AppUtils;

import app.auth2.AppServices;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


public final class ListDetailsResultListener implements ActivityResultCallback, FragmentResultListener {
    /**
     * Fragment whose view model and context both callbacks use.
     */
    public final ListDetailsFragment instance123;

    public ListDetailsResultListener(ListDetailsFragment instance) {
        this.instance123 = instance;
    }

    @Override
    public final void onActivityResult(Object result) {
        // The callback is untyped, so the result is cast; any other result type throws
        // ClassCastException.
        initialStateLambda(this.instance123, (ActivityResult) result);
    }

    // Uploads the file picked by the launched activity as the list image
    private static void initialStateLambda(ListDetailsFragment fragment, ActivityResult result) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // -1 is Activity.RESULT_OK; a cancelled result, missing intent data or a missing
        // extra_file_path all end without any upload.
        if (result.getResultCode() == -1) {
            Intent data = result.getData();
            String filePath;
            if (data != null) {
                filePath = data.getStringExtra("extra_file_path");
            } else {
                filePath = null;
            }

            if (filePath != null) {
                ListDetailsViewModel viewModel = fragment.createViewModel();
                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
                viewModel.uploadAvatar(AppUtils.createUploadFile(context, new File(filePath)));
            }
        }
    }

    @Override
    public final void onFragmentResult(String requestKey, Bundle bundle) {
        // Results under any other request key are ignored.
        if (Intrinsics.areEqual(requestKey, "SelectMyContactsFragment")) {
            String extraData = bundle.getString("extra_data", null);
            List contacts;
            // The extra holds a JSON array of contacts, decoded with the app's shared Json
            // settings; a missing extra leaves both contacts and contactIds null, and they are
            // still passed on.
            if (extraData != null) {
                Json json = AppServices.getSettings();
                SerializersModule module = json.getSerializersModule();
                contacts = (List) json.decodeFromString(BuiltinSerializersKt.ListSerializer(Contact.Companion.serializer()), extraData);
            } else {
                contacts = null;
            }
            ListDetailsViewModel viewModel = this.instance123.createViewModel();
            int[] contactIds;
            if (contacts != null) {
                // Presized to the list length; the ids keep the list order, so contacts with ids 4
                // and 9 give [4, 9].
                ArrayList ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(contacts, 10));
                Iterator iterator = contacts.iterator();

                while (iterator.hasNext()) {
                    ids.add(Integer.valueOf(((Contact) iterator.next()).getId()));
                }

                contactIds = CollectionsKt.toIntArray(ids);
            } else {
                contactIds = null;
            }
            MutableStateFlow state = viewModel.state;
            Object value;
            // Mask 1023 takes the first ten fields from the current state and only isLoading from
            // the argument, which sets it true. compareAndSet retries when another writer changed
            // the state in between, so no concurrent update is lost.
            while (!state.compareAndSet(value = state.getValue(),
                    ListDetailsState.copy$default((ListDetailsState) value, null, null, null, null, false, 0, null, null, null, null, true, 1023))) {
            }
            // Loading is set before the launch, so the state shows loading before saving begins.
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveSelectedContactsLambda(viewModel, contacts, contactIds, null));
        }
    }
}
