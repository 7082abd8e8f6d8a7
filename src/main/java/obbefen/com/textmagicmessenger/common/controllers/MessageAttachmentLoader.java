/*
 * Uploads message attachments of any file format through MessageApi.uploadAttachment, with a 10 MB
 * cap, relying on the base loader for copying, size checks and progress.
 */
package obbefen.com.textmagicmessenger.common.controllers;

import android.app.Activity;

import com.obbefen.sdk.RestClient;

import java.io.File;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.net.api.MessageApi;
import obbefen.com.textmagicmessenger.net.sync.BgTaskListener;

public class MessageAttachmentLoader extends AttachmentLoader<String> {
    /**
     * 10 × 1,048,576 gives 10,485,760 bytes.
     */
    private static final int MEGABYTES_COUNT = 10;
    private static final long BYTES_MAX_FILE_ATTACHMENT =
            BYTES_IN_MEGABYTE * MEGABYTES_COUNT;

    public MessageAttachmentLoader(Activity activity) {
        super(activity);
    }

    @Override
    public long getUploadFileLimitSize() {
        return BYTES_MAX_FILE_ATTACHMENT;
    }

    @Override
    public String getUploadFileLimitSizeString() {
        // Returns an empty string once releaseData has cleared the activity.
        return activity == null ? "": activity.getString(R.string.upload_limit_file_reached_message);
    }

    @Override
    public boolean isAllowedFileFormat(String file) {
        return true;
    }

    @Override
    public void uploadFileAttachment(File attach, RestClient client, BgTaskListener<String, Float> callback) {
        MessageApi.uploadAttachment(getParentId(), getBundleId(), attach, client, callback);
    }
}
