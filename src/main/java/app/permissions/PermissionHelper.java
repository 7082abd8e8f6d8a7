package app.permissions;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import kotlin.jvm.functions.Function2;

import obbefen.com.textmagicmessenger.R;

/**
 * Where a picture comes from: the user picks the gallery (0) or the camera (1), and [onChoice]
 * gets the dialog and the index. The picture screen (GetImage) asks for the camera itself.
 */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static void requestAccess(Context context, boolean cameraOnly, Function2 onChoice) {
        new MaterialAlertDialogBuilder(context)
                .setItems(R.array.message_input_photo_sources, (dialog, which) -> onChoice.invoke(dialog, which))
                .show();
    }
}
