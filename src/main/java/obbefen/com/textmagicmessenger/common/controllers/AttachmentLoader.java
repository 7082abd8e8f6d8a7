/*
 * Uploads a user-picked file as an attachment, with each subclass supplying the size limit, the
 * format rule and the API call. tryUpload checks the URI and name on the caller's thread, then a
 * background thread copies the content into the app's private downloads folder, fixes rotation and
 * compresses images, and applies the size limit. The outcome is posted back to the main looper,
 * where uploadAttachment gets a RestClient and asks for the network state; onResult then hands the
 * copy to uploadFileAttachment with the shared uploadListener. The listener drives the progress
 * dialog, deletes the temporary copy and reports to the LoaderCallback or a dialog.
 */
package obbefen.com.textmagicmessenger.common.controllers;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.obbefen.sdk.RestClient;

import java.io.File;
import java.io.IOException;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.ProgressDialogActivity;
import obbefen.com.textmagicmessenger.common.Dialogs;
import obbefen.com.textmagicmessenger.common.SessionModule;
import obbefen.com.textmagicmessenger.common.Storage;
import obbefen.com.textmagicmessenger.core.util.MediaUtils;
import obbefen.com.textmagicmessenger.exceptions.InvalidUserSessionException;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.net.NetworkState;
import obbefen.com.textmagicmessenger.net.NetworkStateListener;
import obbefen.com.textmagicmessenger.net.sync.AbstractBgTask;
import obbefen.com.textmagicmessenger.net.sync.BgTaskListener;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.FileManager;
import obbefen.com.textmagicmessenger.util.data.PriorityThread;

