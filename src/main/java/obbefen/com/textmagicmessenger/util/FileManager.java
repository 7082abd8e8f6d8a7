/*
 * Static helpers for files: building URIs for other apps, choosing and creating cache directories,
 * sizing the Picasso disk cache from free space, closing streams quietly, and copying a stream
 * into a file in the internal cache. Cache directories prefer external cache storage and fall back
 * to internal storage. The two instance methods create a time-stamped JPEG temp file in the app's
 * external pictures directory.
 */
package obbefen.com.textmagicmessenger.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import obbefen.com.textmagicmessenger.App;

public class FileManager {

    public static final int FILE_BUFFER_SIZE = 4096;

    public static Uri getFileUri(File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(App.getContext(),
                    App.getContext().getPackageName() + ".provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Both overloads ignore null and log a close failure without its exception. They are
     * synchronized on the class, as is saveTemporaryFile.
     */
    public static synchronized void closeStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Throwable throwable) {
                Log.e("FileManager", "closeStream");
            }
        }
    }

    public static synchronized void closeStream(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Throwable throwable) {
                Log.e("FileManager", "close OutputStream");
            }
        }
    }

    public static File createDefaultCacheDir(Context context, String name) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        if (!TextUtils.isEmpty(name)) {
            cacheDir = new File(cacheDir, name);
        }
        // The mkdirs result is not checked, so the File is returned whether or not the directory
        // exists.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    public static void createFolderIfNotExists(File dir) throws FileNotFoundException {
        // Throws only when the directory is missing and mkdirs fails, so an existing directory
        // passes untouched.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new FileNotFoundException("Directory not created");
        }
    }

    public static File getAppCacheDir(Context context, String name) {
        return createDefaultCacheDir(context, name);
    }

    public static long getOptimalBufferPicassoSize(File cacheDir) {
        if (cacheDir != null) {
            // How many bytes are available on the filesystem.
            long available = cacheDir.getFreeSpace();
            // Size of the filesystem in bytes.
            long total = cacheDir.getTotalSpace();
            long maxCacheSize;
            // Traces: 8 GB total with 2 GB free gives 300 MB; 8 GB with 200 MB free gives 50 MB;
            // 400 MB total with 80 MB free gives 50 MB; 400 MB with 30 MB free gives all 30 MB. A
            // null directory gives 0.
            if (total > 500 * 1024 * 1024) {
                maxCacheSize = available > 500 * 1024 * 1024 ? 300 * 1024 * 1024 : (available > 50 * 1024 * 1024 ? 50 * 1024 * 1024 : available);
            } else {
                maxCacheSize = available > 100 * 1024 * 1024 ? 100 * 1024 * 1024 : (available > 50 * 1024 * 1024 ? 50 * 1024 * 1024 : available);
            }
            return maxCacheSize;
        }
        return 0;
    }

    public static File getPicassoCacheDirectory(Context context) {
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir(); // Fall back to internal storage.
        }

        if (cacheDir != null) {
            cacheDir = new File(cacheDir, "picassoCache");
            if (!cacheDir.exists()) {
                // Unlike createDefaultCacheDir, this creates only one level with mkdir and returns
                // null when that fails.
                if (!cacheDir.mkdir()) {
                    return null;
                }
            }
        }

        return cacheDir;
    }

    /**
     * createTempFile appends random characters after this prefix, so two names made in the same
     * millisecond still differ.
     */
    private String getTempImageName() {
        String imageFileName = "image_";
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder imageStringBuilder = new StringBuilder();
        imageStringBuilder.append(imageFileName).append(currentTimeMillis);
        return imageStringBuilder.toString();
    }

    public static File getTempStorageDir() {
        // getExternalFilesDir returns null when external storage is unavailable.
        return App.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    /**
     * Copies in 4096-byte chunks into getCacheDir()/tempImageName, overwriting any file of that
     * name. The finally block closes both streams, including the caller's input stream. Any open,
     * read or write failure returns null and may leave a partial file.
     */
    public static synchronized File saveTemporaryFile(InputStream inputStream, String tempImageName) {
        OutputStream outputStream = null;
        File tempFile = null;

        try {
            tempFile = new File(App.getContext().getCacheDir(), tempImageName);
            outputStream = new FileOutputStream(tempFile);

            try {
                byte[] buffer = new byte[FILE_BUFFER_SIZE];
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }

                outputStream.flush();
                return tempFile;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeStream(outputStream);
            closeStream(inputStream);
        }
    }

    public File getTempImageFile() throws IOException {
        File storageDir = getTempStorageDir();
        // A null storage directory makes createTempFile use the default temporary-file directory.
        return File.createTempFile(getTempImageName(), ".jpg", storageDir);
    }
}
