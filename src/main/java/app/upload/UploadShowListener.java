/*
 * When the dialog is shown, starts uploading the fragment's file. It builds an UploadFile from the
 * path, makes a progress updater sized by the file's byte length, and stores the launched job in
 * the view model.
 */
package app.upload;

import android.content.Context;
import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;


import kotlin.jvm.internal.Intrinsics;

import com.obbefen.app.core.entity.UploadFile;
import com.obbefen.app.core.util.AppUtils;

import java.io.File;

public final class UploadShowListener implements DialogInterface.OnShowListener {
    public final UploadFileDialogFragment fragment;

    public UploadShowListener(UploadFileDialogFragment uploadFileDialogFragment) {
        this.fragment = uploadFileDialogFragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Context context;
        UploadFileDialogFragment uploadFileDialogFragment = this.fragment;
        Intrinsics.checkNotNullParameter(uploadFileDialogFragment, "this$0");
        String str = uploadFileDialogFragment.getFilePath();
        // Without a path, or once the fragment has no context, showing the dialog does nothing.
        if (str == null || (context = uploadFileDialogFragment.getContext()) == null) {
            return;
        }
        UploadViewModel uploadViewModel = uploadFileDialogFragment.getViewModel();
        // The upload is started only once for the view model, so showing the dialog again
        // does not start it again.
        if (uploadViewModel.uploadJob != null) {
            return;
        }
        UploadFile createUploadFile = AppUtils.createUploadFile(context, new File(str));
        // This byte length is the total the progress updater measures against; File.length returns
        // 0 for a file that does not exist.
        long length = createUploadFile.getFile().length();
        Function1 uploadProgressUpdater = UploadProgressUpdaterKt.uploadProgressUpdater(length, uploadViewModel);
        // Storing the job is what the uploadJob check above reads on later shows.
        uploadViewModel.uploadJob = UploadFileJobKt.launchUploadFileJob(uploadViewModel, createUploadFile, uploadProgressUpdater);
    }
}
