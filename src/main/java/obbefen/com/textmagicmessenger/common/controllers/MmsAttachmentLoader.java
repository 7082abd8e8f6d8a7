/*
 * Uploads MMS attachments through MessageApi.uploadMmsAttachment and returns a TMMmsAttachmentInfo
 * result. Its size limit is smaller, and files are only accepted if their extension matches one
 * derived from the accepted MIME types resource.
 */
package obbefen.com.textmagicmessenger.common.controllers;

import android.app.Activity;
import android.webkit.MimeTypeMap;

import com.obbefen.sdk.RestClient;
import com.obbefen.sdk.resource.instance.TMMmsAttachmentInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.net.api.MessageApi;
import obbefen.com.textmagicmessenger.net.sync.BgTaskListener;

public class MmsAttachmentLoader extends AttachmentLoader<TMMmsAttachmentInfo> {
    /**
     * 3584 × 1024 gives 3,670,016 bytes, i.e. 3.5 MB.
     */
    private static final int KILOBYTES_COUNT = 3584;
    private static final long BYTES_MAX_FILE_ATTACHMENT =
            KILOBYTES_COUNT * BYTES_IN_KILOBYTES;

    public MmsAttachmentLoader(Activity activity) {
        super(activity);
    }

    /**
     * Extensions come from MimeTypeMap for each accepted MIME type, with jpg added next to jpeg;
     * the match ignores case, so JPG passes whenever jpeg is listed. The list is rebuilt on every
     * call.
     */
    public static boolean isAllowedFileExtension(String format) {
        String[] allowedTypes = App.getContext().getResources().
                getStringArray(R.array.upload_accepted_mms_file_mime_types);
        ArrayList<String> result = new ArrayList<>();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        for (String type : allowedTypes) {
            String ext = mime.getExtensionFromMimeType(type);
            if (ext != null) {
                result.add(ext);
                if (ext.equals("jpeg")) {
                    result.add("jpg");
                }
            }
        }
        return result.contains(format.toLowerCase(Locale.ROOT));
    }

    @Override
    public long getUploadFileLimitSize() {
        return BYTES_MAX_FILE_ATTACHMENT;
    }

    @Override
    public String getUploadFileLimitSizeString() {
        return activity == null ? "": activity.getString(R.string.upload_limit_file_reached_message_mms);
    }

    @Override
    public boolean isAllowedFileFormat(String file) {
        // Only the text after the last dot is checked, e.g. report.tar.gz gives gz; a name without
        // a dot is checked whole.
        int point = file.lastIndexOf(".");
        if (point >= 0) {
            file = file.substring(point + 1);
        }
        return isAllowedFileExtension(file);
    }

    @Override
    public void uploadFileAttachment(
            File attach,
            RestClient client,
            BgTaskListener<TMMmsAttachmentInfo, Float> callback
    ) {
        MessageApi.uploadMmsAttachment(getParentId(), getBundleId(), attach, client, callback);
    }
}
