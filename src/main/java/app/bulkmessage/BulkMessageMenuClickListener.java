/*
 * Handles clicks on the bulk message details screen, choosing the action by the integer id given
 * at construction. Ids 0 to 3 open the session's message list with a one-letter status string,
 * taking the session id from the fragment's navigation arguments. Id 4 and any other id read the
 * view model's current state, group the session's messages by recipient country name, encode the
 * name/value pairs as a JSON list with the shared Json settings, and navigate with that string.
 * Each click reads the fragment's data afresh.
 */
package app.bulkmessage;

import android.content.Context;
import android.view.View;

import androidx.navigation.NavController;

import app.auth2.AppServices;
import kotlinx.serialization.SerializersKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KTypeProjection;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.modules.SerializersModule;
import app.entity.serializers.SessionDetails;
import kotlin.jvm.internal.Reflection;
import androidx.navigation.fragment.NavHostFragment;
import app.phonenumbers.PhoneText;
import java.util.List;

import com.obbefen.app.core.entity.Message;
import com.obbefen.app.messages.message_details.bulk.BulkMessageDetailsFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Pair;

import obbefen.com.textmagicmessenger.R;

public final class BulkMessageMenuClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values outside 0 to 4 fall through to the country-count
     * branch.
     */
    public final int id;
    public final BulkMessageDetailsFragment receiver;

    public BulkMessageMenuClickListener(BulkMessageDetailsFragment bulkMessageDetailsFragment, int i) {
        this.id = i;
        this.receiver = bulkMessageDetailsFragment;
    }

    public void onClick(View view) {
        BulkMessageDetailsFragment fragment = this.receiver;
        switch (this.id) {
            case 0: {
                NavController navController = NavHostFragment.findNavController(fragment);
                int sessionId = fragment.getArgs().sessionId;
                // Ids 0 to 3 differ only in the status string sent along with the session id.
                navController.navigate(new ToSessionMessagesAction(sessionId, "d"));
                return;
            }
            case 1: {
                NavController navController = NavHostFragment.findNavController(fragment);
                int sessionId = fragment.getArgs().sessionId;
                navController.navigate(new ToSessionMessagesAction(sessionId, "r"));
                return;
            }
            case 2: {
                NavController navController = NavHostFragment.findNavController(fragment);
                int sessionId = fragment.getArgs().sessionId;
                navController.navigate(new ToSessionMessagesAction(sessionId, "f"));
                return;
            }
            case 3: {
                NavController navController = NavHostFragment.findNavController(fragment);
                int sessionId = fragment.getArgs().sessionId;
                navController.navigate(new ToSessionMessagesAction(sessionId, "j"));
                return;
            }
            case 4: {
                // Takes a snapshot of the view model state at click time instead of observing it.
                BulkMessageDetailsUiState state = (BulkMessageDetailsUiState) fragment.createViewModel().state.getValue();
                // Sender per recipient country name
                LinkedHashMap map = new LinkedHashMap<>();
                // A null session or a null message list leaves the map empty, so an empty JSON
                // list is passed on.
                SessionDetails session = state.sessionDetails;
                if (session != null) {
                    Iterable messages = session.messages;
                    if (messages != null) {
                        for (Message message : (Iterable<Message>) messages) {
                            String country = message.getCountry();
                            String countryName;
                            // Messages with a null or empty country code are skipped.
                            if (country != null && country.length() != 0) {
                                // The code "ZZ" gets a fixed label; any other code becomes an
                                // English display name, for example "FR" gives "France".
                                if (Intrinsics.areEqual(country, "ZZ")) {
                                    countryName = "Example Messaging";
                                } else {
                                    countryName = new Locale("", country).getDisplayCountry(Locale.US);
                                }
                            } else {
                                countryName = null;
                            }
                            if (countryName != null) {
                                // A later message overwrites an earlier one for the same country,
                                // so the last sender seen wins, while the country keeps the
                                // position of its first insertion in the LinkedHashMap.
                                map.put(countryName, PhoneText.withPlus(message.getSender()));
                            }
                        }
                    }
                }
                Iterable entries = map.entrySet();
                // Pre-sizes the list to the number of entries, then copies each entry into a Pair
                // in map order.
                ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
                for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
                    list.add(new Pair(entry.getKey(), entry.getValue()));
                }
                Json json = AppServices.getSettings();
                SerializersModule module = json.getSerializersModule();
                // Serializes the list as List<Pair<String, String>>, the type the pairs were built
                // with.
                String data = json.encodeToString(SerializersKt.serializer(module,
                        Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(Pair.class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)), KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)))))), list);
                // The encoded pairs become the extra_data argument of the senders destination.
                NavHostFragment.findNavController(fragment).navigate(new ToSendersAction(data));
                return;
            }
            default: {
                BulkMessageDetailsUiState state = (BulkMessageDetailsUiState) fragment.createViewModel().state.getValue();
                // The context is needed for the plural resource lookups below.
                Context context = fragment.requireContext();
                // Message count per recipient country name
                LinkedHashMap map = new LinkedHashMap<>();
                SessionDetails session = state.sessionDetails;
                if (session != null) {
                    Iterable messages = session.messages;
                    if (messages != null) {
                        for (Message message : (Iterable<Message>) messages) {
                            String country = message.getCountry();
                            String countryName;
                            if (country != null && country.length() != 0) {
                                if (Intrinsics.areEqual(country, "ZZ")) {
                                    countryName = "Example Messaging";
                                } else {
                                    countryName = new Locale("", country).getDisplayCountry(Locale.US);
                                }
                            } else {
                                countryName = null;
                            }
                            if (countryName != null) {
                                Integer count;
                                // Counts messages per country: the first message stores 1, and
                                // each later one adds 1 to the stored value, so three messages
                                // from one country end at 3.
                                if (map.containsKey(countryName)) {
                                    Integer previous = (Integer) map.get(countryName);
                                    if (previous != null) {
                                        count = previous.intValue() + 1;
                                    } else {
                                        // A present key with a null value would give a null count
                                        // here, which checkNotNull then rejects with an exception.
                                        count = null;
                                    }
                                    Intrinsics.checkNotNull(count);
                                } else {
                                    count = 1;
                                }
                                map.put(countryName, count);
                            }
                        }
                    }
                }
                Iterable entries = map.entrySet();
                ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entries, 10));
                for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
                    // Each count becomes a localized plural string, and the count is used both to
                    // pick the plural form and as the format argument.
                    list.add(new Pair(entry.getKey(),
                            context.getResources()
                            .getQuantityString(R.plurals.messages_messages_count,
                            ((Number) entry.getValue()).intValue(), entry.getValue())));
                }
                Json json = AppServices.getSettings();
                SerializersModule module = json.getSerializersModule();
                String data = json.encodeToString(SerializersKt.serializer(module,
                        Reflection.typeOf(List.class, KTypeProjection.Companion.invariant(Reflection.typeOf(Pair.class, KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)), KTypeProjection.Companion.invariant(Reflection.typeOf(String.class)))))), list);
                // Navigates to the countries destination with the encoded pairs.
                NavHostFragment.findNavController(fragment).navigate(new ToCountriesAction(data));
                return;
            }
        }
    }
}
