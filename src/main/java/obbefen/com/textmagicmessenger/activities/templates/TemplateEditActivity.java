/*
 * Runs the screen that creates a new message template or edits an existing one, with the mode
 * taken from a DisplayMode intent extra. In edit mode the template is read from the local database
 * and also fetched from the server, and either result fills the name and text fields through
 * setTemplateData. A save first validates the fields, the tags and the text length, then sends the
 * template through TemplateApi. On success it writes the template to the database, and that
 * write's callback closes the screen. A TagTextWatcher and a TagsPopupPresenter on the text field
 * keep the character counter, the save-button state and the custom-field tag popup in step with
 * typing.
 */
package obbefen.com.textmagicmessenger.activities.templates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMCustomField;
import com.obbefen.sdk.resource.instance.TMMessagePrice;
import com.obbefen.sdk.resource.instance.TMNewMessageInfo;
import com.obbefen.sdk.resource.instance.TMTemplate;

import java.util.ArrayList;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseCancelableEditActivity;
import obbefen.com.textmagicmessenger.activities.dialogs.ChooseCustomFieldDialog;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.TagUtil;
import obbefen.com.textmagicmessenger.db.DbCallback;
import obbefen.com.textmagicmessenger.db.helper.TemplatesDbHelper;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.DialogResultCallback;
import obbefen.com.textmagicmessenger.interfaces.DisplayMode;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.models.CustomField;
import obbefen.com.textmagicmessenger.net.api.TemplateApi;
import obbefen.com.textmagicmessenger.net.models.UserAuth;
import obbefen.com.textmagicmessenger.net.socket.SocketManager;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.TypicalServerCallback;
import obbefen.com.textmagicmessenger.util.Analytics;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.Broadcaster;
import obbefen.com.textmagicmessenger.util.TagTextWatcher;
import obbefen.com.textmagicmessenger.util.TagsPopupPresenter;
import obbefen.com.textmagicmessenger.util.TextFormatter;
import obbefen.com.textmagicmessenger.views.EditableImageIconView;
import obbefen.com.textmagicmessenger.views.roboto.RegularTextView;

/**
 * Fills the BaseCancelableEditActivity hooks: getBundleId, isDataWasChanged and
 * onSaveButtonClicked.
 */
public class TemplateEditActivity extends BaseCancelableEditActivity {

    /**
     * Holds a serializable DisplayMode. When the extra is absent, onCreate falls back to CREATE.
     */
    public static final String MODE_INTENT_KEY = "mode_key";

    /**
     * Text to prefill. It is read only in onCreate's non-EDIT branch, so an edit screen ignores
     * it.
     */
    public static final String CONTENT_INTENT_KEY = "content_key";

    /**
     * -1 means no server id. It keeps that value outside EDIT mode, and getBundleId returns it.
     */
    private Integer idTemplate = -1;

    private EditableImageIconView editTextTemplateName, editTextTemplateText;

    private TextView charsTextView;

    private ScrollView scrollView;

    private Handler focusHandler = new Handler();

    private UserAuth credentials;

    /**
     * Only saveServerCallback.onSuccess sets this to true. It tells dbTemplateSaveCallback to
     * close the screen, so the database write that follows a plain server load leaves the screen
     * open.
     */
    private boolean exitOnRefresh = false;

    private DisplayMode mode;

    /**
     * Stays null until a load callback or saveCheckedTemplate assigns it. isDataWasChanged and the
     * save path compare the fields against it.
     */
    private TMTemplate templateItem;

    /**
     * Snapshot of templateItem before a save request, so saveServerCallback.onError can roll the
     * item back.
     */
    private String nameBeforeSave, contentBeforeSave;

