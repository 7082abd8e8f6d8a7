/*
 * Obtains a picture or file for its caller and hands it back as an activity result. The launching
 * intent's action chooses the camera, an image picker or an any-file picker, and the matching
 * launcher's GetImageResultHandler receives the outcome. Camera and gallery pictures, and picked
 * files typed as images, go to a UCrop step. The crop result shows proceedDialog and starts
 * proceedJob, which runs copyAndCompressLauncher on the cropped picture; other files are copied to
 * the cache and returned at once. imageUri, the camera's output target, is kept across recreation
 * through the saved-state bundle, and failures reported through finishWithError end with
 * RESULT_CANCELED and an optional extra_error text.
 */
package com.obbefen.app.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Keep;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.yalantis.ucrop.UCrop;

import id.zelory.compressor.UtilKt;
import id.zelory.compressor.constraint.Constraint;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.io.IOException;

import kotlinx.coroutines.Job;

import kotlin.Lazy;
import kotlin.LazyKt;

import android.content.Context;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

public final class GetImage extends AppCompatActivity {

    public static final int defaultRequest = 0;

    /**
     * The dialog is built on the first getValue, either when a crop result shows it or when
     * onDestroy dismisses it. setCancelable(false) keeps back presses and outside touches from
     * closing it, so its Cancel button is the user's only way out.
     */
    public final Lazy proceedDialog = LazyKt.lazy(() -> new MaterialAlertDialogBuilder(this)
            .setTitle(R.string.compress_dialog_tile)
            .setMessage(R.string.upload_dialog_message)
            .setCancelable(false)
            .setNegativeButton(R.string.cancel, (dialog, which) -> {
                // Cancel stops the copy and compress job and returns no file.
                if (this.proceedJob != null) {
                    this.proceedJob.cancel(null);
                }
                finishWithError(null);
            })
            .create());
    /**
     * There is one launcher per source plus one for the cropper. Each is paired with a
     * GetImageResultHandler index (0 camera, 1 gallery, 2 file, 3 crop) that decides what to do
     * with the returned result.
     */
    public final ActivityResultLauncher<Intent> cameraLauncher;
    public final ActivityResultLauncher<Intent> galleryLauncher;
    public final ActivityResultLauncher<Intent> fileLauncher;
    public final ActivityResultLauncher<Intent> cropLauncher;

    /**
     * This is the content URI the camera writes to. Handler 0 reads it back to start cropping, so
     * it is kept in the saved-state bundle under extra_output_uri.
     */
    public Uri imageUri;
    public long compressTo;
    /**
     * When true, the cropper keeps the source image's aspect ratio; otherwise it forces a 1:1
     * square.
     */
    public boolean useSourceAspectRatio;
    /**
     * This is the running coroutine started after cropping. A new crop result cancels the previous
     * job before replacing it, and the dialog's Cancel button also cancels it.
     */
    public Job proceedJob;

