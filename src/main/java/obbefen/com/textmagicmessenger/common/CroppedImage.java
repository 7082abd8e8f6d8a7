/*
 * Runs the pick-and-crop flow for a square picture. A dialog offers gallery, camera or removal,
 * and missing storage permissions are requested. The chosen app is then launched, and its result
 * goes through uCrop before the cropped uri reaches the listener. The host activity must forward
 * its onActivityResult and onRequestPermissionsResult calls here, because every step after a
 * launch continues from those callbacks. imageUri holds the source picture and is later swapped
 * for the crop destination. croppedImageUri holds the final result, and actionCode carries the
 * dialog choice across a permission request.
 */
package obbefen.com.textmagicmessenger.common;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AlertDialog;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.util.List;

import androidx.core.app.ActivityCompat;
import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.edit.BaseEditActivity;
import com.yalantis.ucrop.UCrop;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.FileManager;

/**
 *
 * Contains common logic for working with cropped images
 */
public class CroppedImage {

    /**
     * These values equal the index of the tapped dialog item, which optionSelected stores as
     * actionCode.
     */
    public final static int CHOICE_GALLERY = 0;
    public final static int CHOICE_CAMERA = 1;
    public final static int CHOICE_REMOVE = 2;
    /**
     * Request codes given to startActivityForResult, so that onActivityResult can tell camera and
     * gallery results apart.
     */
    public static final int PICTURE_BY_CAMERA = 1002;

    public static final int CHOOSE_FROM_GALLERY = 1001;
    /**
     * Set when uCrop is launched and cleared when its result arrives. A REQUEST_CROP result that
     * was not started from here is only logged.
     */
    private Boolean uCropStarted = false;
    private FileManager fileManager = new FileManager();

    private Uri imageUri;
    private Uri croppedImageUri;

    private Activity activity;
    private CroppedImageResultListener listener;

    /**
     * Flag. If image already loaded from account or from a local sources. Otherwise image must be reset.
     */
    private boolean isImageUploaded = true;

    /**
     * Choosen action in dialog.
     * Can be:
     * CHOICE_GALLERY
     * CHOICE_CAMERA
     * CHOICE_REMOVE
     */
    private int actionCode;

    /**
     * True once a crop result or setUri has supplied croppedImageUri; clearAllImageData makes it
     * false again.
     */
    public boolean isHasDataForUpload() {
        return croppedImageUri != null;
    }

    public boolean isImageLoaded() {
        return isImageUploaded;
    }

    public void applyImageLoaded() {
        isImageUploaded = true;
    }

