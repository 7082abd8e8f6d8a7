/*
 * Composite view for writing a message, made of a text field, a character and price header, an
 * attachments strip, an attach button and a send button. Each edit passes through
 * countTextWatcher. It shows or hides the header, repaints the send button through
 * triggerUpdateSendButton, then forwards to the optional textListener and textWatcher. The send
 * button's background depends on recipient counts in multi-chat mode, the trimmed input and the
 * attachment count. Its label comes from sendDefaultMode, or Preview when there are more than 100
 * recipients in total. Attachment items sit in attachmentSection separated by 1 dp divider views,
 * and each item's view id is the position reported to IAttachmentCloseCallback.
 */
package obbefen.com.textmagicmessenger.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.TMMessagePrice;
import com.obbefen.sdk.resource.instance.TMNewMessageInfo;
import com.obbefen.sdk.resource.instance.TMUser;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.InstancesManager;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.EndAnimationListener;
import obbefen.com.textmagicmessenger.interfaces.OnTextChanged;
import obbefen.com.textmagicmessenger.newchat.StartNewChatActivity;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.views.chat.AttachmentMessageItem;

/**
 * Область ввода содержимого сообщения и кнопки отправки.
 */
public class SendMessageSection extends RelativeLayout
{
    /** Задержка, после которой кнопка отправки снова становится нажимаемой */
    private final static long SEND_BUTTON_CLICKABLE_DELAY = 500L;

    /**
     * Selects only the label and text size of the send button.
     */
    @SuppressWarnings("all")
    public enum SendMode
    {
        Schedule,
        Send,
        Preview
    }

    /**
     * Selects only the send button's background drawable; clickability is handled separately.
     */
    @SuppressWarnings("all")
    public enum ButtonPaintState
    {
        ENABLED,
        DISABLE,
        PREVIEW
    }

    /** Колбек получения событий удаления прикрепленного вложения */
    public interface IAttachmentCloseCallback
    {
        /** Удаление прикрепления в позиции @position */
        void onDeleteRequested(int position);
    }

    /** Счетчик символов в сообщении */
    private TextView textViewCharsHeaderInfo;

    /** Область прикрепленных аттачей сообщения */
    private ViewGroup attachmentSection;

    /** Кнопка прикрепления нового вложения */
    private ImageButton attachButton;

    /** Ввод текста сообщения */
    private EditText conversationEditText;

    /** Кнопка отправка сообщения */
    private TextView send;

    /**
     * Source of recipient counts; while it is null both counts read as 0, so in multi-chat mode
     * the button stays disabled.
     */
    private StartNewChatActivity.RecipientsCallback recipientsCallback;
    /**
     * Outside watcher that receives every callback after this view's own handling, including empty
     * text.
     */
    private TextWatcher textWatcher;
    /**
     * Unlike textWatcher, this listener is told only when the normalized text is non-empty or an
     * attachment exists, and it receives the normalized text.
     */
    private OnTextChanged textListener;

    /**
     * Null when the session lookup fails; passed to header formatting as is.
     */
    private String userCurrencySymbol;

    private SendMode sendDefaultMode = SendMode.Send;
    /**
     * Starts true; setSimpleChatMode turns off the recipient checks, and no method turns them back
     * on.
     */
    private boolean isMultiChatMode = true;

    /** Колбек удаления прикрепленных вложений */
    private IAttachmentCloseCallback attachmentCloseCallback;

    /** Текущая анимация скрытия счетчика символов */
    private Animation hideAnimation;

    private TextWatcher countTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (textWatcher != null) {
                textWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String input = (s == null) ? "" : s.toString();
            // Emptiness is judged on the counter-normalized text, not on the raw field contents.
            input = InstancesManager.getTextForCounterView(input);

            // With no attachments, an empty field hides the header and disables the button, and
            // textListener is not called.
            if (input.isEmpty() && (attachmentSection.getChildCount() == 0)) {
                if (textViewCharsHeaderInfo.getVisibility() != View.GONE) {
                    hideMessageInfo();
                }
                paintSendButton(ButtonPaintState.DISABLE);
            } else {
                // A non-null hideAnimation means a slide-out is still running, so showing again
                // must cancel it even though the view still reads VISIBLE.
                if (textViewCharsHeaderInfo.getVisibility() != View.VISIBLE || hideAnimation != null) {
                    showMessageInfo();
                }
                // The trimmed value decides the button: "   " is not empty at the check above, so
                // the header shows, but with no attachments the trimmed "" paints the button
                // disabled.
                triggerUpdateSendButton(input.trim());
                if (textListener != null) {
                    textListener.onChanged(input);
                }
            }

            if (textWatcher != null) {
                textWatcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (textWatcher != null) {
                textWatcher.afterTextChanged(s);
            }
        }
    };

