/*
 * Handles the custom-field cache clear by deleting every stored custom field and then reloading
 * the fields from the server. processActionType deletes first, then starts
 * CustomFieldsApi.getCustomFields with this object's ids and the customFieldsCallback field. On
 * success the callback writes the result and broadcasts a reload from the database. Other action
 * names are ignored.
 */
package obbefen.com.textmagicmessenger.net.socket;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMCustomField;

import java.util.List;

import org.json.JSONObject;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.helper.GeneralCustomFieldsHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.ApiCallManager;
import obbefen.com.textmagicmessenger.net.api.CustomFieldsApi;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Broadcaster;

public class CustomFieldEventProcessor extends EventProcessor implements ApiCallManager {

    public static final String CacheClear = "CacheClear";

    public CustomFieldEventProcessor(String actionType, JSONObject eventObject) {
        super(actionType, eventObject);
    }

    @Override
    public void processActionType() {
        switch (actionType) {
            case CacheClear: {
                // Rows are deleted before the request starts, so no old field survives once the
                // fetched result is written.
                GeneralCustomFieldsHelper.deleteAll(DataBaseHelper.getInstance().getWritableDbIgnoreLocker());
                try {
                    RestClient restClient = SessionModule.getSession().getRestClientByCredentials();
                    CustomFieldsApi.getCustomFields(getParentId(), getBundleId(), restClient, customFieldsCallback);
                } catch (InvalidUserSessionException e) {
                    SessionModule.clearSessionDataAndNavigateToLogin();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Both the bundle and parent ids are this instance's hashCode, which ties the request to this
     * processor object.
     */
    @Override
    public int getBundleId() {
        return hashCode();
    }

    @Override
    public int getParentId() {
        return hashCode();
    }

    /**
     * The callback is created per processor instance. onStarted and onError are empty, so a failed
     * fetch leaves the table as it was after the delete.
     */
    private TypicalServerCallback<List<TMCustomField>> customFieldsCallback = new TypicalServerCallback<List<TMCustomField>>() {

        @Override
        public void onStarted(AbstractBgTask task) {
        }

        @Override
        public void onSuccess(AbstractBgTask task, List<TMCustomField> result) {
            // Server results fill the emptied table, then r_custom_fields_from_db announces that
            // the stored fields changed.
            GeneralCustomFieldsHelper.createOrUpdate(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), result);
            Broadcaster.sendLocalBroadCast("r_custom_fields_from_db");
        }

        @Override
        public void onError(AbstractBgTask task, String errorString, int errorCode) {
        }
    };
}
