/*
 * Shows a searchable list of custom fields to pick one from. The list is built from the default
 * fields plus the fields stored in the local database, and it falls back to the server when the
 * database returns none. Database and server results both go through setNewCustomFields, which
 * rebuilds allCustomFields, and then through updateAdapterList, which filters that list into
 * adapterList for display. A broadcast triggers a reload from the database. onDestroy cancels
 * queued server calls under this dialog's ids and unregisters the receiver.
 */
package obbefen.com.textmagicmessenger.activities.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.obbefen.sdk.resource.instance.TMCustomField;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.adapters.arrays.CustomFieldsAdapter;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.TagUtil;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.GeneralCustomFieldsHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.ApiCallManager;
import obbefen.com.textmagicmessenger.interfaces.OnTextChanged;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.models.CustomField;
import obbefen.com.textmagicmessenger.net.api.CustomFieldsApi;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.QueueThread;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.views.SearchDelayedEditText;

public class ChooseCustomFieldDialog extends BaseChooseDialog<CustomField> implements ApiCallManager {
    private List<TMCustomField> adapterList = new ArrayList<>();
    private List<TMCustomField> allCustomFields = new ArrayList<>();
    private List<TMCustomField> defaultCustomFields = new ArrayList<>();
    /**
     * The adapter is built on the adapterList object itself, so updateAdapterList must refill that
     * same list in place and notify the adapter rather than assign a new list.
     */
    private CustomFieldsAdapter adapter = new CustomFieldsAdapter(adapterList);

    /**
     * Reloads the custom fields from the database when the matching broadcast arrives
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals("r_custom_fields_from_db")) {
                    loadCustomFieldsFromDb();
                }
            }
        }
    };

    /**
     * Handles the database read: it rebuilds the full list with the defaults in front and
     * reapplies the current search text.
     */
    private DbCallback<List<TMCustomField>> dbCallback = new DbCallback<List<TMCustomField>>() {
        @Override
        public void onResult(List<TMCustomField> data) {
            ChooseCustomFieldDialog.this.setNewCustomFields(data);
            ChooseCustomFieldDialog.this.updateAdapterList(getSearchText());
            // An empty database result starts a server fetch. Until that fetch returns, any
            // default fields stay on screen.
            if (data.size() == 0) {
                ChooseCustomFieldDialog.this.loadCustomFieldsFromServer();
            }
        }
    };


    private TypicalServerCallback<List<TMCustomField>> serverCallback = new TypicalServerCallback<List<TMCustomField>>() {
        @Override
        public void onStarted(AbstractBgTask task) {

        }

        @Override
        public void onError(AbstractBgTask task, String message, int errorCode) {
            processCanceled();
            AppUtil.defaultDialogBehaviorOnServerError(message, errorCode, getActivity());
        }

        @Override
        public void onSuccess(AbstractBgTask task, List<TMCustomField> items) {
            // An empty server answer clears the stored fields and leaves the displayed list
            // unchanged. A non-empty answer is shown first and then written to the database.
            if (items.size() == 0) {
                GeneralCustomFieldsHelper.deleteAllIgnoreUser(DataBaseHelper.getInstance().getWritableDbIgnoreLocker());
            } else {
                ChooseCustomFieldDialog.this.setNewCustomFields(items);
                ChooseCustomFieldDialog.this.updateAdapterList(getSearchText());
                GeneralCustomFieldsHelper.createOrUpdate(items, null);
            }
        }
    };

    private void loadCustomFieldsFromDb() {
        GeneralCustomFieldsHelper.getCustomFields(dbCallback);
    }

    private void loadCustomFieldsFromServer() {
        try {
            CustomFieldsApi.getCustomFields(getParentId(), getBundleId(),
                    SessionModule.getSession().getRestClientByCredentials(), serverCallback);
        } catch (InvalidUserSessionException e) {
            // With no valid session, the dialog is canceled only when nothing, not even a default
            // field, is listed. Otherwise the current list stays usable.
            if (allCustomFields.size() == 0) {
                processCanceled();
            }
        }
    }