    public void applyImageReset() {
        isImageUploaded = false;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setUri(Uri uri) {
        croppedImageUri = uri;
    }

    public void clearAllImageData() {
        imageUri = null;
        croppedImageUri = null;
    }

    public CroppedImage(Activity activity, CroppedImageResultListener listener) {
        this.activity = activity;
        this.listener = listener;

    }

    public void showChoosePictureDialog() {
        if (activity == null) {
            return;
        }
        Resources res = activity.getResources();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);

        builder.setTitle(res.getString(R.string.upload));

        // Once a cropped image exists, the extended item array is shown instead. The tapped index
        // goes straight to optionSelected, so the item order in both arrays must match the CHOICE_
        // constants.
        builder.setItems(croppedImageUri == null ? res.getStringArray(R.array.choose_picture_dialog_items)
                        : res.getStringArray(R.array.choose_picture_extended_dialog_items),
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                boolean grantedPermission = true;
                // Runtime permissions apply only from API 23. Both WRITE_EXTERNAL_STORAGE and
                // READ_EXTERNAL_STORAGE must be granted, otherwise optionSelected requests them.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        grantedPermission = false;
                    }
                }
                optionSelected(which, grantedPermission);
            }
        });

        builder.setCancelable(true);
        // Dismissing the dialog without a choice brings the keyboard back on edit screens.
        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showKeyboard();
            }
        };

        builder.setOnCancelListener(onCancelListener);
        builder.show();
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // 256 is the code optionSelected uses. Only the first result decides, which is
        // READ_EXTERNAL_STORAGE in that request. On grant, the action saved in actionCode runs.
        if (requestCode == 256) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadChoosePictureAccordingToAction();
            } else {
                App.showToast(R.string.storage_access_denied_notification);
            }
        }
    }

    /**
     * There must be a pair with one of value from @see (CHOICE_GALLERY, CHOICE_CAMERA, CHOICE_REMOVE)
     *
     * After taking an image from gallery or camera start uCrop activity.
     * UCrop process image uri selected from gallery/camera and process it.
     * Activity result comes in handleUCropResult() method
     *
     * @param requestCode form activity onActivityResult()
     * @param resultCode form activity onActivityResult()
     * @param data form activity onActivityResult()
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result, whatever its request code, marks the image as not loaded before it is
        // handled.
        if (resultCode == Activity.RESULT_OK) {
            applyImageReset();
            switch (requestCode) {
                case UCrop.REQUEST_CROP: {
                    if (uCropStarted) {
                        uCropStarted = false;
                        if (data != null) {
                            handleUCropResult(data);
                            notifyImageResourceChanged();
                        }
                    } else {
                        Log.w("CroppedImage", "REQUEST_CROP uCropStarted is false");
                    }
                    break;
                }
                case CHOOSE_FROM_GALLERY: {
                    if (data != null) {
                        // imageUri was set to null before the gallery opened, so a result without
                        // data leaves it null.
                        imageUri = data.getData();
                    }
                    // A null uri passes the mime check, so startUCrop receives it, shows an error
                    // toast and returns null. On success, imageUri is replaced by the crop
                    // destination file, which handleUCropResult later uses as a fallback.
                    if (checkUploadFileMimeType(imageUri)) {
                        imageUri = startUCrop();
                    } else if (imageUri != null){
                        Log.e("CroppedImage", "wrong mime type for uri " + imageUri);
                    } else {
                        Log.e("CroppedImage", "imageUri from camera is null");
                    }

                    break;
                }
                case PICTURE_BY_CAMERA: {
                    // The camera writes into the temporary file whose uri was stored in imageUri
                    // before launch, so the returned Intent is not read.
                    if (checkUploadFileMimeType(imageUri)) {
                        imageUri = startUCrop();
                    } else if (imageUri != null){
                        Log.e("CroppedImage", "wrong mime type for uri " + imageUri);
                    } else {
                        Log.e("CroppedImage", "imageUri from camera is null");
                    }
                    break;
                }
            }
        }

        // crop error result
        if (resultCode == UCrop.RESULT_ERROR) {
            applyImageReset();
            handleUCropError(data);
        }
    }

    /**
     * Asks the camera app to save the photo into mImageUri when one is given. If no app handles
     * ACTION_IMAGE_CAPTURE, only a toast is shown and no result will arrive.
     */
    public static void getPhotoFromCamera(Activity source, Uri mImageUri) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (mImageUri != null) {
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
        }

        if (cameraIntent.resolveActivity(source.getPackageManager()) != null) {
            source.startActivityForResult(cameraIntent, PICTURE_BY_CAMERA);
        } else {
            App.showToast(R.string.cant_access_to_camera);
        }
    }

    private void optionSelected(int position, boolean isGranted) {
        actionCode = position;
        // Removal needs no storage access, so it runs at once even when permissions are missing.
        // For the other choices the three permissions are requested under code 256, and the action
        // continues in onRequestPermissionsResult.
        if (!isGranted && actionCode != CHOICE_REMOVE) {
            ActivityCompat.requestPermissions(activity,
                    new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.MANAGE_DOCUMENTS},
                    256);
        } else {
            loadChoosePictureAccordingToAction();
        }

    }

    private void loadChoosePictureAccordingToAction() {
        switch (actionCode) {
            case CHOICE_GALLERY:{
                // Cleared so that an earlier camera uri cannot be reused if the gallery returns no
                // data.
                imageUri = null;
                // The skip flag on App is set before leaving for another app's screen.
                App.getContext().applySkipCloseSocketConnection();
                showGallery(activity);
                break;
            }
            case CHOICE_CAMERA:{
                try {
                    App.getContext().applySkipCloseSocketConnection();
                    // A temporary file is created and its uri kept in imageUri, because the camera
                    // result only confirms success. An IOException here undoes the skip flag and
                    // shows an error toast.
                    imageUri = FileManager.getFileUri(fileManager.getTempImageFile());
                    getPhotoFromCamera(activity, imageUri);
                    // getPhotoFromCamera returns nothing, so the same resolve check is repeated
                    // here to undo the skip flag when no camera app exists.
                    if (new Intent(MediaStore.ACTION_IMAGE_CAPTURE).resolveActivity(activity.getPackageManager()) == null) {
                        App.getContext().cancelSkipCloseSocketConnection();
                    }
                } catch (IOException e) {
                    App.getContext().cancelSkipCloseSocketConnection();
                    Log.e("CroppedImage", "getPhotoFromCamera", e);
                    App.showErrorToast();
                }
                break;
            }
            case CHOICE_REMOVE:
                // The listener is told about the removal before the uris are cleared.
                showKeyboard();
                listener.imageRemove();
                clearAllImageData();
                break;
        }
    }

    /**
     * Call start UCropActivity activity, for which designed UCrop.
     * In callback start method onActivityResult()
     * @return return Uri with path of destination file.
     */
    private Uri startUCrop() {

        // The destination is a new file in the app cache directory, named by
        // CommonFunctions.getRandomPictureName with a png extension.
        Uri destinationFile = Uri.fromFile(new File(activity.getCacheDir(), CommonFunctions.getRandomPictureName("png")));
        if (imageUri == null) {
            App.showServerErrorToast();
            return null;
        }

        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        // Output is PNG with quality 50 and a fixed 1:1 aspect ratio, so the result is always a
        // square crop.
        options.setCompressionQuality(50);

        UCrop.of(imageUri, destinationFile)
                .withOptions(options)
                .withAspectRatio(1f, 1f)
                .start(activity);
        // Set only after the start call; the null path above returns before reaching it.
        uCropStarted = true;

        return destinationFile;
    }

    private void handleUCropResult(Intent data) {
        // Starts from imageUri, which at this point is the destination returned by startUCrop. It
        // is replaced by uCrop's output uri when the Intent carries one, and a toast shows only if
        // both are null.
        croppedImageUri = imageUri;
        Uri cropedUri = UCrop.getOutput(data);
        if (cropedUri != null) {
            croppedImageUri = cropedUri;
        }

        if (croppedImageUri == null) {
            App.showServerErrorToast();
        }
    }

    private void handleUCropError(Intent result) {
        Throwable cropError = UCrop.getError(result);
        // Shows the crop error's message as a toast when one is present, otherwise a generic
        // server error toast.
        if (cropError != null) {
            App.showToast(cropError.getMessage());
            Log.e(activity.getClass().getSimpleName(), "handleCropError: ", cropError);
        } else {
            App.showServerErrorToast();
        }

    }

    private static void showGallery(final Activity activity) {
        Intent intent;
        intent = new Intent();
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, activity.getResources().getStringArray(R.array.upload_accepted_image_mime_types));
        intent.setAction(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.choose_file)), CHOOSE_FROM_GALLERY);
    }

    /**
     * Show keyboard for edit activities
     * */
    private void showKeyboard() {
        // Only edit screens get the keyboard back.
        if (activity instanceof BaseEditActivity) {
            AppUtil.showKeyboardWithDelay(activity);
        }
    }

    /**
     * Call notification method only if result uri is valid.
     */
    public final void notifyImageResourceChanged() {
        if (croppedImageUri != null && listener != null) {
            listener.imageSet(croppedImageUri);
        } else {
            Log.w("CroppedImage", "notifyImageResourceChanged croppedImageUri or listener is Null");
        }
    }

    /**
     * Check file mime type coming from camera, gallery.
     * @return false if the file type is not accepted
     */
    private boolean checkUploadFileMimeType(Uri uri) {
        if (uri != null) {
            // The type reported by the content resolver is mapped to an extension. If that gives
            // null, the extension is read from the uri string instead.
            MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String mimeType = App.getContext().getContentResolver().getType(uri);
            String fileExtension = mimeTypeMap.getExtensionFromMimeType(mimeType);
            if (fileExtension == null) {
                fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            }
            List<String> strings = getExtensionListFromAcceptedMimeTypes();

            // A missing extension becomes the empty string, which is not in the list, so the check
            // fails.
            String extension = AppUtil.nullToEmpty(fileExtension).toLowerCase();
            // The dialog's OK handler does nothing, so a rejected file simply ends the flow with
            // false.
            if (!strings.contains(extension)) {
                Dialogs.showUppercaseAlertDialogIgnoreCancelButton(
                        activity,
                        R.string.error_upload_file_title,
                        activity.getString(R.string.uploading_wrong_image_mime_type_error),
                        R.string.ok,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                return false;
            }
        }
        // A null uri counts as accepted here; startUCrop deals with it afterwards.
        return true;
    }

    private List<String> getExtensionListFromAcceptedMimeTypes() {
        return FileDialog.getExtensionListFromAcceptedMimeTypes(R.array.upload_accepted_image_mime_types);
    }

    /**
     * imageRemove runs for the remove choice, and imageSet receives the cropped uri from
     * notifyImageResourceChanged.
     */
    public interface CroppedImageResultListener {
        void imageRemove();
        void imageSet(Uri uri);
    }
}
