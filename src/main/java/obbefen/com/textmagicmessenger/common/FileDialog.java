/*
 * Lets the user pick one file through the system content chooser and passes its uri to a listener
 * only if its type is allowed. MMS uses its own mime array and every other send type uses the
 * general one. The same array serves both the chooser filter and the later check. The host
 * activity must forward onRequestPermissionsResult and onActivityResult, since
 * showChooseFileDialog may stop at a permission request and the picked file only arrives through
 * the activity result.
 */
package obbefen.com.textmagicmessenger.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import androidx.core.app.ActivityCompat;
import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.enums.SendMessageType;

/**
 *
 * Contains common logic for working with files.
 *
 */
public class FileDialog {

    /**
     * Stays Simple unless a non-null type is passed to the constructor.
     */
    private SendMessageType sendMessageType = SendMessageType.Simple;
    /**
     * Only permission results carrying this code are handled.
     */
    private final static int STORAGE_PERMISSION_REQUEST_CODE = 255;

    private Activity activity;
    private FileDialogListener listener;

    public FileDialog(Activity activity, FileDialogListener listener) {
        this(activity, listener, null);
    }

    public FileDialog(Activity activity, FileDialogListener listener, SendMessageType sendMessageType) {
        this.activity = activity;
        this.listener = listener;
        if (sendMessageType != null) {
            this.sendMessageType = sendMessageType;
        }
    }

    public void showChooseFileDialog() {
        // The runtime check applies only from API 23 on; older versions open the chooser right
        // away. Only WRITE_EXTERNAL_STORAGE is checked.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
            } else {
                showStorage();
            }
        } else {
            showStorage();
        }

    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showStorage();
            } else {
                App.showToast(R.string.storage_access_denied_notification);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1003 is the request code used by showStorage.
        if (resultCode == Activity.RESULT_OK && requestCode == 1003) {
            if (data == null) {
                App.showToast(R.string.invalid_file_uri_error_message);
            } else {
                Uri uri = data.getData();
                if (uri == null) {
                    App.showToast(R.string.invalid_file_uri_error_message);
                } else if (checkUploadFileMimeType(uri)) {
                    if (listener != null) {
                        listener.fileSet(uri);
                    }
                }
            }
        }
    }

    public interface FileDialogListener {
        void fileSet(Uri uri);
    }


    private boolean checkUploadFileMimeType(Uri uri) {

        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeType = App.getContext().getContentResolver().getType(uri);
        String fileExtension = mimeTypeMap.getExtensionFromMimeType(mimeType);
        if (fileExtension == null) {
            // The fallback is the text after the last dot of the path, so /files/report.pdf gives
            // pdf. With no dot, lastIndexOf gives -1 and substring(0) returns the whole path, for
            // example /document/42, which then fails the list check.
            String uriString = uri.getPath();
            if (uriString != null) {
                int dotPosition = uriString.lastIndexOf(".");
                fileExtension = uriString.substring(dotPosition + 1);
            }
        }

        if (fileExtension == null || !isAllowedFileExtension(fileExtension)) {

            // A dialog needs a live activity; otherwise a toast carries the same message.
            if (activity != null && !activity.isFinishing()) {
                Dialogs.showUppercaseAlertDialogIgnoreCancelButton(
                        activity,
                        R.string.error_upload_file_title,
                        activity.getString(R.string.uploading_wrong_file_mime_type_error),
                        R.string.ok,
                        null);
            } else {
                App.showToast(R.string.uploading_wrong_file_mime_type_error);
            }

            return false;
        }
        return true;
    }

    private boolean isAllowedFileExtension(String extension) {
        List<String> extensionList = sendMessageType == SendMessageType.MMS ? getExtensionListFromMmsAcceptedMimeTypes()
                : getExtensionListFromAcceptedMimeTypes();
        // Compared in lower case, so PDF matches a list entry pdf.
        boolean contains = extensionList.contains(extension.toLowerCase());
        return contains;
    }

    private List<String> getExtensionListFromAcceptedMimeTypes() {
        return getExtensionListFromAcceptedMimeTypes(R.array.upload_accepted_file_mime_types);
    }

    public static List<String> getExtensionListFromAcceptedMimeTypes(int mimeTypesResId) {
        String[] mimesArray = App.getContext().getResources().getStringArray(mimeTypesResId);
        List<String> extensionsList = new ArrayList<>();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // Mime types with no known extension are dropped. A jpeg entry also adds jpg, so files
        // named either way pass.
        for (String mime : mimesArray) {
            String extension = mimeTypeMap.getExtensionFromMimeType(mime);
            if (extension != null) {
                extensionsList.add(extension);
                if(extension.equals("jpeg")){
                    extensionsList.add("jpg");
                }
            }
        }
        return extensionsList;
    }

    private List<String> getExtensionListFromMmsAcceptedMimeTypes() {
        return getExtensionListFromAcceptedMimeTypes(R.array.upload_accepted_mms_file_mime_types);
    }

    private void showStorage() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_MIME_TYPES, activity.getResources().getStringArray(sendMessageType == SendMessageType.MMS ?
                R.array.upload_accepted_mms_file_mime_types : R.array.upload_accepted_file_mime_types));
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // The chooser uses code 1003, which onActivityResult matches, and the skip flag on App is
        // set after the launch.
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.choose_file)), 1003);
        App.getContext().applySkipCloseSocketConnection();
    }
}