    /**
     * All four launchers are registered during construction, because AndroidX requires
     * registerForActivityResult to be called before the activity reaches STARTED. The layout id
     * goes to the AppCompatActivity constructor, which sets it as the content view.
     */
    public GetImage() {
        super(R.layout.activity_get_image);
        ActivityResultLauncher<Intent> registerForActivityResult = registerForActivityResult(new StartActivityForResult(), new GetImageResultHandler(this, 0));
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResult(...)");
        this.cameraLauncher = registerForActivityResult;
        ActivityResultLauncher<Intent> registerForActivityResult2 = registerForActivityResult(new StartActivityForResult(), new GetImageResultHandler(this, 1));
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult2, "registerForActivityResult(...)");
        this.galleryLauncher = registerForActivityResult2;
        ActivityResultLauncher<Intent> registerForActivityResult3 = registerForActivityResult(new StartActivityForResult(), new GetImageResultHandler(this, 2));
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult3, "registerForActivityResult(...)");
        this.fileLauncher = registerForActivityResult3;
        ActivityResultLauncher<Intent> registerForActivityResult4 = registerForActivityResult(new StartActivityForResult(), new GetImageResultHandler(this, 3));
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult4, "registerForActivityResult(...)");
        this.cropLauncher = registerForActivityResult4;
    }

    /**
     * The result is always RESULT_CANCELED. The extra_error text is attached only when a message
     * is given, so a null call returns a bare cancellation.
     */
    public final void finishWithError(String error) {
        Intent intent = new Intent();
        if (error != null) {
            intent.putExtra("extra_error", error);
        }
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * The cropped picture goes to a fresh file from createImageFile, and the cropper's result
     * comes back through cropLauncher to handler 3.
     */
    public final void startCrop(Uri sourceUri) {
        UCrop.Options options = new UCrop.Options();
        if (useSourceAspectRatio) {
            options.useSourceImageAspectRatio();
        } else {
            options.withAspectRatio(1.0f, 1.0f);
        }
        Intent intent = UCrop.of(sourceUri, Uri.fromFile(createImageFile(this))).withOptions(options).getIntent(this);

        ActivityResultLauncher<Intent> activityResultLauncher = this.cropLauncher;
        activityResultLauncher.launch(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Parcelable parcelable;
        super.onCreate(savedInstanceState);
        Intent intent = null;
        // On recreation only the camera target is restored. The pickers are not relaunched,
        // because their pending results are delivered to the launchers registered in the
        // constructor.
        if (savedInstanceState != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                parcelable = (Parcelable) savedInstanceState.getParcelable("extra_output_uri", Uri.class);
            } else {
                Parcelable parcelable2 = savedInstanceState.getParcelable("extra_output_uri");
                parcelable = (Uri) (parcelable2 instanceof Uri ? parcelable2 : null);
            }
            Uri uri = (Uri) parcelable;
            if (uri != null) {
                this.imageUri = uri;
            }
        }
        // These extras are re-read on every creation, so they need no saved state. The size limit
        // defaults to 10485760, which is 10 × 1024 × 1024.
        this.compressTo = getIntent().getLongExtra("extra_compress_to", 10485760L);
        this.useSourceAspectRatio = getIntent().getBooleanExtra("extra_use_source_aspect_ratio", false);
        // Sources are launched only on a fresh start; after recreation the activity just waits for
        // the pending result.
        if (savedInstanceState == null) {
            String action = getIntent().getAction();
            if (action != null) {
                // Each branch matches the action's hash code first and then confirms with equals.
                // A null action, or one that matches no branch, falls through to finish() without
                // setResult, which leaves the default RESULT_CANCELED and no extra_error.
                int hashCode = action.hashCode();
                if (hashCode != -189017903) {
                    if (hashCode != 1622244904) {
                        if (hashCode ==  1984700198 && action.equals("action_from_gallery")) {
                            String[] stringArray = getResources().getStringArray(R.array.accepted_image_mime_types);
                            Intrinsics.checkNotNullExpressionValue(stringArray, "getStringArray(...)");

                            Intent intent2 = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                            intent2.setType("image/*");
                            intent2.addCategory(Intent.CATEGORY_OPENABLE);
                            if ((stringArray.length == 0) ^ true) {
                                intent2.putExtra(Intent.EXTRA_MIME_TYPES, stringArray);
                            }
                            Intent createChooser = Intent.createChooser(intent2, getString(R.string.choose_image));
                            Intrinsics.checkNotNullExpressionValue(createChooser, "createChooser(...)");

                            ActivityResultLauncher<Intent> activityResultLauncher2 = this.galleryLauncher;
                            activityResultLauncher2.launch(createChooser);
                            return;
                        }
                    } else if (action.equals("action_from_file")) {
                        String[] stringArray = getResources().getStringArray(R.array.accepted_mms_file_mime_types);
                        Intrinsics.checkNotNullExpressionValue(stringArray, "getStringArray(...)");

                        Intent intent2 = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intent2.setType("*/*");
                        intent2.addCategory(Intent.CATEGORY_OPENABLE);
                        if ((stringArray.length == 0) ^ true) {
                            intent2.putExtra(Intent.EXTRA_MIME_TYPES, stringArray);
                        }
                        Intent createChooser = Intent.createChooser(intent2, getString(R.string.choose_file));
                        Intrinsics.checkNotNullExpressionValue(createChooser, "createChooser(...)");

                        ActivityResultLauncher<Intent> activityResultLauncher3 = this.fileLauncher;
                        activityResultLauncher3.launch(createChooser);
                        return;
                    }
                } else if (action.equals("action_from_camera")) {
                    // The camera app needs a URI it may write to, so the new cache file is shared
                    // through FileProvider under the authority <package>.fileprovider.
                    Uri uriC = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", createImageFile(this));
                    Intrinsics.checkNotNullExpressionValue(uriC, "getUriForFile(...)");
                    this.imageUri = uriC;
                    Intent intent3 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The key "output" is the one MediaStore.EXTRA_OUTPUT uses, telling the camera
                    // app where to store the full picture.
                    intent3.putExtra("output", uriC);
                    // If no activity resolves the capture intent, intent stays null and the
                    // activity finishes with no error text instead of launching.
                    if (getPackageManager().resolveActivity(intent3, 65536) != null) {
                        intent = intent3;
                    }
                    if (intent == null) {
                        finishWithError(null);
                        return;
                    }
                    ActivityResultLauncher<Intent> activityResultLauncher = this.cameraLauncher;
                    activityResultLauncher.launch(intent);
                    return;
                }
            }
            finish();
        }
    }

    @Override
    public final void onDestroy() {
        // getValue builds the dialog if it was never shown. Dismissing it here keeps it from
        // outliving the activity's window.
        AlertDialog proceedDialog = (AlertDialog) this.proceedDialog.getValue();
        Intrinsics.checkNotNullExpressionValue(proceedDialog, "<get-proceedDialog>(...)");
        proceedDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public final void finish() {
        super.finish();
        // This is called right after super.finish so the closing activity plays no exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        Uri uri;
        Intrinsics.checkNotNullParameter(savedInstanceState, "savedInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // Unlike onCreate, this also sets imageUri to null when the bundle holds no URI. API 33
        // and later use the typed getParcelable; older versions keep the value only if it is a
        // Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            android.os.Parcelable parcelable = (Parcelable) savedInstanceState.getParcelable("extra_output_uri", Uri.class);
            uri = (Uri) parcelable;
        } else {
            Parcelable parcelable2 = savedInstanceState.getParcelable("extra_output_uri");
            uri = (Uri) (parcelable2 instanceof Uri ? parcelable2 : null);
        }
        this.imageUri = uri;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        super.onSaveInstanceState(outState);
        Uri uri = this.imageUri;
        // Nothing is stored when no camera target exists, so only the camera flow carries state
        // across recreation.
        if (uri != null) {
            outState.putParcelable("extra_output_uri", uri);
        }
    }

    /** A new picture file of the app's own, where the camera and the cropper write. */
    public static File createImageFile(Context context) {
        return createFile(context, "IMG", "jpg");
    }

    /** A new file PREFIX_<time>.EXTENSION in the app's cache folder images/, which FileProvider shares. */
    public static File createFile(Context context, String prefix, String extension) {
        // The return value of mkdirs is ignored. If the folder still cannot be used,
        // createTempFile throws, and the IOException is rethrown unchecked.
        File folder = new File(context.getCacheDir(), "images");
        folder.mkdirs();
        try {
            // createTempFile adds a random part between prefix and suffix, so two calls in the
            // same millisecond still get distinct files, such as IMG_<millis>_<random>.jpg.
            return File.createTempFile(prefix + "_" + System.currentTimeMillis() + "_", "." + extension, folder);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @Keep
    public static final class MySizeConstraint implements Constraint {
        private final long maxFileSize;
        private final int stepSize;
        private final int maxIteration;
        private final int minQuality;
        private final int origWidth;
        private final int origHeight;
        /**
         * The round count grows across satisfy calls and is never reset, so reusing an instance
         * starts from the old count.
         */
        private int iteration;

        /**
         * Bits of mask select defaults: 2, 4 and 8 replace stepSize, maxIteration and minQuality
         * with 10, while 16 and 32 replace width and height with 0. maxFileSize is always taken as
         * given. For example, mask 6 uses 10 for stepSize and maxIteration but keeps minQuality.
         */
        public MySizeConstraint(long maxFileSize, int stepSize, int maxIteration, int minQuality, int origWidth, int origHeight, int mask, DefaultConstructorMarker marker) {
            this(maxFileSize, (mask & 2) != 0 ? 10 : stepSize, (mask & 4) != 0 ? 10 : maxIteration, (mask & 8) != 0 ? 10 : minQuality, (mask & 16) != 0 ? 0 : origWidth, (mask & 32) != 0 ? 0 : origHeight);
        }

        public MySizeConstraint(long maxFileSize, int stepSize, int maxIteration, int minQuality, int origWidth, int origHeight) {
            this.maxFileSize = maxFileSize;
            this.stepSize = stepSize;
            this.maxIteration = maxIteration;
            this.minQuality = minQuality;
            this.origWidth = origWidth;
            this.origHeight = origHeight;
        }

        @Override
        public boolean isSatisfied(File imageFile) {
            Intrinsics.checkNotNullParameter(imageFile, "imageFile");
            // This is true once the file is small enough or the round limit is reached. With
            // maxIteration 20, a caller looping until satisfied stops after 20 satisfy calls even
            // if the file never fits.
            return imageFile.length() <= this.maxFileSize || this.iteration >= this.maxIteration;
        }

        @Override
        public File satisfy(File file) {
            Intrinsics.checkNotNullParameter(file, "imageFile");
            // The counter is incremented before use, so the first round gets quality 100 -
            // stepSize.
            this.iteration++;
            // Quality drops by stepSize per iteration, but never below minQuality
            Integer valueOf = Integer.valueOf(100 - (this.stepSize * this.iteration));
            Integer num = this.minQuality;
            if (valueOf.intValue() >= this.minQuality) {
                num = valueOf;
            }
            // The size scale lags the quality by one step. With stepSize 5, round 1 keeps 100% of
            // the size at quality 95, and round 2 keeps 95% at quality 90. At round 11 the quality
            // would be 45, so minQuality 50 is used, and the scale is 50%: a 4000 × 3000 original
            // becomes 2000 × 1500.
            int originalWidth = (int) (this.origWidth * ((100 - ((this.iteration - 1) * this.stepSize)) / 100.0d));
            int originalHeight = (int) (((100 - ((this.iteration - 1) * this.stepSize)) / 100.0d) * this.origHeight);
            Log.d("GetImage", "quality: " + num);
            Log.d("GetImage", "width: " + originalWidth);
            Log.d("GetImage", "height: " + originalHeight);
            // A zero or negative original size gives a scaled size below 1, so the file is decoded
            // whole instead of sampled. Both branches reapply the rotation and overwrite the same
            // file, in the format compressFormat picks, at quality num.
            if (originalWidth >= 1 && originalHeight >= 1) {
                Bitmap bitmapC = UtilKt.determineImageRotation(file, UtilKt.decodeSampledBitmapFromFile(file, originalWidth, originalHeight));

                return UtilKt.overWrite(file, bitmapC, UtilKt.compressFormat(file), num.intValue());
            }
            Bitmap bitmapDecodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
            // A file that BitmapFactory cannot decode gives null here, and checkNotNull throws.
            Intrinsics.checkNotNull(bitmapDecodeFile, "this");
            Bitmap bitmapC2 = UtilKt.determineImageRotation(file, bitmapDecodeFile);
            return UtilKt.overWrite(file, bitmapC2, UtilKt.compressFormat(file), num.intValue());
        }
    }
}