public abstract class AttachmentLoader<Data>
        implements IAttachmentLoader, ResultCallback<NetworkState> {
    /**
     * 1024 × 1024 = 1,048,576 bytes, e.g. 10 MB is 10,485,760 bytes.
     */
    public static final long BYTES_IN_MEGABYTE = 1024 * 1024;
    public static final long BYTES_IN_KILOBYTES = 1024;
    private static final String TAG = "AttachmentLoader";

    /**
     * Public so subclasses can read resource strings from it; releaseData nulls it, and most later
     * steps check for null and stop.
     */
    public Activity activity;
    /**
     * Created lazily by uploadAttachment and reused for retries; the progress dialog's cancel
     * button aborts its running request.
     */
    private RestClient client;
    private ProgressDialog progressDialog;
    /**
     * Source of the upload; prepareAndUpload replaces it with the URI of the private copy.
     */
    private Uri fileUri;
    /**
     * Path of the private copy being uploaded; kept after failures so retryUpload can send the
     * same file again.
     */
    private String attachmentFilePath;
    private LoaderCallback<Data> callback;
    /**
     * True once prepareAndUpload has made a private copy, which tells uploadListener to delete
     * that copy on success, on cancel, or after an error shown with its message.
     */
    private boolean removeAfterFlight = false;

    public AttachmentLoader(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(LoaderCallback<Data> callback) {
        this.callback = callback;
    }

    public LoaderCallback<Data> getCallback() {
        return callback;
    }

    @Override
    public int getParentId() {
        // Both ids are this instance's hashCode, so the upload calls get the same value for parent
        // and bundle.
        return this.hashCode();
    }

    @Override
    public int getBundleId() {
        return this.hashCode();
    }

    public void setFileUri(Uri uri) {
        this.fileUri = uri;
    }

    /**
     * Runs on the main looper after the copy passes the size check, and skips the upload if
     * releaseData already cleared the activity.
     */
    private void onFileReadyForUpload(File file) {
        showHideProgressDialog(false);
        if (activity == null) {
            return;
        }
        uploadAttachment(file.getPath());
    }

    /**
     * Runs on the PriorityThread started by tryUpload, so the copy and compression stay off the UI
     * thread; UI work is posted back through a main-looper Handler.
     */
    private void prepareAndUpload() {
        removeAfterFlight = true;
        if (activity == null) {
            App.showToast("Cannot obtain file data for upload");
            return;
        }
        boolean isImage = AppUtil.isImage(activity, fileUri);
        Log.d(TAG, "is this image: " + isImage);
        File privateDownloadsDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String filename = AppUtil.getFileNameFromUri(activity, fileUri);

        // Only the last path segment of the reported name is used, so a name such as a/b/photo.png
        // becomes photo.png inside the private folder.
        File file = AppUtil.createFile(privateDownloadsDir, new File(filename).getName());
        if (file == null) {
            showHideProgressDialog(false);
            App.showToast("Cannot process file data for upload");
            return;
        }

        if (!AppUtil.copy(activity, fileUri, file)) {
            showHideProgressDialog(false);
            App.showToast("Cannot process file data for upload");
            return;
        }

        // From here fileUri points at the copy, so rotation fixing works on the private copy.
        fileUri = FileManager.getFileUri(file);
        if (isImage) {
            if (activity != null) {
                MediaUtils.fixRotation(activity.getApplicationContext(), fileUri);
            }
            // Images over the limit are compressed toward it first; the check below applies to
            // every file, so an image still too large after compression is rejected too.
            if (file.length() > getUploadFileLimitSize()) {
                AppUtil.compressImage(file, getUploadFileLimitSize());
            }
        }
        if (file.length() > getUploadFileLimitSize()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                showHideProgressDialog(false);
                if (activity != null) {
                    Dialogs.showMaxSizeReachedFileDialog(activity, getUploadFileLimitSizeString());
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).post(() -> onFileReadyForUpload(file));
        }
    }

    /**
     * Only activities extending ProgressDialogActivity get the delayed busy indicator; others show
     * nothing until the upload's own progress dialog appears.
     */
    private void showHideProgressDialog(boolean show) {
        if (activity == null) {
            return;
        }
        if (activity instanceof ProgressDialogActivity) {
            ProgressDialogActivity a = (ProgressDialogActivity) activity;
            if (show) {
                a.showProgressDialogWithDelay();
            } else {
                a.hideProgressDialog();
            }
        }
    }

    /**
     * Stores the path, obtains the client once, and leaves the upload itself to onResult after
     * NetworkStateListener reports the connection state; an invalid session sends the user to
     * login instead.
     */
    private void uploadAttachment(String filePath) {
        attachmentFilePath = filePath;
        try {
            if (client == null) {
                client = SessionModule.getSession().getRestClientByCredentials();
            }
            if (attachmentFilePath != null) {
                NetworkStateListener.getNetworkState(this);
            }
        } catch (InvalidUserSessionException e) {
            SessionModule.clearSessionDataAndNavigateToLogin(activity);
        }
    }

    /**
     * Upload method to be implemented in child class
     *
     * @param attach   uploaded file
     * @param client   rest client
     * @param callback upload results callback
     */
    public abstract void uploadFileAttachment(
            File attach,
            RestClient client,
            BgTaskListener<Data, Float> callback
    );

    /**
     * Any existing dialog is closed first so only one is shown; nothing is built when the activity
     * is gone or finishing.
     */
    public void showProgressDialog() {
        closeProgressDialog();
        if (activity != null && !activity.isFinishing()) {
            progressDialog = Dialogs.buildProgressDialog(
                    activity,
                    R.string.uploading_file,
                    R.string.uploading_progress_message,
                    (dialogInterface, i) -> {
                        if (client != null) {
                            client.abortRequest();
                        }
                        closeProgressDialog();
                    }
            );
            progressDialog.show();
        }
    }

    public void closeProgressDialog() {
        // The field is cleared only when the dialog was showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Progress is applied on the UI thread and only while the dialog is showing; the inner null
     * check covers a dialog closed before the posted runnable runs.
     */
    public void displayProgress(final int progress) {
        if (progressDialog != null && progressDialog.isShowing()) {
            if (activity != null && !activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.setProgress(progress);
                        }
                    }
                });
            }
        }
    }

    /**
     * Shared by every upload this loader starts; subclasses pass it to their API call.
     */
    private final BgTaskListener<Data, Float> uploadListener = new BgTaskListener<Data, Float>() {
        @Override
        public void onCancelled(AbstractBgTask task) {
            if (removeAfterFlight) {
                File f = new File(attachmentFilePath);
                boolean deleted = f.delete();
                Log.d(TAG, String.format("File (%s) deleted: %s", attachmentFilePath, deleted));
            }
            closeProgressDialog();
        }

        @Override
        public void onError(AbstractBgTask task, String error, int code) {
            closeProgressDialog();
            // Code -100 only gets a toast, and the private copy is kept.
            if (code == -100) {
                App.showToast(error);
                return;
            }

            // When checkErrorOnWrongToken returns true, nothing more is shown here.
            if (!AppUtil.checkErrorOnWrongToken(error, activity)) {
                // An empty message offers Try again and keeps the copy at attachmentFilePath for
                // retryUpload; a non-empty message is shown once and the copy is deleted.
                if (TextUtils.isEmpty(error)) {
                    showTryAgainDialog(R.string.error_upload_file_description);
                } else {
                    if (removeAfterFlight) {
                        File f = new File(attachmentFilePath);
                        boolean deleted = f.delete();
                        Log.d(TAG,
                                String.format(
                                        "File (%s) deleted: %s",
                                        attachmentFilePath,
                                        deleted));
                    }
                    Dialogs.showUppercaseAlertDialogIgnoreCancelButton(
                            activity,
                            R.string.error_upload_file_title,
                            error,
                            R.string.ok,
                            null);
                }
            }
        }

        @Override
        public void onSuccess(AbstractBgTask task, Data result) {
            if (removeAfterFlight) {
                File f = new File(attachmentFilePath);
                boolean deleted = f.delete();
                Log.d(TAG, String.format("File (%s) deleted: %s", attachmentFilePath, deleted));
            }
            closeProgressDialog();
            // A null result counts as a server error; otherwise the callback gets the result, or a
            // confirmation dialog appears when no callback is set.
            if (result == null) {
                App.showServerErrorToast();
            } else {
                LoaderCallback<Data> callback = getCallback();
                if (callback != null) {
                    callback.onDataLoaded(result);
                } else {
                    Dialogs.showSimpleTimerDialog(
                            activity,
                            R.string.file_uploaded,
                            R.string.download_link_message
                    );
                }
            }
        }

        @Override
        public void onStarted(AbstractBgTask task) {
            showProgressDialog();
        }

        @Override
        public void onProgressUpdate(AbstractBgTask task, Float cookie) {
            if (cookie == null) {
                return;
            }
            // The value is truncated to an int, e.g. 42.9 becomes 42.
            displayProgress(cookie.intValue());
        }
    };

    @Override
    public void onResult(NetworkState result) {
        // Any state other than Connected offers a Try again dialog that restarts from
        // uploadAttachment.
        if (result == NetworkState.Connected) {
            if (attachmentFilePath == null || client == null) {
                App.showToast("Invalid file path");
                return;
            }
            uploadFileAttachment(new File(attachmentFilePath), client, uploadListener);
        } else {
            showTryAgainDialog(R.string.no_internet_connection_message);
        }
    }

    @Override
    public void releaseData() {
        // The client is recreated on the next uploadAttachment.
        activity = null;
        callback = null;
        client = null;
        closeProgressDialog();
    }

    public void showTryAgainDialog(int description) {
        Dialogs.showUppercaseAlertDialog(
                activity,
                R.string.error_upload_file_title,
                description,
                R.string.try_again,
                this::retryUpload);
    }

    /**
     * Restarts from the network check with the same private copy; does nothing if no path was
     * stored.
     */
    private void retryUpload(DialogInterface dialogInterface, int i) {
        if (attachmentFilePath != null) {
            uploadAttachment(attachmentFilePath);
        }
    }

    @SuppressWarnings("RedundantThrows")
    public void tryUpload() throws IOException {
        removeAfterFlight = false;
        if (activity == null) {
            App.showToast("Cannot obtain file data for upload");
            return;
        }
        if (fileUri == null) {
            throw new IOException("Invalid file for upload");
        }

        Storage.FileMetaData meta = Storage.getFileMetaData(activity, fileUri);
        if (TextUtils.isEmpty(meta.name)) {
            App.showToast("Cannot get file name");
        } else {
            if (isAllowedFileFormat(meta.name)) {
                showHideProgressDialog(true);
                new PriorityThread(this::prepareAndUpload).start();
            } else {
                App.showToast("Not supported file name");
            }
        }
    }

    /**
     * Receives the upload result on success; when no callback is set, a default uploaded dialog is
     * shown instead.
     */
    public interface LoaderCallback<Data> {
        void onDataLoaded(Data result);
    }
}
