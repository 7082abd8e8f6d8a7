/*
 * Receives GetImage's four activity results; the index given at construction picks the flow: 0
 * camera, 1 gallery, 2 file picker, and any other value the cropper. Camera and gallery results
 * lead to GetImage.startCrop, whose result returns here under the crop index. A picked file goes
 * to the cropper only when its MIME type begins with image; otherwise it is copied into the host's
 * cache and its path returned with RESULT_OK. Each failure goes through finishWithError with a
 * message naming its flow.
 */
package com.obbefen.app.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.obbefen.app.core.util.AppUtils;
import com.yalantis.ucrop.UCrop;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;

import java.io.File;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import kotlin.jvm.internal.Intrinsics;

public final class GetImageResultHandler implements ActivityResultCallback {

    /**
     * The index is fixed per instance, and GetImage creates one handler for each index.
     */
    public final int index;
    public final GetImage host;

    public GetImageResultHandler(GetImage host, int index) {
        this.index = index;
        this.host = host;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = this.index;
        GetImage getImage = this.host;
        switch (i) {
            case 0:
                ActivityResult result = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(getImage, "this$0");
                Intrinsics.checkNotNull(result);
                // Any code other than RESULT_OK ends the activity. The picture's location is not
                // in the result but in the host's imageUri, set before launch or restored after
                // recreation.
                if (result.getResultCode() != Activity.RESULT_OK) {
                    getImage.finishWithError("handleCameraResult: RESULT_CANCELED");
                    return;
                }
                Uri uri = getImage.imageUri;
                if (uri != null) {
                    getImage.startCrop(uri);
                    return;
                } else {
                    getImage.finishWithError("handleCameraResult: tempImageUri is null");
                    return;
                }
            case 1:
                ActivityResult result2 = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(getImage, "this$0");
                Intrinsics.checkNotNull(result2);
                if (result2.getResultCode() != Activity.RESULT_OK) {
                    getImage.finishWithError("handleGalleryResult: RESULT_CANCELED");
                    return;
                }
                Intent data = result2.getData();
                // A missing result intent and missing data are treated the same way.
                Uri uri2 = data != null ? data.getData() : null;
                if (uri2 != null) {
                    getImage.startCrop(uri2);
                    return;
                } else {
                    getImage.finishWithError("handleGalleryResult: uri is null");
                    return;
                }
            case 2:
                ActivityResult result3 = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(getImage, "this$0");
                Intrinsics.checkNotNull(result3);
                if (result3.getResultCode() != Activity.RESULT_OK) {
                    getImage.finishWithError("handleFileResult: RESULT_CANCELED");
                    return;
                }
                Intent data2 = result3.getData();
                Uri uri3 = data2 != null ? data2.getData() : null;
                if (uri3 != null) {
                    // The type starts empty, so an unknown type fails the image test below and the
                    // document is copied as a file.
                    String uriMime = "";
                    String scheme = uri3.getScheme();
                    Intrinsics.checkNotNull(scheme);
                    // A file URI has no provider to ask, so its type is guessed from the path's
                    // extension; other schemes ask the ContentResolver. The comparison is
                    // case-sensitive, and a URI without a scheme makes checkNotNull throw.
                    if (StringsKt.equals(scheme, "file", false)) {
                        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(uri3.getPath());
                        String str = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
                        if (str == null) {
                            str = uriMime;
                        }
                        uriMime = str;
                    } else {
                        String type = getImage.getContentResolver().getType(uri3);
                        if (type != null) {
                            uriMime = type;
                        }
                    }
                    // This is a case-sensitive prefix test, so image/png goes to cropping while
                    // application/pdf is copied.
                    if (StringsKt.startsWith(uriMime, "image", false)) {
                        getImage.startCrop(uri3);
                        return;
                    }
                    String extension = null;
                    String scheme2 = uri3.getScheme();
                    Intrinsics.checkNotNull(scheme2);
                    if (StringsKt.equals(scheme2, "file", false)) {
                        extension = MimeTypeMap.getFileExtensionFromUrl(uri3.getPath());
                    } else {
                        String typeUri = getImage.getContentResolver().getType(uri3);
                        if (typeUri == null) {
                            typeUri = "";
                        }
                        try {
                            // The subtype becomes the extension, so application/pdf gives pdf. An
                            // empty or slash-free type has no second part, so get(1) throws and
                            // the extension ends up as file.
                            extension = (String) StringsKt.split(typeUri, new String[]{"/"}, false, 0).get(1);
                        } catch (Exception ignored) {
                            extension = null;
                        }
                    }
                    if (extension == null) {
                        extension = "file";
                    }
                    // The copy target is FILE_<millis>_<random>.<extension> in the host's images
                    // cache folder. The result path is set only after copyUriToFile returns.
                    File file = GetImage.createFile(getImage, "FILE", extension);
                    Log.d("GetImage", "Copy Uri to file...");
                    AppUtils.copyUriToFile(getImage, uri3, file);
                    Intent intent = new Intent();
                    intent.putExtra("extra_file_path", file.getAbsolutePath());
                    getImage.setResult(Activity.RESULT_OK, intent);
                    getImage.finish();
                    return;
                }
                getImage.finishWithError("handleFileResult: uri is null");
                return;
            default:
                ActivityResult result4 = (ActivityResult) obj;
                Intrinsics.checkNotNullParameter(getImage, "this$0");
                Intrinsics.checkNotNull(result4);
                // The cropper's result code is not checked here; only a missing intent or a
                // missing output URI ends with an error.
                Intent intent2 = result4.getData();
                if (intent2 == null) {
                    getImage.finishWithError("handleCropPhotoResult: intent is null");
                    return;
                }

                Uri resultUri = UCrop.getOutput(intent2);
                // The output size comes from the cropper's extras, or -1 for an absent extra.
                int width = intent2.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, -1);
                int height = intent2.getIntExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, -1);
                if (resultUri == null) {
                    getImage.finishWithError("handleCropPhotoResult: uri is null");
                    return;
                }

                // The dialog is shown before the job starts, and its Cancel button is the only way
                // for the user to stop the work.
                AlertDialog proceedDialog = (AlertDialog) getImage.proceedDialog.getValue();
                Intrinsics.checkNotNullExpressionValue(proceedDialog, "<get-proceedDialog>(...)");
                proceedDialog.show();

                // Any job still running from an earlier crop result is cancelled, so only one
                // copyAndCompressLauncher run is active at a time.
                Job previousJob = getImage.proceedJob;
                if (previousJob != null) {
                    previousJob.cancel(null);
                }
                // The job runs in the activity's lifecycle scope, so it is cancelled when the
                // activity is destroyed. It receives the host, the cropped URI and the cropper's
                // width and height.
                getImage.proceedJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getImage), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> CopyAndCompressLauncherKt.copyAndCompressLauncher(getImage, resultUri, width, height, (Continuation) continuation));
                return;
        }
    }
}
