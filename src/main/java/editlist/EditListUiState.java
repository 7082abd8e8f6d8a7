/*
 * Immutable snapshot of the edit-list screen: the list name flow, the save result, the image
 * preview, a pending upload, and the favorite, shared, ignore-preview and loading flags. The view
 * model keeps one snapshot in a state flow and replaces it through copy, where a bit mask decides
 * which fields carry over from the old snapshot. equals, hashCode and toString all cover the same
 * eight fields.
 */
package editlist;

import kotlin.jvm.internal.Intrinsics;

import com.obbefen.app.core.entity.Result;
import com.obbefen.app.core.entity.UploadFile;

import kotlinx.coroutines.flow.MutableStateFlow;

import kotlin.text.StringsKt;

public final class EditListUiState {
    public final boolean favorite;
    /**
     * Nullable; null or empty means there is no preview, which is how the click listener decides
     * whether an image exists.
     */
    public final String imagePreview;
    public final boolean ignorePhotoPreview;
    public final boolean isLoading;
    /**
     * A flow holding the typed name as a String, since hasListName casts its value to String; it
     * must not be null.
     */
    public final MutableStateFlow listName;
    /**
     * Must not be null; the constructor checks it.
     */
    public final Result saveResult;
    public final boolean shared;
    public final UploadFile uploadFile;

    public EditListUiState(MutableStateFlow observableValue, Result result, String str, UploadFile uploadFile, boolean favorite, boolean shared, boolean ignorePhotoPreview, boolean isLoading) {
        Intrinsics.checkNotNullParameter(observableValue, "listName");
        Intrinsics.checkNotNullParameter(result, "saveResult");
        this.listName = observableValue;
        this.saveResult = result;
        this.imagePreview = str;
        this.uploadFile = uploadFile;
        this.favorite = favorite;
        this.shared = shared;
        this.ignorePhotoPreview = ignorePhotoPreview;
        this.isLoading = isLoading;
    }

    // Each set bit in mask takes that field from receiver instead of the argument
    public static EditListUiState copy(EditListUiState receiver, Result saveResult, String imagePreview, UploadFile uploadFile, boolean favorite, boolean shared, boolean ignorePhotoPreview, boolean isLoading, int mask) {
        MutableStateFlow listName;
        // Bit 1 keeps the list name. When it is clear, listName stays null and the not-null check
        // below throws, so every caller must set bit 1.
        if ((mask & 1) != 0) {
            listName = receiver.listName;
        } else {
            listName = null;
        }
        // With bit 2 clear, the saveResult argument is used and must itself be non-null.
        if ((mask & 2) != 0) {
            saveResult = receiver.saveResult;
        }

        // The remaining bits are 4 imagePreview, 8 uploadFile, 16 favorite, 32 shared, 64
        // ignorePhotoPreview and 128 isLoading. For example, mask 125 = 1+4+8+16+32+64 keeps
        // everything except saveResult and isLoading, which then come from the arguments.
        String imagePreview2 = (mask & 4) != 0 ? receiver.imagePreview : imagePreview;
        UploadFile uploadFile2 = (mask & 8) != 0 ? receiver.uploadFile : uploadFile;
        boolean favorite2 = (mask & 16) != 0 ? receiver.favorite : favorite;
        boolean shared2 = (mask & 32) != 0 ? receiver.shared : shared;
        boolean ignorePhotoPreview2 = (mask & 64) != 0 ? receiver.ignorePhotoPreview : ignorePhotoPreview;
        boolean isLoading2 = (mask & 128) != 0 ? receiver.isLoading : isLoading;
        // Calling getClass works as a null check on receiver.
        receiver.getClass();

        Intrinsics.checkNotNullParameter(listName, "listName");
        Intrinsics.checkNotNullParameter(saveResult, "saveResult");

        return new EditListUiState(listName, saveResult, imagePreview2, uploadFile2, favorite2, shared2, ignorePhotoPreview2, isLoading2);
    }

    public final boolean hasListName() {
        // The name is trimmed before it is measured, so "  " gives false and " a " gives true.
        return StringsKt.trim((CharSequence) (String) this.listName.getValue()).toString().length() > 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EditListUiState)) {
            return false;
        }

        EditListUiState editListUiState = (EditListUiState) other;
        // Fields are compared one by one and the method returns false at the first difference; the
        // flow and nullable objects are compared through Intrinsics.areEqual, which handles nulls.
        if (!Intrinsics.areEqual(this.listName, editListUiState.listName) || !Intrinsics.areEqual(this.saveResult, editListUiState.saveResult)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.imagePreview, editListUiState.imagePreview) || !Intrinsics.areEqual(this.uploadFile, editListUiState.uploadFile)) {
            return false;
        }

        if (this.favorite != editListUiState.favorite) {
            return false;
        }

        if (this.shared != editListUiState.shared) {
            return false;
        }

        if (this.ignorePhotoPreview != editListUiState.ignorePhotoPreview) {
            return false;
        }

        if (this.isLoading != editListUiState.isLoading) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Every field that equals compares feeds the hash, so equal states hash alike. Null
        // objects add 0, and each boolean adds 1 or 0 before the next multiply by 31.
        int saveResultHash = this.saveResult.hashCode();
        int listNameHash = this.listName.hashCode() * 31;
        String str = this.imagePreview;
        int result = (saveResultHash + listNameHash) * 31;
        int imagePreviewHash;
        if (str == null) {
            imagePreviewHash = 0;
        } else {
            imagePreviewHash = str.hashCode();
        }
        result = (result + imagePreviewHash) * 31;
        UploadFile uploadFile = this.uploadFile;
        result = (result + (uploadFile != null ? uploadFile.hashCode() : 0)) * 31;
        result = (result + (this.favorite ? 1 : 0)) * 31;
        result = (result + (this.shared ? 1 : 0)) * 31;
        result = (result + (this.ignorePhotoPreview ? 1 : 0)) * 31;
        return result + (this.isLoading ? 1 : 0);
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, with the list name flow shown through its own
        // toString.
        StringBuilder sb2 = new StringBuilder("EditListUiState(listName=");
        sb2.append(this.listName);
        sb2.append(", saveResult=");
        sb2.append(this.saveResult);
        sb2.append(", imagePreview=");
        sb2.append(this.imagePreview);
        sb2.append(", uploadFile=");
        sb2.append(this.uploadFile);
        sb2.append(", favorite=");
        sb2.append(this.favorite);
        sb2.append(", shared=");
        sb2.append(this.shared);
        sb2.append(", ignorePhotoPreview=");
        sb2.append(this.ignorePhotoPreview);
        sb2.append(", isLoading=");
        sb2.append(this.isLoading);
        sb2.append(")");
        return sb2.toString();
    }
}
