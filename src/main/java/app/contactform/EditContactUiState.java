/*
 * Holds one immutable snapshot of the contact edit form. The five text inputs live in
 * MutableStateFlow objects, and copy passes those same objects on to the next snapshot, so a text
 * change is a setValue on a shared flow rather than a new snapshot. Lists, avatar, flags and
 * results are instead replaced through copy. Other classes in this package build the next snapshot
 * with copy and swap it into the view model's formStateFlow with compareAndSet, retrying when
 * another writer got there first. Two phone-number delegates are rebuilt with every snapshot and
 * take no part in equality, hashing or printing.
 */
package app.contactform;


import app.contacts.details.IndexedFlowDelegate;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.MutableStateFlow;

import com.obbefen.app.core.entity.Result;
import com.obbefen.app.core.entity.UploadFile;


import java.util.ArrayList;
import java.util.List;


public final class EditContactUiState {
    /**
     * The five text flows (first name, last name, phone, email, company) are written through their
     * own setValue by LoadContactLambda, and copy hands the same instances on to the next
     * snapshot.
     */
    public final MutableStateFlow firstName;
    public final MutableStateFlow lastName;
    public final MutableStateFlow phoneNumber;
    public final MutableStateFlow email;
    public final MutableStateFlow company;
    /**
     * Receives the list delivered to UpdateContactsLambda.
     */
    public final List customFields;
    /**
     * Filled by LoadContactLambda from the loaded contact's custom fields.
     */
    public final List contactFields;
    public final List fields;
    /**
     * Holds Integer ids, one for each list the loaded contact belongs to, in the contact's order.
     */
    public final List lists;
    /**
     * Nullable; LoadContactLambda stores "" when the contact has no avatar href, and an absolute
     * href otherwise.
     */
    public final String imagePreview;
    public final UploadFile uploadFile;
    public final boolean favorite;
    public final boolean blocked;
    /**
     * Set to a LoadingResult while a contact is fetched by id, together with isLoading true.
     */
    public final Result loadContactResult;
    public final Result saveResult;
    public final boolean isLoading;
    public final boolean ignorePhotoPreview;
    /**
     * Built in the constructor rather than passed in.
     */
    public final IndexedFlowDelegate phoneNumberFormatState;
    public final IndexedFlowDelegate phoneNumberValidationState;

    /**
     * Rejects null for every reference argument except imagePreview and uploadFile, which may be
     * null.
     */
    public EditContactUiState(MutableStateFlow firstName, MutableStateFlow lastName, MutableStateFlow phoneNumber,
            MutableStateFlow email, MutableStateFlow company, List customFields, List contactFields, List fields,
            List lists, String imagePreview, UploadFile uploadFile, boolean favorite, boolean blocked,
            Result loadContactResult, Result saveResult, boolean isLoading, boolean ignorePhotoPreview) {
        Intrinsics.checkNotNullParameter(firstName, "firstName");
        Intrinsics.checkNotNullParameter(lastName, "lastName");
        Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(company, "company");
        Intrinsics.checkNotNullParameter(customFields, "customFields");
        Intrinsics.checkNotNullParameter(contactFields, "contactFields");
        Intrinsics.checkNotNullParameter(fields, "fields");
        Intrinsics.checkNotNullParameter(lists, "lists");
        Intrinsics.checkNotNullParameter(loadContactResult, "loadContactResult");
        Intrinsics.checkNotNullParameter(saveResult, "saveResult");
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.company = company;
        this.customFields = customFields;
        this.contactFields = contactFields;
        this.fields = fields;
        this.lists = lists;
        this.imagePreview = imagePreview;
        this.uploadFile = uploadFile;
        this.favorite = favorite;
        this.blocked = blocked;
        this.loadContactResult = loadContactResult;
        this.saveResult = saveResult;
        this.isLoading = isLoading;
        this.ignorePhotoPreview = ignorePhotoPreview;
        // Both delegates wrap the same phoneNumber flow, one with index 3 and one with index 4;
        // each construction makes new ones, so a snapshot made by copy does not keep the old
        // delegates.
        this.phoneNumberFormatState = new IndexedFlowDelegate(phoneNumber, 3);
        this.phoneNumberValidationState = new IndexedFlowDelegate(phoneNumber, 4);
    }

