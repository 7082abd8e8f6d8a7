/*
 * Concrete image attachment view for content chat rows, built from a row view.
 */
package obbefen.com.textmagicmessenger.adapters.helpers.messages;

import android.view.View;

public class ImageChatAttachmentView implements IImageChatAttachmentView {
    public ImageChatAttachmentView(View view) {

    }
}
