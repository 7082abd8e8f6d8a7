/*
 * Lets a screen edit a record that has a picture. It builds a CroppedImage helper in onCreate and
 * sends activity results and permission results to it. When an image is chosen, the chosen URI is
 * shown in profileIcon and its file path is kept in imageFile; when it is removed, the subclass
 * restores the default picture. Subclasses must assign profileIcon before an image can be chosen.
 */
package obbefen.com.textmagicmessenger.activities.edit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.io.File;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BaseCancelableEditActivity;
import obbefen.com.textmagicmessenger.common.CroppedImage;
import obbefen.com.textmagicmessenger.common.Storage;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.views.CircularImageView;

public abstract class BaseEditActivity extends BaseCancelableEditActivity {

    public CroppedImage croppedImage;

    public CircularImageView profileIcon;

    public File imageFile;

    /**
     * Hides the keyboard first so the picture chooser is not drawn under it.
     */
    public View.OnClickListener choosePictureDialogClickListener = view -> {
        AppUtil.hideKeyBoard(BaseEditActivity.this);
        croppedImage.showChoosePictureDialog();
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to croppedImage as well; the helper decides which request codes belong
        // to it.
        croppedImage.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper reports back through these two callbacks, so choosing and removing an image
        // both end up in this class or the subclass.
        croppedImage = new CroppedImage(BaseEditActivity.this, new CroppedImage.CroppedImageResultListener() {
            @Override
            public void imageSet(Uri uri) {
                setUriToProfileImages(uri);
            }

            @Override
            public void imageRemove() {
                setProfileImagesToDefault();
            }
        });
    }

    /**
     * imageFile is replaced only when the URI resolves to a file path; otherwise a toast is shown
     * and any earlier imageFile and icon stay as they were.
     */
    public void setUriToProfileImages(Uri uri) {
        String path = Storage.getPath(this, uri);
        if (uri != null && path != null) {
            imageFile = new File(path);
            profileIcon.setImageURI(uri);
        } else {
            App.showErrorToast();
        }
    }

    public abstract void setProfileImagesToDefault();

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem accMenuItem = menu.findItem(R.id.accept);
        if (accMenuItem != null) {
            // Repaints the accept item each time the menu is prepared; menus without that item are
            // skipped.
            DrawUtil.paintMenuItem(true, accMenuItem, false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Guarded because this can run before onCreate has built the helper.
        if (croppedImage != null) {
            croppedImage.onRequestPermissionsResult(requestCode, grantResults);
        }
    }
}