    // Each set bit in mask keeps the value of state; a clear bit takes the argument
    // (or null for the five text flows, which have no argument).
    public static EditContactUiState copy(EditContactUiState state, List customFields, List contactFields,
            ArrayList fields, List lists, String imagePreview, UploadFile uploadFile, boolean favorite,
            boolean blocked, Result loadContactResult, Result saveResult, boolean isLoading,
            boolean ignorePhotoPreview, int mask) {
        // Example: mask 131039 is 0x1FFDF, with every bit but 0x20 set, so only customFields comes
        // from the argument and everything else comes from state; the null and false arguments
        // passed for set bits are ignored.
        MutableStateFlow newFirstName = (mask & 1) != 0 ? state.firstName : null;
        MutableStateFlow newLastName = (mask & 2) != 0 ? state.lastName : null;
        MutableStateFlow newPhoneNumber = (mask & 4) != 0 ? state.phoneNumber : null;
        MutableStateFlow newEmail = (mask & 8) != 0 ? state.email : null;
        MutableStateFlow newCompany = (mask & 0x10) != 0 ? state.company : null;
        // Bits 0x20 through 0x10000 follow the argument order of copy, one bit per field from
        // customFields to ignorePhotoPreview.
        List newCustomFields = (mask & 0x20) != 0 ? state.customFields : customFields;
        List newContactFields = (mask & 0x40) != 0 ? state.contactFields : contactFields;
        List newFields = (mask & 0x80) != 0 ? state.fields : fields;
        List newLists = (mask & 0x100) != 0 ? state.lists : lists;
        String newImagePreview = (mask & 0x200) != 0 ? state.imagePreview : imagePreview;
        UploadFile newUploadFile = (mask & 0x400) != 0 ? state.uploadFile : uploadFile;
        boolean newFavorite = (mask & 0x800) != 0 ? state.favorite : favorite;
        boolean newBlocked = (mask & 0x1000) != 0 ? state.blocked : blocked;
        Result newLoadContactResult = (mask & 0x2000) != 0 ? state.loadContactResult : loadContactResult;
        Result newSaveResult = (mask & 0x4000) != 0 ? state.saveResult : saveResult;
        boolean newIsLoading = (0x8000 & mask) != 0 ? state.isLoading : isLoading;
        boolean newIgnorePhotoPreview = (mask & 0x10000) != 0 ? state.ignorePhotoPreview : ignorePhotoPreview;
        // Bits 0x1 through 0x10 must be set, because a clear one leaves that flow null and these
        // checks then throw. The masks passed by LoadContactLambda and UpdateContactsLambda
        // (124095, 90111 and 131039) all have their low five bits set.
        Intrinsics.checkNotNullParameter(newFirstName, "firstName");
        Intrinsics.checkNotNullParameter(newLastName, "lastName");
        Intrinsics.checkNotNullParameter(newPhoneNumber, "phoneNumber");
        Intrinsics.checkNotNullParameter(newEmail, "email");
        Intrinsics.checkNotNullParameter(newCompany, "company");
        // These repeat the constructor's rules, so a null list or result argument under a clear
        // bit fails here before construction.
        Intrinsics.checkNotNullParameter(newCustomFields, "customFields");
        Intrinsics.checkNotNullParameter(newContactFields, "contactFields");
        Intrinsics.checkNotNullParameter(newFields, "fields");
        Intrinsics.checkNotNullParameter(newLists, "lists");
        Intrinsics.checkNotNullParameter(newLoadContactResult, "loadContactResult");
        Intrinsics.checkNotNullParameter(newSaveResult, "saveResult");
        return new EditContactUiState(newFirstName, newLastName, newPhoneNumber, newEmail, newCompany,
                newCustomFields, newContactFields, newFields, newLists, newImagePreview, newUploadFile, newFavorite,
                newBlocked, newLoadContactResult, newSaveResult, newIsLoading, newIgnorePhotoPreview);
    }

