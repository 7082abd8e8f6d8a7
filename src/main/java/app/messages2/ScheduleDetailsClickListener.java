/*
 * Handles two clicks on the schedule details screen, chosen by the action code given at
 * construction: action 0 opens the recipients screen and any other value opens the countries
 * screen. Both read the current UI state from the fragment's view model at click time, turn it
 * into plain arguments and navigate with the fragment's nav controller. Recipients travel as a
 * number array and two id arrays; countries travel as one JSON string.
 */
package app.messages2;

import android.content.Context;
import android.view.View;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.KSerializer;

import com.obbefen.app.core.entity.ScheduledMessage;
import com.obbefen.app.messages.message_details.schedule.ScheduleDetailsFragment;

import app.auth2.AppServices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.state.CallAwaitKt;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

import androidx.navigation.fragment.NavHostFragment;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

public final class ScheduleDetailsClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; only 0 is tested, so every other value takes the countries
     * branch.
     */
    public final int action;
    public final ScheduleDetailsFragment fragment;

    public ScheduleDetailsClickListener(ScheduleDetailsFragment scheduleDetailsFragment, int action) {
        this.action = action;
        this.fragment = scheduleDetailsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        ScheduleDetailsFragment scheduleDetailsFragment = this.fragment;
        switch (action) {
            case 0: {
                int tabIndex = ScheduleDetailsFragment.REQUEST_TAB_INDEX;
                Intrinsics.checkNotNullParameter(scheduleDetailsFragment, "this$0");
                ScheduleUiState value = (ScheduleUiState) scheduleDetailsFragment.createViewModel().state.getValue();
                ScheduledMessage.ScheduledParam.RecipientData recipientData = value.recipients;
                Collection numbers;
                String[] numberArray;
                // Numbers fall back to an empty array when the state has no recipients or no
                // number collection, so the next screen always receives an array.
                if (recipientData == null || (numbers = recipientData.getNumbers()) == null
                        || (numberArray = (String[]) numbers.toArray(new String[0])) == null) {
                    numberArray = new String[0];
                }
                ScheduledMessage.ScheduledParam.RecipientData recipientData2 = value.recipients;
                List<Integer> groups;
                int[] groupIds;
                // Group and contact ids come from the same recipient data and likewise become
                // empty arrays when missing.
                if (recipientData2 != null && (groups = recipientData2.getGroups()) != null) {
                    groupIds = CollectionsKt.toIntArray(groups);
                } else {
                    groupIds = new int[0];
                }
                List<Integer> contacts;
                int[] contactIds;
                if (recipientData2 != null && (contacts = recipientData2.getContacts()) != null) {
                    contactIds = CollectionsKt.toIntArray(contacts);
                } else {
                    contactIds = new int[0];
                }
                NavHostFragment.findNavController(scheduleDetailsFragment).navigate(new ToMessageRecipientsAction(numberArray, groupIds, contactIds));
                return;
            }
            default: {
                int tabIndex = ScheduleDetailsFragment.REQUEST_TAB_INDEX;
                Intrinsics.checkNotNullParameter(scheduleDetailsFragment, "this$0");
                ScheduleUiState value = (ScheduleUiState) scheduleDetailsFragment.createViewModel().state.getValue();
                Context requireContext = scheduleDetailsFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                value.getClass();
                Map countries = value.countries;
                // Each country entry becomes a pair of a display name and a formatted message
                // count, in the map's iteration order.
                ArrayList arrayList = new ArrayList<>(countries.size());
                for (Map.Entry entry : (Set<Map.Entry>) countries.entrySet()) {
                    String key = (String) entry.getKey();
                    String countryName;
                    // An empty or null code gives a null name, which the nullable string
                    // serializer below accepts.
                    if (key == null || key.length() == 0) {
                        countryName = null;
                    } else if (Intrinsics.areEqual(key, "ZZ")) {
                        countryName = "Acme SMS";
                    } else {
                        // Other codes are read as region codes and named in US English; for
                        // example "DE" with a count of 3 gives the pair ("Germany", the plural
                        // messages string for 3).
                        countryName = new Locale("", key).getDisplayCountry(Locale.US);
                    }
                    // The count serves both as the plural selector and as the format argument.
                    arrayList.add(new Pair(countryName, requireContext.getResources().getQuantityString(R.plurals.messages_messages_count, ((Number) entry.getValue()).intValue(), entry.getValue())));
                }
                // The serializer matches the pair shape built above, a nullable name and a
                // non-null count string, and encoding uses the Json instance from
                // AppServices.getSettings.
                Json jsonCodec = AppServices.getSettings();
                List emptyList = Collections.emptyList();
                // The country list is handed over as JSON
                String extraData = jsonCodec.encodeToString((KSerializer) BuiltinSerializersKt.ListSerializer(BuiltinSerializersKt.PairSerializer(
                        BuiltinSerializersKt.getNullable(BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE)),
                        BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE))), arrayList);
                NavHostFragment.findNavController(scheduleDetailsFragment).navigate(new ToCountriesAction(extraData));
                return;
            }
        }
    }
}