    /**
     * Bound to the inner EditText of the text field in initViews. In create mode onCreate also
     * registers it as a listener there. Typing refreshes the counter, and a partly typed tag opens
     * the tag popup.
     */
    private TagTextWatcher tagTextWatcher = new TagTextWatcher() {
        @Override
        public void onTextChanged(String text) {
            updateCharsInfo(text);
        }

        @Override
        public void onHidePopupTriggered() {
            if (tagsPopupPresenter != null) {
                tagsPopupPresenter.hidePopupView(true);
            }
        }

        @Override
        public void onShowPopupByTagTriggered(String currentTag) {
            showPopupByTag(currentTag);
        }
    };

    /**
     * Applies the cached copy only while nothing is held and both fields are empty. A database
     * result that arrives after the server result, or after the user has started typing, therefore
     * never overwrites what is on screen.
     */
    private DbCallback<TMTemplate> templateDbCallback = new DbCallback<TMTemplate>() {
        @Override
        public void onResult(TMTemplate model) {
            if (model != null && templateItem == null && TextUtils.isEmpty(editTextTemplateName.getInputText())
                    && TextUtils.isEmpty(editTextTemplateText.getInputText())) {
                templateItem = model;
                setTemplateData();
            }
        }
    };

    /**
     * Handles the server fetch started by loadTemplate in EDIT mode.
     */
    private TypicalServerCallback<TMTemplate> serverCallback = new TypicalServerCallback<TMTemplate>() {
        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, TemplateEditActivity.this);
        }

        @Override
        public void onSuccess(AbstractBgTask task, TMTemplate model) {
            hideProgressDialog();
            // For example, if the database copy is already shown and the server returns an equal
            // template, isEquals is true, so the fields are not reset and the database is not
            // rewritten.
            boolean templateDiff = templateItem == null || !templateItem.isEquals(model);
            if (templateDiff) {
                templateItem = model;
                setTemplateData();
                TemplatesDbHelper.createOrUpdateTemplate(templateItem, dbTemplateSaveCallback);
            }
        }
    };

    /**
     * Runs after each database write. Writes made after a server load only refresh the cache,
     * because exitOnRefresh is still false then.
     */
    private DbCallback<Boolean> dbTemplateSaveCallback = new DbCallback<Boolean>() {
        @Override
        public void onResult(Boolean status) {
            // The local broadcast goes out only when the write succeeded and the socket is not
            // connected.
            if (status && !SocketManager.getSocketManager().isConnected()) {
                Broadcaster.sendLocalBroadCast("r_templates_db");
            }
            if (exitOnRefresh) {
                // After a create, the details screen is opened for the id held by templateItem
                // before this screen finishes.
                if (mode == DisplayMode.CREATE) {
                    Intent intent = new Intent(TemplateEditActivity.this, TemplateDetailsActivity.class);
                    intent.putExtra("id_key", templateItem.getId());
                    startActivity(intent);
                }
                finish();
                App.showToast(R.string.template_saved_notification);
            }
        }
    };

    /**
     * Hides the tag popup on any touch and returns false, so the touch still reaches the view's
     * normal handling (focus, cursor placement, scrolling).
     */
    private ScrollView.OnTouchListener dissmissTouchListener = new ScrollView.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (tagsPopupPresenter != null) {
                tagsPopupPresenter.hidePopupView(true);
            }
            return false;
        }
    };

    private TagsPopupPresenter tagsPopupPresenter;

    private int nameMaxLength;

    private View insertTagView;

    /**
     * Inserts the chosen custom field as a tag at the cursor. Because the text changed outside
     * normal typing, the tag check and counter are rerun.
     */
    private PositionClickListener popupWindowClickListener = new PositionClickListener() {
        @Override
        public void onClick(int clickedItemPosition) {
            if (tagsPopupPresenter != null) {
                tagsPopupPresenter.hidePopupView(true);
            }

            TMCustomField customField = tagsPopupPresenter.getItemByPosition(clickedItemPosition);
            if (customField != null) {
                TagUtil.insertTagText(customField.getName(), editTextTemplateText.getDescriptionEditText(),
                        tagTextWatcher);
                tagTextWatcher.checkTagsForCurrentTextByEditable();
                updateCharsInfo(editTextTemplateText.getInputText());
            }
        }
    };

    /**
     * Acts only on RESULT_OK with data. The tag is inserted with Integer.MAX_VALUE as the limit,
     * which matches the unlimited text field, and the keyboard is brought back after the dialog.
     */
    private DialogResultCallback<CustomField> customFieldDialogResultCallback = new DialogResultCallback<CustomField>() {
        @Override
        public void onResult(int actionType, int returnedData, CustomField internalData) {
            if (internalData != null && actionType == Activity.RESULT_OK) {
                TMCustomField customField = internalData.createTMCustomField();
                if (customField != null) {
                    TagUtil.insertTagTextIgnoreContent(customField.getName(), editTextTemplateText
                            .getDescriptionEditText(), Integer.MAX_VALUE, tagTextWatcher);
                    tagTextWatcher.checkTagsForCurrentTextByEditable();
                    updateCharsInfo(editTextTemplateText.getInputText());
                    AppUtil.showKeyboardWithDelay(TemplateEditActivity.this);
                }
            }
        }
    };

    /**
     * Opens the screen in CREATE mode with the text field prefilled with templateText.
     */
    public static void startCreateTemplateWithContent(Activity activity, String templateText) {
        Intent intent = new Intent(activity, TemplateEditActivity.class);
        intent.putExtra(MODE_INTENT_KEY, DisplayMode.CREATE);
        intent.putExtra(CONTENT_INTENT_KEY, templateText);
        activity.startActivity(intent);
    }

    /**
     * The mode is resolved from the intent before super.onCreate. If there is no valid session, it
     * returns before initViews, so no views or listeners are set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        this.mode = intent.hasExtra(MODE_INTENT_KEY) ? (DisplayMode) intent.getSerializableExtra(MODE_INTENT_KEY) :
                DisplayMode.CREATE;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_template_edit);
        try {
            credentials = SessionModule.getSession().getCredentials();
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
            SessionModule.clearSessionDataAndNavigateToLogin(this);
            return;
        }
        initViews();
        Analytics.Screen type;
        switch (mode) {
            case EDIT:
                // EDIT requires an "id_key" extra and throws without one. Both loads start at
                // once, and templateDbCallback's guard keeps the later result from clobbering the
                // earlier one.
                idTemplate = getIntent().getIntExtra("id_key", -1);
                if (idTemplate == -1) {
                    throw new RuntimeException("Invalid template for edit!");
                }
                loadTemplateFromDb();
                loadTemplate();
                type = Analytics.Screen.Edit_template;
                break;
            default:

                // A prefilled text is set before the watcher is added. The watcher is then run by
                // hand so the tag state, counter and save button match the prefilled content.
                if (getIntent().hasExtra(CONTENT_INTENT_KEY)) {
                    editTextTemplateText.setInputText(getIntent().getStringExtra(CONTENT_INTENT_KEY));
                }
                editTextTemplateText.addTextChangedListener(tagTextWatcher);
                tagTextWatcher.checkTagsForCurrentTextByEditable();
                updateCharsInfo(editTextTemplateText.getInputText());
                type = Analytics.Screen.New_template;
        }
        Analytics.trackScreen(this, type);
    }

    @Override
    public int getBundleId() {
        // Guards the Integer field against null and yields -1 in create mode.
        return idTemplate != null ? idTemplate : -1;
    }

    /**
     * In CREATE mode any non-blank name or non-empty counted text counts as a change. In other
     * modes the trimmed name and counted text are compared with templateItem, and the answer is
     * false until a template has loaded.
     */
    @Override
    public boolean isDataWasChanged() {
        switch (mode) {
            case CREATE:
                return !TextUtils.isEmpty(editTextTemplateName.getInputText().trim()) || !TextUtils
                        .isEmpty(InstancesManager.getTextForCounterView(editTextTemplateText.getInputText()));
            default:
                if (templateItem != null) {
                    return !templateItem.getName().equals(editTextTemplateName.getInputText().trim()) ||
                            !templateItem.getContent().equals(InstancesManager.getTextForCounterView
                                    (editTextTemplateText.getInputText()));
                }
                return false;
        }
    }

    /**
     * If the text field still has focus after the base handling, the focus moves to the scroll
     * view so the text field loses it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (editTextTemplateText.isFocused()) {
            editTextTemplateText.clearFocus();
            scrollView.requestFocus();
        }
    }

    @Override
    public void onSaveButtonClicked() {
        saveTemplate();
    }

    /**
     * Looks the views up from the decor view and wires every listener. onCreate calls it after
     * setContentView, and the mode is already known.
     */
    private void initViews() {
        View contentView = getWindow().getDecorView();
        TextView titleTextView = (RegularTextView) contentView.findViewById(R.id.titleView);
        // Only CREATE changes the title. Other modes keep the layout's title.
        if (mode == DisplayMode.CREATE) {
            titleTextView.setText(R.string.create_new_template);
        }

        charsTextView = (TextView) contentView.findViewById(R.id.charsTextView);
        scrollView = (ScrollView) contentView.findViewById(R.id.scrollView);
        editTextTemplateText = (EditableImageIconView) contentView.findViewById(R.id.editTextTemplateText);
        tagTextWatcher.setEditText(editTextTemplateText.getDescriptionEditText());
        editTextTemplateName = (EditableImageIconView) contentView.findViewById(R.id.editTextTemplateName);
        insertTagView = contentView.findViewById(R.id.insertTagView);
        editTextTemplateText.addFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                insertTagView.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
        });

        // The same limit caps typing in the name field and is the byte limit passed to
        // TextFormatter in saveCheckedTemplate.
        nameMaxLength = getResources().getInteger(R.integer.template_name_max_length);

        editTextTemplateName.getDescriptionEditText().setOnTouchListener(dissmissTouchListener);

        tagsPopupPresenter = new TagsPopupPresenter(editTextTemplateText.getDescriptionEditText(),
                contentContainer);
        tagsPopupPresenter.setPopupWindowClickListener(popupWindowClickListener);

        editTextTemplateName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editTextTemplateName.setHint(R.string.edit_template_name_hint);
        editTextTemplateName.setInputTextMaxLength(nameMaxLength);
        editTextTemplateName.hideRightIcon();
        editTextTemplateName.setLeftIconRes(R.drawable.ic_template_title);

        // Posted so the name field asks for focus after the view is attached and laid out.
        editTextTemplateName.post(new Runnable() {
            @Override
            public void run() {
                editTextTemplateName.setInputTextFocus();
            }
        });

        editTextTemplateName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Recomputes the save-button state whenever the name changes. It uses the same
            // name-and-content rule that updateCharsInfo applies when the text changes.
            @Override
            public void afterTextChanged(Editable s) {
                String name = editTextTemplateName.getInputText().trim();
                String content = InstancesManager.getTextForCounterView(editTextTemplateText.getInputText());
                boolean saveAllowed = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(content);
                paintSaveButtonByState(saveAllowed);
            }
        });

        editTextTemplateText.getDescriptionEditText().setOnTouchListener(dissmissTouchListener);
        editTextTemplateText.setHint(R.string.edit_template_text_hint);
        // The text has no input cap. Its length is judged by TMMessagePrice in updateCharsInfo and
        // saveCheckedTemplate instead.
        editTextTemplateText.setInputTextMaxLength(Integer.MAX_VALUE);
        editTextTemplateText.removeTopMargin();
        editTextTemplateText.hideRightIcon();
        editTextTemplateText.setLeftIconRes(R.drawable.ic_template_text);
        editTextTemplateText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

        contentView.findViewById(R.id.rootLayout).setOnTouchListener(dissmissTouchListener);

        insertTagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagsPopupPresenter != null) {
                    tagsPopupPresenter.hidePopupView(true);
                }
                showInsertTagDialog();
            }
        });
    }

    /**
     * Starts the server fetch whose result goes to serverCallback.
     */
    private void loadTemplate() {
        TemplateApi.getTemplate(getParentId(), getBundleId(), idTemplate, credentials.generateClientByData(),
                serverCallback);
    }

    private void loadTemplateFromDb() {
        TemplatesDbHelper.getTemplate(idTemplate, templateDbCallback);
    }

    /**
     * The steps run in a fixed order: tag check, text-length check, then an unchanged-data
     * shortcut, name trimming and finally the request. The first failing step shows its message
     * and stops, leaving templateItem untouched.
     */
    private void saveCheckedTemplate() {
        final String name = editTextTemplateName.getInputText().trim(),
                content = InstancesManager.getTextForCounterView(editTextTemplateText.getInputText());

        // Tags are checked against the custom fields the popup has loaded, or against an empty
        // list when no presenter exists.
        if (!TagUtil.tagsCorrect(content, tagsPopupPresenter != null ? tagsPopupPresenter.getLoadedCustomFields() :
                new ArrayList<TMCustomField>())) {
            Dialogs.showUppercaseDialogWithButton(TemplateEditActivity.this, getString(R.string
                            .invalid_tag), getString(R.string.template_popup_error),
                    getString(R.string.ok), null);
            return;
        }

        TMMessagePrice.TextInfo textInfo = TMMessagePrice.getTextInfoForSend(content);
        if (Util.isTextSoLongForSend(textInfo)) {
            Dialogs.showToastForLongMessageText(textInfo.isUnicode);
            return;
        }

        final RestClient restClient = credentials.generateClientByData();
        // A new TMTemplate is built in CREATE mode, and when no item is held.
        if (templateItem == null) {
            templateItem = new TMTemplate(restClient);
        }
        // For example, a held template named "Promo" with unchanged text closes the screen with
        // the saved toast and sends no request.
        boolean isDataEquals = Util.compare(templateItem.getName(), name) && Util.compare(templateItem.getContent(),
                content);
        if (isDataEquals) {
            finish();
            App.showToast(R.string.template_saved_notification);
            return;
        }

        // The name is cut to nameMaxLength bytes. If the cut leaves nothing, the save stops with
        // the name error.
        String limitedName = TextFormatter.manageStringByBytesCount(name, nameMaxLength);
        if (TextUtils.isEmpty(limitedName)) {
            App.showToast(R.string.template_name_validation_error);
            return;
        }

        // templateItem is changed before the request is sent. If the request fails,
        // saveServerCallback.onError restores its previous values.
        nameBeforeSave = templateItem.getName();
        contentBeforeSave = templateItem.getContent();
        templateItem.setName(limitedName);
        templateItem.setContent(content);
        TemplateApi.createOrUpdateTemplate(getParentId(), getBundleId(), templateItem, restClient,
                saveServerCallback);
    }

    /**
     * Entry point from the save button. A blank name is reported before empty content, and only
     * when both are filled does saveCheckedTemplate run.
     */
    private void saveTemplate() {
        String name = editTextTemplateName.getInputText().trim(),
                content = InstancesManager.getTextForCounterView(editTextTemplateText.getInputText());

        if (TextUtils.isEmpty(name)) {
            App.showToast(R.string.template_name_validation_error);
        } else if (TextUtils.isEmpty(content)) {
            App.showToast(R.string.template_text_validation_error);
        } else {
            saveCheckedTemplate();
        }
    }

    /**
     * The content is set without firing the watcher, so the tag check and counter are run
     * explicitly afterwards. If the name field has focus, its cursor moves to the end of the new
     * text.
     */
    private void setTemplateData() {
        TagUtil.setTextIgnoreTextWatcher(editTextTemplateText.getDescriptionEditText(), tagTextWatcher, this
                .templateItem.getContent());
        tagTextWatcher.checkTagsForCurrentTextByEditable();
        updateCharsInfo(editTextTemplateText.getInputText());
        editTextTemplateName.setInputText(templateItem.getName());
        if (editTextTemplateName.isInputFieldFocused()) {
            editTextTemplateName.setSelection(editTextTemplateName.getInputText().length());
        }
        editTextTemplateName.showCrossIcon();
    }

    private void showInsertTagDialog() {
        ChooseCustomFieldDialog customFieldDialog = new ChooseCustomFieldDialog();
        customFieldDialog.setCallback(customFieldDialogResultCallback);
        customFieldDialog.show(getFragmentManager(), "ChooseCustomFieldDialog");
    }

    /**
     * Uses the cursor position to offset the popup, with the x coordinate negated, then asks the
     * presenter to show the fields that match the partly typed tag.
     */
    private void showPopupByTag(String currentTag) {
        if (tagsPopupPresenter != null) {
            float[] cursorXY = AppUtil.getCursorCoordinates(editTextTemplateText.getDescriptionEditText());
            tagsPopupPresenter.applyAdditionOffset((int) cursorXY[0] * (-1), (int) cursorXY[1]);
            tagsPopupPresenter.startProcessForShowPopupByTag(currentTag);
        }
    }

    /**
     * Builds the counter header from the template price info. Saving is allowed only when the text
     * is non-empty, not too long to send, and the trimmed name is non-blank.
     */
    private void updateCharsInfo(String currentText) {
        TMNewMessageInfo info = TMMessagePrice.getTemplatePrice(currentText);
        charsTextView.setText(InstancesManager.prepareTemplateCharsInfoHeader(info.isUnicode(), info.getChars(),
                info.getParts(), info.getMaxParts()));

        boolean saveAllowed = !currentText.isEmpty() && !info.isTextLongForSend() && !TextUtils.isEmpty
                (editTextTemplateName.getInputText().trim());
        paintSaveButtonByState(saveAllowed);
    }

    /**
     * Handles the create-or-update request sent by saveCheckedTemplate.
     */
    private TypicalServerCallback<Boolean> saveServerCallback = new TypicalServerCallback<Boolean>() {
        @Override
        public void onError(AbstractBgTask task, String errorMessage, int errorCode) {
            // The previous values of a held item are restored. An item that had none is dropped,
            // and the next save creates a new TMTemplate from the current field values.
            if (templateItem != null && nameBeforeSave != null) {
                templateItem.setName(nameBeforeSave);
                templateItem.setContent(contentBeforeSave);
            } else {
                templateItem = null;
            }
            AppUtil.defaultDialogBehaviorOnServerError(errorMessage, errorCode, TemplateEditActivity.this);
        }

        // Marks the result OK and sets exitOnRefresh, so the database write started here closes
        // the screen through dbTemplateSaveCallback.
        @Override
        public void onSuccess(AbstractBgTask task, Boolean result) {
            hideProgressDialog();
            setResult(RESULT_OK);
            exitOnRefresh = true;
            TemplatesDbHelper.createOrUpdateTemplate(templateItem, dbTemplateSaveCallback);

        }

        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }
    };

    /**
     * Drops the credentials and server callbacks, clears pending handler work, and releases the
     * watcher and the popup presenter before the base teardown.
     */
    @Override
    public void onDestroy() {
        credentials = null;
        serverCallback = null;
        saveServerCallback = null;
        focusHandler.removeCallbacksAndMessages(null);
        tagTextWatcher.destroy();

        if (tagsPopupPresenter != null) {
            tagsPopupPresenter.onDestroy();
            tagsPopupPresenter = null;
        }
        super.onDestroy();
    }
}
