/*
 * Handles message-template events from the socket. Its only handled action, CacheClear, wipes the
 * local template table and then asks the server for the full template list. The list arrives
 * through templatesCallback, whose onSuccess writes it to the database and broadcasts
 * "r_templates_db". The same hashCode value is passed as both parent and bundle id to the request.
 */
package obbefen.com.textmagicmessenger.net.socket;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMTemplate;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.db.helper.TemplatesDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.ApiCallManager;
import obbefen.com.textmagicmessenger.net.api.TemplateApi;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Broadcaster;

public class MessageTemplateEventProcessor extends EventProcessor implements ApiCallManager {

    /**
     * Action suffix that remains after the factory strips the "messageTemplate" prefix, e.g. from
     * "messageTemplateCacheClear".
     */
    public static final String CacheClear = "CacheClear";

    public MessageTemplateEventProcessor(final String actionType, final JSONObject JSONObject) {
        super(actionType, JSONObject);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getBundleId() {
        return hashCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getParentId() {
        return hashCode();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void processActionType() {
        // Copied to a local and null-checked so that a null action fails here with a
        // NullPointerException, not inside the switch; actions other than CacheClear do nothing.
        final String actionType = this.actionType;
        Objects.requireNonNull(actionType);
        switch (actionType) {
            case CacheClear:
                // Deletion runs before the request is made, so the table stays empty until
                // onSuccess stores the fetched list, and stays empty if the session turns out to
                // be invalid.
                TemplatesDbHelper.deleteAllTemplates(DataBaseHelper.getInstance().getWritableDbIgnoreLocker());
                try {
                    final RestClient restClient = SessionModule.getSession().getRestClientByCredentials();
                    TemplateApi.getTemplates(getParentId(), getBundleId(), restClient, templatesCallback);
                } catch (final InvalidUserSessionException ignored) {
                    // Without a valid session no request is sent; the session data is cleared and
                    // the user is sent to login.
                    SessionModule.clearSessionDataAndNavigateToLogin();
                }
                break;
            default:
                break;
        }
    }

    private TypicalServerCallback<List<TMTemplate>> templatesCallback = new TypicalServerCallback<List<TMTemplate>>() {
        @Override
        public void onStarted(AbstractBgTask task) {

        }

        @Override
        public void onError(AbstractBgTask task, String message, int errorCode) {

        }

        @Override
        public void onSuccess(AbstractBgTask task, List<TMTemplate> tmTemplates) {
            // Stores the fetched templates before broadcasting, so receivers of "r_templates_db"
            // read a database that already holds the new list.
            TemplatesDbHelper.createOrUpdateTemplates(DataBaseHelper.getInstance().getWritableDbIgnoreLocker(), tmTemplates);
            Broadcaster.sendLocalBroadCast("r_templates_db");
        }
    };
}
