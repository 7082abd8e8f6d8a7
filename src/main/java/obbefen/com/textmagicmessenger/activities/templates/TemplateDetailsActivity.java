/*
 * Shows one message template whose id comes from the "id_key" intent extra, first filling the
 * views from the local database and then refreshing from the server, which also writes the fresh
 * copy back to the database. Both loads go through manageLoadedTemplate, which only stores and
 * redraws when the incoming template differs from the one already held, so a repeated identical
 * result changes nothing. A local broadcast receiver refetches from the server on network restore,
 * retry or cache clearing, and rereads the database when the templates table changes. From this
 * screen the user can copy the text, start a chat with the template, open the editor, or delete it
 * on the server and then locally before the screen closes. A valid session is required, and its
 * credentials build the API client for every request.
 */
package obbefen.com.textmagicmessenger.activities.templates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbefen.sdk.resource.instance.TMMessagePrice;
import com.obbefen.sdk.resource.instance.TMNewMessageInfo;
import com.obbefen.sdk.resource.instance.TMTemplate;

import java.util.ArrayList;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BackToolBarActivity;
import obbefen.com.textmagicmessenger.common.ColorUtility;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.tag.TextTagDrawer;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.TemplatesDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.models.TemplateWrapper;
import obbefen.com.textmagicmessenger.net.api.TemplateApi;
import obbefen.com.textmagicmessenger.net.models.UserAuth;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.newchat.StartNewChatActivity;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.format.DateFormatter;
import obbefen.com.textmagicmessenger.views.CircularImageView;
import obbefen.com.textmagicmessenger.views.roboto.RegularTextView;

public class TemplateDetailsActivity extends BackToolBarActivity {

    //values
    private Integer                   idTemplate            = -1;
    /**
     * Last template accepted by manageLoadedTemplate; null until the first database or server
     * result arrives, and compared against every later result.
     */
    private TMTemplate                templateItem;
    /**
     * Session credentials read once in onCreate; each server call builds its client from them, so
     * they must be set before any load or delete starts. Cleared in onDestroy.
     */
    private UserAuth                  credentials;

    //views
    private CircularImageView         profileIcon;
    private TextView                  textViewHeaderTitle;
    private TextView                  templateMessageTextView;
    private RelativeLayout            copyTemplateTextButton;
    private RegularTextView           lastModifiedTextView;
    private TextView                  charsTextView;

    /**
     * Turns the raw template content into a tagged SpannableString and hands it back through
     * resultCallback; released in onDestroy.
     */
    private TextTagDrawer             tagDrawer             = new TextTagDrawer();

    //receivers
    private BroadcastReceiver         receiver              = new BroadcastReceiver() {
                                                                @Override
                                                                public void onReceive(Context context, Intent intent) {
                                                                    // Broadcasts are ignored once the activity is
                                                                    // finishing. The three network and cache actions
                                                                    // refetch from the server, while r_templates_db only
                                                                    // rereads the local copy.
                                                                    if (!isFinishing()) {
                                                                        String action = intent.getAction();

                                                                        if (action != null) {
                                                                            switch (action) {
                                                                            case "net_restored":
                                                                            case "retry_load":
                                                                            case "templates_cleared":
                                                                                loadTemplateFromServer();
                                                                                break;

                                                                            case "r_templates_db":
                                                                                loadTemplateFromDb();
                                                                                break;

                                                                            default:
                                                                                break;
                                                                            }
                                                                        }
                                                                    }
                                                                }
    };

