/*
 * Base for details screens that pick a profile image. In onCreate it creates a CroppedImage helper
 * with a listener that forwards image removal and image selection to two subclass hooks.
 * Permission results and activity results are passed on to the helper. Attaching
 * choosePictureDialogClickListener to a view makes that view open the helper's picture chooser.
 */
package obbefen.com.textmagicmessenger.activities.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.CroppedImage;

public abstract class BaseDetailsActivity extends BackToolBarActivity {

    public CroppedImage croppedImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is a field initializer, so it is already set during construction, before
        // onCreate passes it here.
        croppedImage = new CroppedImage(BaseDetailsActivity.this, listener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit, menu);
        // The edit menu is inflated into the menu before the superclass decides the return value.
        return super.onCreateOptionsMenu(menu);
    }

    private CroppedImage.CroppedImageResultListener listener = new CroppedImage.CroppedImageResultListener() {

        @Override
        public void imageRemove() {
            setProfileImagesToDefault();
        }

        @Override
        public void imageSet(Uri uri) {
            setUriToProfileImages(uri);
        }
    };

    public abstract void setUriToProfileImages(Uri imageUri);

    public abstract void setProfileImagesToDefault();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (croppedImage != null) {
            croppedImage.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // croppedImage is assigned in onCreate, so it is set before any activity result is
        // delivered here.
        croppedImage.onActivityResult(requestCode, resultCode, data);
    }

    public View.OnClickListener choosePictureDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            croppedImage.showChoosePictureDialog();
        }
    };
}