    /**
     * Compares the seventeen constructor fields in declaration order and stops at the first
     * difference, skipping the phone delegates. Snapshots that share the same flow instances match
     * on those fields whatever text the flows currently hold.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EditContactUiState)) {
            return false;
        }
        EditContactUiState state = (EditContactUiState) other;
        // Intrinsics.areEqual treats two nulls as equal, which matters for imagePreview and
        // uploadFile.
        if (!Intrinsics.areEqual(firstName, state.firstName)) {
            return false;
        }
        if (!Intrinsics.areEqual(lastName, state.lastName)) {
            return false;
        }
        if (!Intrinsics.areEqual(phoneNumber, state.phoneNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(email, state.email)) {
            return false;
        }
        if (!Intrinsics.areEqual(company, state.company)) {
            return false;
        }
        if (!Intrinsics.areEqual(customFields, state.customFields)) {
            return false;
        }
        if (!Intrinsics.areEqual(contactFields, state.contactFields)) {
            return false;
        }
        if (!Intrinsics.areEqual(fields, state.fields)) {
            return false;
        }
        if (!Intrinsics.areEqual(lists, state.lists)) {
            return false;
        }
        if (!Intrinsics.areEqual(imagePreview, state.imagePreview)) {
            return false;
        }
        if (!Intrinsics.areEqual(uploadFile, state.uploadFile)) {
            return false;
        }
        if (favorite != state.favorite) {
            return false;
        }
        if (blocked != state.blocked) {
            return false;
        }
        if (!Intrinsics.areEqual(loadContactResult, state.loadContactResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(saveResult, state.saveResult)) {
            return false;
        }
        if (isLoading != state.isLoading) {
            return false;
        }
        return ignorePhotoPreview == state.ignorePhotoPreview;
    }

    @Override
    public final int hashCode() {
        // Runs the usual multiply-by-31 chain over the same seventeen fields as equals, so equal
        // snapshots hash alike. A null imagePreview or uploadFile adds 0, and each boolean adds 1
        // or 0. For example, with all other fields fixed, setting ignorePhotoPreview raises the
        // result by exactly 1, since it is added after the last multiplication.
        int hash = firstName.hashCode() * 31;
        int hash2 = (lastName.hashCode() + hash) * 31;
        int hash3 = (phoneNumber.hashCode() + hash2) * 31;
        int hash4 = (email.hashCode() + hash3) * 31;
        int hash5 = (company.hashCode() + hash4) * 31;
        int hash6 = (hash5 + customFields.hashCode()) * 31;
        int hash7 = (hash6 + contactFields.hashCode()) * 31;
        int hash8 = (hash7 + fields.hashCode()) * 31;
        int hash9 = (hash8 + lists.hashCode()) * 31;
        int hash10 = (hash9 + (imagePreview == null ? 0 : imagePreview.hashCode())) * 31;
        int hash11 = (hash10 + (uploadFile != null ? uploadFile.hashCode() : 0)) * 31;
        int hash12 = (hash11 + (favorite ? 1 : 0)) * 31;
        int hash13 = (hash12 + (blocked ? 1 : 0)) * 31;
        int hash14 = (loadContactResult.hashCode() + hash13) * 31;
        int hash15 = (saveResult.hashCode() + hash14) * 31;
        int hash16 = (hash15 + (isLoading ? 1 : 0)) * 31;
        return hash16 + (ignorePhotoPreview ? 1 : 0);
    }

    /**
     * Lists the seventeen fields in declaration order; the text flows print through their own
     * toString, and the delegates are left out.
     */
    @Override
    public final String toString() {
        return new StringBuilder("EditContactUiState(firstName=").append(firstName)
                .append(", lastName=").append(lastName).append(", phoneNumber=").append(phoneNumber)
                .append(", email=").append(email).append(", company=").append(company)
                .append(", customFields=").append(customFields).append(", contactFields=").append(contactFields)
                .append(", fields=").append(fields).append(", lists=").append(lists)
                .append(", imagePreview=").append(imagePreview).append(", uploadFile=").append(uploadFile)
                .append(", favorite=").append(favorite).append(", blocked=").append(blocked)
                .append(", loadContactResult=").append(loadContactResult).append(", saveResult=").append(saveResult)
                .append(", isLoading=").append(isLoading).append(", ignorePhotoPreview=").append(ignorePhotoPreview).append(")").toString();
    }
}