    //callbacks
    private TypicalServerCallback<TMTemplate> loadServerCallback    = new TypicalServerCallback<TMTemplate>() {
                                                                        // On success the progress dialog is hidden and the
                                                                        // result goes to manageLoadedTemplate with fromDb
                                                                        // false, so a changed template is also saved to the
                                                                        // database.
                                                                        @Override
                                                                        public void onSuccess(AbstractBgTask abstractBgTask,
                                                                                              TMTemplate t) {
                                                                            if (isAliveActivity()) {
                                                                                hideProgressDialog();

                                                                                manageLoadedTemplate(t, false);
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onError(AbstractBgTask abstractBgTask,
                                                                                            String message,
                                                                                            int errorCode) {
                                                                            // Server errors are shown through the shared error
                                                                            // dialog behaviour, but only while the activity is
                                                                            // still alive.
                                                                            if (isAliveActivity()) {
                                                                                AppUtil.defaultDialogBehaviorOnServerError(message,
                                                                                                                           errorCode,
                                                                                                                           TemplateDetailsActivity.this);
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onStarted(AbstractBgTask abstractBgTask) {
                                                                            // Uses the delayed progress dialog here, while the
                                                                            // delete path shows its dialog at once.
                                                                            showProgressDialogWithDelay();
                                                                        }

    };

    /**
     * Result of the local read; a null result, such as when the template is not cached, is
     * ignored, and the views wait for the server response instead.
     */
    private DbCallback<TMTemplate>    dbTemplateCallback    = new DbCallback<TMTemplate>() {
                                                                @Override
                                                                public void onResult(TMTemplate t) {
                                                                    if (t != null) {
                                                                        manageLoadedTemplate(t, true);
                                                                    }
                                                                }
    };

    /**
     * Runs after the local delete completes: it tells other listeners that the templates table
     * changed and then closes this screen. The Boolean result is not checked.
     */
    private DbCallback<Boolean>       manageDbCallback      = new DbCallback<Boolean>() {
                                                                @Override
                                                                public void onResult(Boolean aBoolean) {
                                                                    Broadcaster.sendLocalBroadCast("r_templates_db");
                                                                    finish();
                                                                }
    };

    private TypicalServerCallback<Boolean> deleteServerCallback  = new TypicalServerCallback<Boolean>() {
                                                                    @Override
                                                                    public void onSuccess(AbstractBgTask abstractBgTask,
                                                                                          Boolean aBoolean) {
                                                                        // Unregistering first keeps this screen from
                                                                        // handling the r_templates_db broadcast that
                                                                        // manageDbCallback sends, which would otherwise
                                                                        // reread a template that has just been deleted.
                                                                        Broadcaster.unregisterReceiver(receiver);

                                                                        //delete from db and LocalBroadcast if notify
                                                                        TemplatesDbHelper.deleteTemplate(idTemplate,
                                                                                                         manageDbCallback);
                                                                        // The local delete runs through a callback, so the
                                                                        // dialog and toast do not wait for it; the activity
                                                                        // closes only when manageDbCallback fires.
                                                                        hideProgressDialog();
                                                                        App.showToast(R.string.template_deleted_notification);
                                                                    }

                                                                    @Override
                                                                    public void onError(AbstractBgTask abstractBgTask,
                                                                                        String message, int errorCode) {
                                                                        if (isAliveActivity()) {
                                                                            AppUtil.defaultDialogBehaviorOnServerError(message,
                                                                                                                       errorCode,
                                                                                                                       TemplateDetailsActivity.this);
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void onStarted(AbstractBgTask abstractBgTask) {
                                                                        showProgressDialog();
                                                                    }
    };

    /**
     * Receives the drawn template text. The character and part header is computed from
     * spannableString.toString(), the text as drawn, rather than from the raw template content.
     */
    private ResultCallback<SpannableString> resultCallback        = new ResultCallback<SpannableString>() {
                                                                      @Override
                                                                      public void onResult(SpannableString spannableString) {
                                                                          if (!isFinishing()) {
                                                                              if (templateMessageTextView != null) {
                                                                                  templateMessageTextView.setText(spannableString);

                                                                                  // The price info supplies the unicode flag,
                                                                                  // character count, parts and maximum parts, which
                                                                                  // InstancesManager formats into the header shown in
                                                                                  // charsTextView.
                                                                                  TMNewMessageInfo newMessageInfo = TMMessagePrice.getTemplatePrice(spannableString.toString());
                                                                                  CharSequence headerText = InstancesManager.prepareTemplateCharsInfoHeader(newMessageInfo.isUnicode(),
                                                                                                                                                            newMessageInfo.getChars(),
                                                                                                                                                            newMessageInfo.getParts(),
                                                                                                                                                            newMessageInfo.getMaxParts());
                                                                                  charsTextView.setText(headerText);
                                                                              }
                                                                          }
                                                                      }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_template_details);

        idTemplate = getIntent().getIntExtra("id_key", -1);
        // getIntExtra returns the default -1 when the extra is absent, so an absent id and an
        // explicit -1 are both treated as an error and the screen closes.
        if (idTemplate == -1) {
            //Error state
            Log.e("TemplateDetailsActivity", "Template item with invalid id");
            App.showErrorToast();
            finish();
            return;
        }

        // Without a valid session the user is sent to login, and setup stops before any view or
        // load is set up.
        try {
            credentials = SessionModule.getSession().getCredentials();
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(this);
            return;
        }

        // Order matters: the views must exist before either load callback calls setDataToViews,
        // and credentials must already be set for loadTemplateFromServer. The database read starts
        // first so cached content can appear while the server request is still running.
        initViews();
        loadTemplateFromDb();
        loadTemplateFromServer();
        // Registered after the initial loads, so these actions only trigger later reloads.
        Broadcaster.registerReceiver(receiver, new String[]{"templates_cleared", "r_templates_db", "net_restored", "retry_load"});
        Analytics.trackScreen(this, Analytics.Screen.Template_details);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Stops broadcasts from reaching the destroyed screen, drops the activity's references to
        // credentials and both server callbacks, and releases the tag drawer before the base
        // teardown.
        Broadcaster.unregisterReceiver(receiver);
        credentials = null;
        loadServerCallback = null;
        deleteServerCallback = null;
        tagDrawer.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.edit) {
            // If no id is known, the loaded template's id is used instead; when neither gives one,
            // the tap is still consumed but no editor opens.
            if (idTemplate == -1) {
                if (templateItem != null) {
                    idTemplate = templateItem.getId();
                }
            }

            if (idTemplate != -1) {
                // Opens the editor in EDIT mode, passing the id under the same "id_key" extra that
                // this screen reads.
                Intent intent = new Intent(this, TemplateEditActivity.class);
                intent.putExtra("id_key", idTemplate);
                intent.putExtra("mode_key", DisplayMode.EDIT);
                startActivity(intent);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

/////////////////////////////////////////////////////////////////////////
//                      Constructor methods
/////////////////////////////////////////////////////////////////////////
    private void initViews() {
        // Views are looked up through the window's decor view rather than through the activity
        // directly.
        View rootView = getWindow().getDecorView();

        textViewHeaderTitle = (TextView) rootView.findViewById(R.id.textViewHeaderTitle);
        templateMessageTextView = (TextView) rootView.findViewById(R.id.templateMessageTextView);
        copyTemplateTextButton = (RelativeLayout) rootView.findViewById(R.id.copyMessageSection);
        lastModifiedTextView = (RegularTextView) rootView.findViewById(R.id.descriptionTextView);
        charsTextView = (TextView) rootView.findViewById(R.id.charsTextView);
        profileIcon = (CircularImageView) rootView.findViewById(R.id.profileIcon);

        //bottom send button
        View sendMessageSection = rootView.findViewById(R.id.sendMessageSection);
        sendMessageSection.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public void onClick(View v) {
                // Uses the loaded template's id rather than idTemplate, so the button does nothing
                // until a database or server result has arrived; a null or negative id is also
                // rejected.
                if (templateItem != null) {
                    Integer templateId = templateItem.getId();
                    if (templateId != null && templateId > -1) {
                        //start new chat with template
                        TemplateWrapper wrapper = new TemplateWrapper(templateId);
                        // Starts a new chat with an empty recipient list and the selected template
                        // wrapped by id.
                        StartNewChatActivity.startNewChatWithSelectedTemplate(TemplateDetailsActivity.this, new ArrayList<>(), wrapper);
                    }
                }
            }
        });

        //delete button
        View deleteListSection = rootView.findViewById(R.id.deleteListSection);
        deleteListSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion only runs after the user confirms in the dialog, whose positive click
                // calls deleteTemplate.
                Dialogs.showDeleteTemplatesDialog(TemplateDetailsActivity.this,
                                                  1,
                                                  new DialogInterface.OnClickListener() {
                                                      @Override
                                                      public void onClick(DialogInterface dialog, int which) {
                                                          deleteTemplate();
                                                      }
                                                  });

            }
        });
    }

    private void deleteTemplate() {
        if (idTemplate != -1) {
            // The server delete comes first; the local row is removed only in
            // deleteServerCallback.onSuccess, so a server error leaves the cached copy and the
            // open screen untouched.
            TemplateApi.deleteTemplate(getParentId(), getBundleId(), idTemplate, credentials.generateClientByData(), deleteServerCallback);
        }
    }

/////////////////////////////////////////////////////////////////////////
//                      Loading methods
/////////////////////////////////////////////////////////////////////////
    private void loadTemplateFromDb() {
        // Reads the cached template asynchronously; the result arrives in dbTemplateCallback.
        TemplatesDbHelper.getTemplate(idTemplate, dbTemplateCallback);
    }

    private void loadTemplateFromServer() {
        // The template id is sent both as the path id and, through getBundleId, as the bundle id;
        // the result arrives in loadServerCallback.
        TemplateApi.getTemplate(getParentId(), getBundleId(), idTemplate, credentials.generateClientByData(), loadServerCallback);
    }

    /**
     * Shared by the database and server paths. Example: the database delivers template A, then the
     * server returns an equal copy, so isEquals is true and nothing is saved or redrawn. If the
     * server copy has a new name, it replaces templateItem, is written to the database, and the
     * views redraw.
     */
    private void manageLoadedTemplate(TMTemplate serverTemplate, boolean fromDb) {
        if (templateItem == null || !templateItem.isEquals(serverTemplate)) {
            templateItem = serverTemplate;

            if (!fromDb) {
                // Only server results are written back; database results are already stored. No
                // callback is passed, so nothing waits for this write.
                TemplatesDbHelper.createOrUpdateTemplate(templateItem, null);
            }

            setDataToViews();
        }
    }

/////////////////////////////////////////////////////////////////////////
//                    Getters & Setters
/////////////////////////////////////////////////////////////////////////

    private void setDataToViews() {
        if (templateItem != null) {
            // The message text and character header are set later in resultCallback, once tag
            // drawing finishes; the icon, title and date below update immediately.
            tagDrawer.prepareDrawedTextForCurrentText(templateItem.getContent(), true, resultCallback);
            // The background color is derived from the template id, so the same template always
            // gets the same color here.
            profileIcon.applyBackgroundColor(ColorUtility.getColorByNumber(templateItem.getId()));
            profileIcon.setBorderInfo(Color.WHITE, 3);
            profileIcon.setImageResource(R.drawable.template_list_icon);
            textViewHeaderTitle.setText(templateItem.getName());
            AppUtil.showToastForLongTextView(textViewHeaderTitle, false);

            // Falls back to a fixed string resource when the template carries no last-modified
            // time.
            String humanizedTime = templateItem.getLastModified() != null
                ? DateFormatter.get().getDateMonthYearTimeFormat(true).format(templateItem.getLastModified())
                : getString(R.string.before_2_aug_2014);
            lastModifiedTextView.setText(humanizedTime);

            // Reattached on every redraw, replacing the previous listener; it copies the text
            // currently shown, which is the drawn spannable rather than the raw content.
            copyTemplateTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtil.saveTextToBuffer(TemplateDetailsActivity.this, templateMessageTextView.getText());
                    App.showToast(R.string.template_copied_notification);
                }
            });
        }
    }

    @Override
    public int getBundleId() {
        // A null idTemplate is reported as -1, the same value used for a missing id.
        return idTemplate != null ? idTemplate : -1;
    }
}