    public SendMessageSection(Context context) {
        super(context);
        initViews();
    }

    public SendMessageSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SendMessageSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SendMessageSection(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        TMUser user = null;
        try {
            // A failed session lookup is only logged; the view still builds, with no currency
            // symbol.
            user = SessionModule.getSession().getUser();
        } catch (InvalidUserSessionException e) {
            e.printStackTrace();
        }
        userCurrencySymbol = (user != null) ? user.getCurrency().getUnicodeSymbol() : null;

        View v = LayoutInflater.from(getContext()).inflate(R.layout.send_message_section, this);

        textViewCharsHeaderInfo = (TextView) v.findViewById(R.id.textViewCharsHeaderInfo);
        conversationEditText = (EditText) v.findViewById(R.id.conversationEditText);
        send = (TextView) v.findViewById(R.id.send);
        attachButton = (ImageButton) v.findViewById(R.id.attachButton);
        attachmentSection = (ViewGroup) v.findViewById(R.id.attachment_section);

        // Runs before the watcher is attached, so the button is painted for the initial empty
        // field, which means disabled.
        triggerUpdateSendButton();
        conversationEditText.addTextChangedListener(countTextWatcher);

        conversationEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String input = getInputText().trim();
                // Gaining focus shows the header only when there is trimmed text or an attachment;
                // losing focus always starts the hide.
                if (hasFocus && (!input.isEmpty() || (attachmentSection.getChildCount() > 0))) {
                    showMessageInfo();
                    triggerUpdateSendButton(input);
                } else {
                    hideMessageInfo();
                }
            }
        });
    }

    /** Определяет доступность кнопки отправки сообщения */
    private boolean isMarkSendButtonEnabled(String input) {
        // Attachments alone make empty text acceptable, and the length check below then runs on
        // the empty input.
        if (TextUtils.isEmpty(input) && (attachmentSection.getChildCount() == 0))
            return false;

        return !Util.isTextSoLongForSend(input);
    }

    /** Трансформирует кнопку отправка сообщения в кнопку отображения окна предпросмотра */
    private void transformSendButtonToPreview() {
        if (send != null) {
            Resources resource = getContext().getResources();
            // Preview and Schedule use the same smaller text size; Send uses its own dimension.
            float textSize = resource.getDimension(R.dimen.schedule_send_button_text_size);
            send.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            send.setText(R.string.preview);
        }
    }

    /** Трансформирует кнопку отправка сообщения в кнопку отображения экрана планирования отправки */
    private void transformSendButtonToSchedule() {
        if (send != null) {
            Resources resource = getContext().getResources();
            float textSize = resource.getDimension(R.dimen.schedule_send_button_text_size);
            send.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            send.setText(R.string.schedule_text);
        }
    }

    /** Трансформирует кнопку отправка сообщения в кнопку отправки */
    private void transformSendButtonToSend() {
        if (send != null) {
            Resources resource = getContext().getResources();
            float textSize = resource.getDimension(R.dimen.send_button_text_size);
            send.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            send.setText(R.string.send);
        }
    }

    private void triggerUpdateSendButton(String input) {
        ButtonPaintState state;

        // Recipient checks come first: with 0 recipients the button is disabled even when text is
        // present.
        if (isMultiChatMode) {
            int recipients = (recipientsCallback != null) ? recipientsCallback.getCountRecipients() : 0;
            int totalRecipients = (recipientsCallback != null)
                    ? recipientsCallback.getTotalCountRecipients() : 0;
            if (recipients == 0) {
                state = ButtonPaintState.DISABLE;
            } else if (totalRecipients > 100) {
                paintSendButton(ButtonPaintState.PREVIEW);
                updateTextButtonByMode(SendMode.Preview);
                return;
            } else {
                if (!isMarkSendButtonEnabled(input)) {
                    state = ButtonPaintState.DISABLE;
                } else {
                    state = ButtonPaintState.ENABLED;
                }
            }
        } else {
            if (!isMarkSendButtonEnabled(input)) {
                state = ButtonPaintState.DISABLE;
            } else {
                state = ButtonPaintState.ENABLED;
            }
        }

        paintSendButton(state);
        // Resetting to the default label also undoes an earlier Preview label once the total falls
        // to 100 or below.
        updateTextButtonByDefaultMode();
    }

    private void updateTextButtonByDefaultMode() {
        updateTextButtonByMode(sendDefaultMode);
    }

    private void updateTextButtonByMode(SendMode mode) {
        switch (mode) {
            case Preview:
                transformSendButtonToPreview();
                break;
            case Send:
                transformSendButtonToSend();
                break;
            case Schedule:
                transformSendButtonToSchedule();
                break;
        }
    }

    /** Добавление текста в сообщение в место, указанное курсором */
    public void addText(String text) {
        Editable editable = conversationEditText.getText();
        // An empty field or empty insert replaces the whole content, so an empty insert clears the
        // field.
        if (TextUtils.isEmpty(editable) || TextUtils.isEmpty(text)) {
            conversationEditText.setText(text);

            if (!TextUtils.isEmpty(text)) {
                conversationEditText.setSelection(text.length());
            }
        } else {
            int selectionStart = conversationEditText.getSelectionStart();
            StringBuilder textInBox = new StringBuilder(editable.toString());
            StringBuilder newTextBox = new StringBuilder();
            // For "hello world" with the cursor at 5, "X" goes in as " X " and gives "hello X
            // world" with the cursor at 8; at the end " X" is appended, and at 0 "X " is prefixed.
            if (selectionStart > 0 && editable.length() > selectionStart) {
                newTextBox.append(" ");
                newTextBox.append(text);
                newTextBox.append(" ");
            } else {
                if (selectionStart > 0) {
                    newTextBox.append(" ");
                    newTextBox.append(text);
                } else {
                    newTextBox.append(text);
                    newTextBox.append(" ");
                }
            }
            String newText = newTextBox.toString();

            textInBox.insert(selectionStart, newText);
            // Setting the text runs countTextWatcher again, so the header and button update.
            conversationEditText.setText(textInBox);
            conversationEditText.setSelection(selectionStart + newText.length());
        }
    }

    public void applyCharsHeaderInfoTypeface(Typeface typeface){
        textViewCharsHeaderInfo.setTypeface(typeface);
    }

    public final void changeAttachmentButtonState(boolean enabled) {
        // Any attachment already present forces the button off, so the attach button adds at most
        // one attachment at a time.
        if (attachmentSection.getChildCount() > 0) {
            enabled = false;
        }
        if (enabled) {
            DrawUtil.resetColorFilter(attachButton);
        } else {
            DrawUtil.updateColorFilter(attachButton, DrawUtil.getGreySrcFilter());
        }

        DrawUtil.setViewClickable(attachButton, enabled);
    }

    /** Удаляет все упоминания о прикрепленных вложениях */
    public void clearAttachments() {
        attachmentSection.removeAllViews();
        // Only the attach button is re-enabled; the send button keeps its current paint.
        changeAttachmentButtonState(true);
    }

    public void clearMessageText(){
        conversationEditText.setText("");
    }

    public final void clearTextInMessageBox() {
        try {
            final int textLength = conversationEditText.getText().length();
            // Clearing only non-empty text avoids change callbacks on a field that is already
            // empty; any exception falls back to setText(null), and a second failure is ignored.
            if (textLength > 0) {
                conversationEditText.setText("");
            }
        } catch (Throwable ignored) {
            try {
                conversationEditText.setText(null);
            } catch (Throwable ignored1) {
            }
        }
    }

    public void drawAttachment(final CharSequence title, final CharSequence description,
                               final String url, final String fileName, final int position) {
        final int childCount = attachmentSection.getChildCount();
        // A divider goes before every item except the first, so the children run item, divider,
        // item, and so on; removeAttachment relies on this layout.
        if (childCount > 0) {
            // установить разделитель
            final View divider = new View(getContext());
            divider.setBackgroundColor(Color.parseColor("#d8d8d8"));
            final RelativeLayout.LayoutParams lp =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            AppUtil.dpToPx(1));
            attachmentSection.addView(divider, lp);
        }

        final AttachmentMessageItem messageItemContent = new AttachmentMessageItem(getContext());
        // The position is stored as the view id, so the close click sends back this same position,
        // and removeAttachment matches on it.
        messageItemContent.setId(position);
        messageItemContent.drawTitle(title);
        messageItemContent.drawDescription(description);

        // An empty or null url means a local file, shown by a document icon chosen from its name.
        if (url == null || url.length() == 0) {
            // file
            messageItemContent.drawFileAttachmentDocIcon(fileName);
        } else {
            messageItemContent.drawFileAttachmentIcon(url);
        }

        messageItemContent.setCloseClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (attachmentCloseCallback != null) {
                    final int position = v.getId();
                    attachmentCloseCallback.onDeleteRequested(position);
                }
            }
        });

        attachmentSection.addView(messageItemContent);
        changeAttachmentButtonState(false);
        // Enabled with no recipient check, so a zero-recipient multi-chat still shows an active
        // button after an attachment is added.
        paintSendButton(ButtonPaintState.ENABLED);
    }

    public void drawDefaultMessageInfo() {
        String inpuString = getInputText();
        // Uses the same normalization as the watcher, so the header and the button agree on what
        // counts as empty.
        inpuString = InstancesManager.getTextForCounterView(inpuString);

        if (TextUtils.isEmpty(inpuString)) {
            hideMessageInfo();
            return;
        }

        TMNewMessageInfo info = TMMessagePrice.getTemplatePrice(inpuString);
        drawSendMessageInfo(info.isUnicode(), info.getChars(),
                info.getParts(), info.getMaxParts(), 0D);
        showMessageInfo();
    }

    public void drawSendMessageInfo(final Boolean isUnicode, final Integer chars,
                                    final Integer parts, final Integer maxParts, final Double credits) {
        CharSequence messageInfoHeaderText = InstancesManager.prepareMessageInfoHeader(isUnicode, chars, parts, maxParts, credits, userCurrencySymbol);
        textViewCharsHeaderInfo.setText(messageInfoHeaderText);
    }

    public String getInputText() {
        return conversationEditText.getText().toString();
    }

    public EditText getInputView() {
        return conversationEditText;
    }

    public String getTrimmedInputText() {
        return conversationEditText.getText().toString().trim();
    }

    public void hideMessageInfo() {
        // Starts a slide-out only when the header is visible and no hide is already running, so
        // repeated calls do not restart it.
        if (textViewCharsHeaderInfo.getVisibility() == VISIBLE && hideAnimation == null) {
            hideAnimation = AppUtil.playSlideOutAnimation(textViewCharsHeaderInfo, new EndAnimationListener() {
                @Override
                public void onAnimationFinish() {
                    // showMessageInfo clears hideAnimation while the slide-out runs, which stops
                    // the header from being set to GONE after it has been shown again.
                    if (hideAnimation != null) {
                        textViewCharsHeaderInfo.setVisibility(GONE);
                    }
                    hideAnimation = null;
                }
            });
        }
    }

    public void hideMessageInfoWithoutAnimation() {
        if (textViewCharsHeaderInfo.getVisibility() != GONE) {
            textViewCharsHeaderInfo.setVisibility(GONE);
        }
    }

    public void paintSendButton(ButtonPaintState state) {
        int drawableId;
        TextView target;

        switch (state) {
            case ENABLED:
                target = send;
                drawableId = R.drawable.send_button_bg;
                break;
            case DISABLE:
                target = send;
                drawableId = R.drawable.inactive_send_shape;
                break;
            case PREVIEW:
                target = send;
                drawableId = R.drawable.preview_send_shape;
                break;
            // Cannot be reached with the three states; a drawableId of 0 skips the call, so the
            // null target is never used.
            default:
                target = null;
                drawableId = 0;
                break;
        }

        if (drawableId > 0) {
            target.setBackgroundResource(drawableId);
        }
    }

    /** Удаляет прикрепление с заданным идентификатором */
    public void removeAttachment(int attachmentId) {
        final int amountOfAttachmentItems = attachmentSection.getChildCount();
        if (amountOfAttachmentItems > 0) {
            for (int i = 0; i < amountOfAttachmentItems; i++) {
                final View child = attachmentSection.getChildAt(i);
                final int id = child.getId();
                if (id == attachmentId) {
                    // The divider before the item is removed, or for the first item the one after
                    // it. With [A, div, B], removing B removes the div at index 1, and removing A
                    // also removes index 1, leaving [B].
                    if (i > 0) {
                        final View decoration = attachmentSection.getChildAt(i - 1);
                        if (!(decoration instanceof AttachmentMessageItem)) {
                            attachmentSection.removeView(decoration);
                        }
                    } else if (amountOfAttachmentItems > 1) {
                        final View decoration = attachmentSection.getChildAt(1);
                        if (!(decoration instanceof AttachmentMessageItem)) {
                            attachmentSection.removeView(decoration);
                        }
                    }
                    attachmentSection.removeView(child);
                    // Ids are expected to be unique, so only the first match is removed.
                    break;
                }
            }
        }

        // Re-enables unconditionally; changeAttachmentButtonState turns it off again if any child
        // remains.
        changeAttachmentButtonState(true);
        // This check uses the raw, untrimmed text, unlike the watcher, so whitespace-only input
        // keeps the button's current paint.
        if (getInputText().isEmpty() && (attachmentSection.getChildCount() == 0)) {
            if (textViewCharsHeaderInfo.getVisibility() != GONE) {
                hideMessageInfo();
            }
            paintSendButton(ButtonPaintState.DISABLE);
        }
    }

    public void setAttachmentCloseCallback(IAttachmentCloseCallback callback) {
        attachmentCloseCallback = callback;
    }

    public void setInputFocused() {
        conversationEditText.requestFocus();
    }

    public void setOnAttachButtonClickListener(OnClickListener listener) {
        attachButton.setOnClickListener(listener);
    }

    public void setRecipientsCallback(StartNewChatActivity.RecipientsCallback callback) {
        recipientsCallback = callback;
    }

    /** Временно отключает нажатие кнопки отправки сообщения */
    public void setSendButtonClickableWithDelay() {
        // The handler is null while the view is detached; in that case the button is never made
        // unclickable.
        final Handler handler = send.getHandler();
        if (handler != null) {
            send.setClickable(false);
            // Cancelling the pending restore means repeated taps restart the full 500 ms wait.
            handler.removeCallbacks(clickableRunnable);
            handler.postDelayed(clickableRunnable, SEND_BUTTON_CLICKABLE_DELAY);
        }
    }

    public void setSendDefaultMode(SendMode sendMode) {
        // The label changes only on an actual change, and it is set from the default mode even if
        // Preview is currently shown.
        if (sendDefaultMode != sendMode) {
            sendDefaultMode = sendMode;
            updateTextButtonByDefaultMode();
        }
    }

    public void setSendMessageClickListener(OnClickListener listener) {
        send.setOnClickListener(listener);
    }

    public void setSimpleChatMode() {
        isMultiChatMode = false;
    }

    public void setText(CharSequence text) {
        conversationEditText.setText(text);
    }

    public void setTextListener(OnTextChanged listener) {
        textListener = listener;
    }

    public void setTextWatcher(TextWatcher watcher) {
        textWatcher = watcher;
    }

    public void showMessageInfo() {
        // Shows and slides in only from a hidden or hiding state, so repeated calls do not restart
        // the animation.
        if (textViewCharsHeaderInfo.getVisibility() != VISIBLE || hideAnimation != null) {
            hideAnimation = null;
            textViewCharsHeaderInfo.setVisibility(VISIBLE);
            Animation as = AppUtil.getSlideInAnimation();
            textViewCharsHeaderInfo.startAnimation(as);
        }
    }

    public void triggerUpdateSendButton() {
        // Public entry point that reads and trims the current text, for callers whose recipient
        // counts have changed.
        String input = conversationEditText.getText().toString().trim();
        triggerUpdateSendButton(input);
    }

    /** Восстанавливает нажимаемость кнопки отправки сообщения */
    private final Runnable clickableRunnable = new Runnable() {
        @Override
        public void run() {
            send.setClickable(true);
        }
    };
}
