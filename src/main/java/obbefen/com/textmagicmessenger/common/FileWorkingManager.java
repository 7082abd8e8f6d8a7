/*
 * Offers to download or share an attachment url through a choice dialog. The url is kept in a
 * field because the download may continue later from onRequestPermissionsResult, which the host
 * activity must forward. Downloads go through the system DownloadManager into the public Downloads
 * folder. Sharing sends the url itself in an ACTION_SEND chooser.
 */
package obbefen.com.textmagicmessenger.common;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AlertDialog;

import androidx.core.content.ContextCompat;

import java.io.File;

import androidx.core.app.ActivityCompat;
import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;

public class FileWorkingManager {

    private Activity activity;
    /**
     * These are the indexes of the choose_file_action items; any other index just closes the
     * dialog.
     */
    private final int DOWNLOAD_FILE = 0;
    private final int SHARE_FILE = 1;
    /**
     * Set by openMmsAttachment and read by every later step, including the permission callback.
     */
    private String url;

    public FileWorkingManager(Activity activity) {
        this.activity = activity;
    }

    public void openMmsAttachment(String url) {
       this.url = url;

        Resources res = activity.getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);

        builder.setTitle(res.getString(R.string.please_choose));
        builder.setItems(res.getStringArray(R.array.choose_file_action),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == DOWNLOAD_FILE) {
                            downloadFile();
                        } else if (which == SHARE_FILE) {
                            shareFile();
                        }
                        else{
                            dialog.dismiss();
                        }
                    }
                });

        builder.setCancelable(true);
        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        };

        builder.setOnCancelListener(onCancelListener);
        builder.show();
    }

    private void downloadFile(){
        // Here the permission is checked on every API level. When it is missing, the request uses
        // code 255 and downloading resumes in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 255);
        } else {
            startDownloading();
        }
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == 255) {
            // Only the first grant result is read; a denial shows a toast and nothing is
            // downloaded.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startDownloading();
            } else {
                App.showToast(R.string.storage_access_denied_notification);
            }
        }
    }

    private void startDownloading(){
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        // The file name is the last path segment of the url, so a url ending in /files/pic.jpg
        // gives pic.jpg. That name is used in Downloads.
        String nameOfFile = new File(url).getName();
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, nameOfFile);
        // The system notification stays visible during the download and also reports completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }


    private void shareFile(){
        String nameOfFile = url;
        // The extension is the text after the last dot, for example jpg for pic.jpg. An extension
        // MimeTypeMap does not know gives a null type.
        String extension = nameOfFile.substring(nameOfFile.lastIndexOf(".") + 1);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The stream extra is the parsed url itself, not a downloaded local file.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
        shareIntent.setType(mimeType);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getResources().getText(R.string.send)));

    }
}
