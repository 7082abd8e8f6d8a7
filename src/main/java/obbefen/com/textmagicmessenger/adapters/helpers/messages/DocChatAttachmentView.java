/*
 * Concrete document attachment view for content chat rows, built from a row view.
 */
package obbefen.com.textmagicmessenger.adapters.helpers.messages;

import android.view.View;

public class DocChatAttachmentView implements IDocChatAttachmentView {
    public DocChatAttachmentView(View view) {

    }
}