    /**
     * Defaults always come first, followed by the loaded fields. Clearing first keeps repeated
     * loads from duplicating entries.
     */
    private void setNewCustomFields(List<TMCustomField> callbackData) {
        allCustomFields.clear();
        allCustomFields.addAll(defaultCustomFields);
        allCustomFields.addAll(callbackData);
    }

    /**
     * Does nothing while allCustomFields is empty, so the adapter keeps its previous contents. An
     * empty search shows every field.
     */
    private void updateAdapterList(String searchText) {
        if (allCustomFields.size() > 0) {
            adapterList.clear();
            if (TextUtils.isEmpty(searchText)) {
                adapterList.addAll(allCustomFields);
            } else {
                for (int i = 0; i < allCustomFields.size(); i++) {
                    TMCustomField currentTag = allCustomFields.get(i);
                    String name = currentTag.getName();
                    // A field with an empty name is skipped even if its value would match.
                    if (!TextUtils.isEmpty(name)) {
                        // Matching is a case-insensitive substring test, first on the name and
                        // then on the value. For example, "ph" matches a field named "Phone"
                        // through its name, or one named "Mobile" whose value holds "phone".
                        String lowerCaseName = name.toLowerCase();
                        String lowerCaseQueryText = searchText.toLowerCase();
                        if (lowerCaseName.contains(lowerCaseQueryText) || lowerCaseName.equals(lowerCaseQueryText)) {
                            adapterList.add(currentTag);
                            continue;
                        } else {
                            String value = currentTag.getValue();
                            if (!TextUtils.isEmpty(value)) {
                                String lowerCaseTagValue = value.toLowerCase();
                                if (lowerCaseTagValue.contains(lowerCaseQueryText) || lowerCaseTagValue.equals(lowerCaseQueryText)) {
                                    adapterList.add(currentTag);
                                }
                            }
                        }
                    }
                }
            }
            if (adapterList.size() > 0) {
                hideEmptyState();
            } else {
                showEmptyState();
            }
            // The search text is passed on together with the filtered rows.
            adapter.setSearchText(searchText);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void configureDialogBuilder(AlertDialog.Builder dialogBuilder, TextView title, Context context) {
        title.setText(R.string.choose_tag);
    }

    @Override
    public void configureEmptyStateView() {
        addEmptyStateViewBottomPadding();
    }

    @Override
    public void configureSearchView(SearchDelayedEditText searchView) {
        searchView.setHint(R.string.search_tags);
        searchView.setSearchTextObserver(new OnTextChanged() {
            @Override
            public void onChanged(String value) {
                updateAdapterList(value);
            }
        });
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    @Override
    public int getBundleId() {
        // Both ids return this instance's hashCode. Queued server calls are therefore keyed to
        // this dialog instance, and onDestroy cancels them with the same pair.
        return hashCode();
    }

    @Override
    public String getEmptyStateInfoText(Context context) {
        return context.getString(R.string.no_tags_found);
    }

    @Override
    public int getParentId() {
        return hashCode();
    }

    @Override
    public void onDestroy() {
        QueueThread.getApiCallQueue().cancelTasks(getParentId(), getBundleId());
        Broadcaster.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void processInitData() {
        loadCustomFieldsFromDb();
        defaultCustomFields.addAll(TagUtil.getDefaultCustomFields());
        // The receiver is registered here and unregistered in onDestroy.
        Broadcaster.registerReceiver(receiver, "r_custom_fields_from_db");
        adapter.setPositionClickListener(new PositionClickListener() {
            @Override
            public void onClick(int position) {
                // The position indexes the filtered adapterList, not allCustomFields, so it
                // matches the row the user tapped.
                ChooseCustomFieldDialog.this.selectedItem = CustomField.fromTMCustomField(ChooseCustomFieldDialog.this.adapterList.get(position));
                ChooseCustomFieldDialog.this.processAccept();
            }
        });
    }

}
