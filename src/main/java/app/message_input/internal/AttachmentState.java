/*
 * Holds one attachment's file name, local path, extension and size as value data, with equality
 * over all four fields. It decides whether the attachment is an image by resolving a MIME type
 * from the local path's file extension.
 */
package app.message_input.internal;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;


public final class AttachmentState {
    public final String fileName;
    public final String localFilePath;
    public final String extension;
    public final String size;

    public AttachmentState(String fileName, String localFilePath, String extension, String size) {
        this.fileName = fileName;
        this.localFilePath = localFilePath;
        this.extension = extension;
        this.size = size;
    }

    /**
     * A null path gives false before any lookup. Uri.fromFile yields the file scheme, so the MIME
     * type comes from the path's extension through MimeTypeMap. The ContentResolver branch handles
     * other schemes. For example, a path ending in photo.jpg gives extension jpg, type image/jpeg,
     * and true. An extension MimeTypeMap does not know gives an empty type and false.
     */
    public final boolean isImage(Context ctx) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ctx, "ctx");
        Uri uri;
        if (localFilePath != null) {
            uri = Uri.fromFile(new File(localFilePath));
        } else {
            uri = null;
        }
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        kotlin.jvm.internal.Intrinsics.checkNotNull(scheme);
        String type;
        if (kotlin.text.StringsKt.equals(scheme, "file", false)) {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.getPath());
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            if (type == null) {
                type = "";
            }
        } else {
            String contentType = ctx.getContentResolver().getType(uri);
            if (contentType != null) {
                type = contentType;
            } else {
                type = "";
            }
        }
        return kotlin.text.StringsKt.startsWith(type, "image", false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AttachmentState)) {
            return false;
        }
        AttachmentState other = (AttachmentState) obj;
        String fileName = this.fileName;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(fileName, other.fileName)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(localFilePath, other.localFilePath)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(extension, other.extension)) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(size, other.size)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result1 = this.fileName.hashCode() * 31;
        String result2 = this.localFilePath;
        int result = result2 == null ? 0 : result2.hashCode();

        int result3 = (result1 + result) * 31;

        int result5 = (result3 + this.extension.hashCode()) * 31;

        int result6 = size.hashCode();
        return result5 + result6;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AttachmentState(fileName=");
        sb.append(this.fileName);
        sb.append(", localFilePath=");
        sb.append(this.localFilePath);
        sb.append(", extension=");
        sb.append(this.extension);
        sb.append(", size=");
        return sb.append(this.size).append(")").toString();
    }
}
