/*
 * Inflated view for a document attachment in chat: a type label inside a bordered tile, a name and
 * a description. It records the name and description colors the layout gives them at inflation.
 * Callers can then switch between those defaults and the selected-message color with the two apply
 * methods.
 */
package obbefen.com.textmagicmessenger.views.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.holders.message.MessagePaint;

public class DocChatView extends LinearLayout {

    private TextView docItemTypeTextView;
    private TextView attachmentNameTextView;
    private TextView attachmentDescriptionTextView;

    private int nameTextColor;
    private int descriptionTextColor;

    public DocChatView(Context context) {
        super(context);
        initView(context);
    }

    public DocChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DocChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public DocChatView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {

        LayoutInflater.from(context).inflate(R.layout.doc_chat_view, this, true);

        View docTypeContainer = findViewById(R.id.chatDocTypeContainer);
        // Reuses the attachment tile so documents look the same here as in AttachmentMessageItem.
        docTypeContainer.setBackground(AttachmentMessageItem.buildDocDrawable(context));

        docItemTypeTextView = (TextView) findViewById(R.id.chatDocTypeTextView);
        attachmentNameTextView = (TextView) findViewById(R.id.chatDocTypeNameTextView);
        attachmentDescriptionTextView = (TextView) findViewById(R.id.chatDocTypeDescriptionTextView);

        // Read right after inflation, before any color change, so these hold the layout's own
        // colors. applyDefaultTextColors restores them after applySelectedTextColors.
        nameTextColor = attachmentNameTextView.getCurrentTextColor();
        descriptionTextColor = attachmentDescriptionTextView.getCurrentTextColor();
    }

    public void applyDefaultTextColors() {
        attachmentNameTextView.setTextColor(nameTextColor);
        attachmentDescriptionTextView.setTextColor(descriptionTextColor);
    }

    public void applySelectedTextColors() {
        // Both texts get the same selected color; the type label keeps its color in either state.
        attachmentNameTextView.setTextColor(MessagePaint.getSelectedMessageTextColor());
        attachmentDescriptionTextView.setTextColor(MessagePaint.getSelectedMessageTextColor());
    }

    public void setDocDescriptionText(CharSequence text) {
        attachmentDescriptionTextView.setText(text);
    }

    /**
     * This text is drawn inside the bordered tile.
     */
    public void setDocItemTypeText(CharSequence text) {
        docItemTypeTextView.setText(text);
    }

    public void setDocNameText(CharSequence text) {
        attachmentNameTextView.setText(text);
    }
}
