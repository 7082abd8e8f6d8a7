/*
 * Immutable snapshot of everything the contact details screen holds: the contact, its texts,
 * lists, notes, flags and field lists, the results of load, block and delete, and a loading flag.
 * Updates never change an instance. Callers build a new one through copy$default inside a
 * compare-and-set loop on a MutableStateFlow, so equals decides whether a new state counts as
 * different. Only contact and imagePreview may be null; the constructor and copy$default reject
 * null in every other reference field. filledCustomFields derives the subset of fields that carry
 * a value.
 */
package app.contacts.details;

import com.obbefen.app.core.entity.Contact;
import com.obbefen.app.core.entity.CustomField;
import com.obbefen.app.core.entity.Result;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ContactDetailsState {
    /**
     * Null until a contact is loaded; the action, dialog and result listeners skip any work that
     * needs a contact while this is null.
     */
    public final Contact contact;
    public final String title;
    public final String description;
    /**
     * Elements are read as ContactList by the action listener, whose ids become the preselected
     * lists on the select-lists screen.
     */
    public final List lists;
    public final List notes;
    public final boolean favorited;
    public final boolean blocked;
    public final String country;
    public final String company;
    /**
     * Nullable; both null and an empty string count as no image when the photo menu is opened.
     */
    public final String imagePreview;
    public final List customFields;
    public final List contactFields;
    /**
     * The list filledCustomFields reads, with each element cast to CustomField; customFields is a
     * separate list.
     */
    public final List fields;
    /**
     * Outcomes of the load, block and delete operations, never null and compared by equals like
     * every other field.
     */
    public final Result loadContactResult;
    public final Result blockResult;
    public final Result deleteResult;
    /**
     * Set to true before block, unblock and list updates start; copy$default with mask 65535
     * changes only this field.
     */
    public final boolean isLoading;

    public ContactDetailsState(Contact contact, String title, String description, List lists, List notes, boolean favorited,
            boolean blocked, String country, String company, String imagePreview, List customFields, List contactFields,
            List fields, Result loadContactResult, Result blockResult, Result deleteResult, boolean isLoading) {
        // Each check throws on a null argument, so a state never holds null in these twelve
        // fields.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(lists, "lists");
        Intrinsics.checkNotNullParameter(notes, "notes");
        Intrinsics.checkNotNullParameter(country, "country");
        Intrinsics.checkNotNullParameter(company, "company");
        Intrinsics.checkNotNullParameter(customFields, "customFields");
        Intrinsics.checkNotNullParameter(contactFields, "contactFields");
        Intrinsics.checkNotNullParameter(fields, "fields");
        Intrinsics.checkNotNullParameter(loadContactResult, "loadContactResult");
        Intrinsics.checkNotNullParameter(blockResult, "blockResult");
        Intrinsics.checkNotNullParameter(deleteResult, "deleteResult");
        this.contact = contact;
        this.title = title;
        this.description = description;
        this.lists = lists;
        this.notes = notes;
        this.favorited = favorited;
        this.blocked = blocked;
        this.country = country;
        this.company = company;
        this.imagePreview = imagePreview;
        this.customFields = customFields;
        this.contactFields = contactFields;
        this.fields = fields;
        this.loadContactResult = loadContactResult;
        this.blockResult = blockResult;
        this.deleteResult = deleteResult;
        this.isLoading = isLoading;
    }

    /**
     * Builds a new state field by field. Bit i of mask, counting from bit 0 for contact up to bit
     * 16 for isLoading in constructor order, keeps the old field when set and takes the argument
     * when clear. For example, mask 65535 sets bits 0 to 15, so all fields but isLoading are
     * copied and isLoading takes the passed value. lists and fields are typed ArrayList here, so a
     * replacement for those must be an ArrayList.
     */
    public static ContactDetailsState copy$default(ContactDetailsState contactDetailsState, Contact contact, String title, String description,
            ArrayList lists, List notes, boolean favorited, boolean blocked, String country, String company, String imagePreview,
            List customFields, List contactFields, ArrayList fields, Result loadContactResult, Result blockResult,
            Result deleteResult, boolean isLoading, int mask) {
        Contact newContact;
        String newTitle;
        String newDescription;
        List newLists;
        List newNotes;
        boolean newFavorited;
        boolean newBlocked;
        String newCountry;
        String newCompany;
        String newImagePreview;
        List newCustomFields;
        List newContactFields;
        List newFields;
        Result newLoadContactResult;
        Result newBlockResult;
        Result newDeleteResult;
        boolean newIsLoading;
        // Bits are tested one per field in constructor order: 1 is contact, 2 title, 4
        // description, and so on up to 65536 for isLoading.
        if ((mask & 1) != 0) {
            newContact = contactDetailsState.contact;
        } else {
            newContact = contact;
        }
        if ((mask & 2) != 0) {
            newTitle = contactDetailsState.title;
        } else {
            newTitle = title;
        }
        if ((mask & 4) != 0) {
            newDescription = contactDetailsState.description;
        } else {
            newDescription = description;
        }
        if ((mask & 8) != 0) {
            newLists = contactDetailsState.lists;
        } else {
            newLists = lists;
        }
        if ((mask & 16) != 0) {
            newNotes = contactDetailsState.notes;
        } else {
            newNotes = notes;
        }
        if ((mask & 32) != 0) {
            newFavorited = contactDetailsState.favorited;
        } else {
            newFavorited = favorited;
        }
        if ((mask & 64) != 0) {
            newBlocked = contactDetailsState.blocked;
        } else {
            newBlocked = blocked;
        }
        if ((mask & 128) != 0) {
            newCountry = contactDetailsState.country;
        } else {
            newCountry = country;
        }
        if ((mask & 256) != 0) {
            newCompany = contactDetailsState.company;
        } else {
            newCompany = company;
        }
        if ((mask & 512) != 0) {
            newImagePreview = contactDetailsState.imagePreview;
        } else {
            newImagePreview = imagePreview;
        }
        if ((mask & 1024) != 0) {
            newCustomFields = contactDetailsState.customFields;
        } else {
            newCustomFields = customFields;
        }
        if ((mask & 2048) != 0) {
            newContactFields = contactDetailsState.contactFields;
        } else {
            newContactFields = contactFields;
        }
        if ((mask & 4096) != 0) {
            newFields = contactDetailsState.fields;
        } else {
            newFields = fields;
        }
        if ((mask & 8192) != 0) {
            newLoadContactResult = contactDetailsState.loadContactResult;
        } else {
            newLoadContactResult = loadContactResult;
        }
        if ((mask & 16384) != 0) {
            newBlockResult = contactDetailsState.blockResult;
        } else {
            newBlockResult = blockResult;
        }
        if ((32768 & mask) != 0) {
            newDeleteResult = contactDetailsState.deleteResult;
        } else {
            newDeleteResult = deleteResult;
        }
        if ((mask & 65536) != 0) {
            newIsLoading = contactDetailsState.isLoading;
        } else {
            newIsLoading = isLoading;
        }
        // The checks run again after merging, so a cleared bit paired with a null argument for a
        // non-null field throws here.
        contactDetailsState.getClass();
        Intrinsics.checkNotNullParameter(newTitle, "title");
        Intrinsics.checkNotNullParameter(newDescription, "description");
        Intrinsics.checkNotNullParameter(newLists, "lists");
        Intrinsics.checkNotNullParameter(newNotes, "notes");
        Intrinsics.checkNotNullParameter(newCountry, "country");
        Intrinsics.checkNotNullParameter(newCompany, "company");
        Intrinsics.checkNotNullParameter(newCustomFields, "customFields");
        Intrinsics.checkNotNullParameter(newContactFields, "contactFields");
        Intrinsics.checkNotNullParameter(newFields, "fields");
        Intrinsics.checkNotNullParameter(newLoadContactResult, "loadContactResult");
        Intrinsics.checkNotNullParameter(newBlockResult, "blockResult");
        Intrinsics.checkNotNullParameter(newDeleteResult, "deleteResult");
        return new ContactDetailsState(newContact, newTitle, newDescription, newLists, newNotes, newFavorited, newBlocked, newCountry,
                newCompany, newImagePreview, newCustomFields, newContactFields, newFields, newLoadContactResult, newBlockResult,
                newDeleteResult, newIsLoading);
    }

    // custom fields that have a non-empty value
    public final ArrayList filledCustomFields() {
        // Keeps only entries of fields whose value is neither null nor empty, in their original
        // order; for values "a", "" and null only the first survives. Each call returns a new
        // list.
        ArrayList filled = new ArrayList<>();
        for (Object obj : this.fields) {
            String value = ((CustomField) obj).getValue();
            if (!(value == null || value.length() == 0)) {
                filled.add(obj);
            }
        }
        return filled;
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares all seventeen fields in declaration order, booleans by value and the rest by
        // areEqual, which treats two nulls as equal. MutableStateFlow relies on equality, so a
        // copy equal to the current state is not seen as a change.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ContactDetailsState)) {
            return false;
        }
        ContactDetailsState other = (ContactDetailsState) obj;
        if (!Intrinsics.areEqual(this.contact, other.contact)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, other.title)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, other.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.lists, other.lists)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.notes, other.notes)) {
            return false;
        }
        if (this.favorited != other.favorited) {
            return false;
        }
        if (this.blocked != other.blocked) {
            return false;
        }
        if (!Intrinsics.areEqual(this.country, other.country)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.company, other.company)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.imagePreview, other.imagePreview)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.customFields, other.customFields)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.contactFields, other.contactFields)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.fields, other.fields)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.loadContactResult, other.loadContactResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.blockResult, other.blockResult)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.deleteResult, other.deleteResult)) {
            return false;
        }
        return this.isLoading == other.isLoading;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with the multiply-by-31 scheme, counting nulls as 0 and booleans as 1
        // or 0. States equal under equals get equal hashes because both methods use the same
        // fields.
        Contact contact = this.contact;
        int hash = (contact == null ? 0 : contact.hashCode()) * 31;
        hash = (hash + this.title.hashCode()) * 31;
        hash = (hash + this.description.hashCode()) * 31;
        hash = (hash + this.lists.hashCode()) * 31;
        hash = (hash + this.notes.hashCode()) * 31;
        hash = (hash + (this.favorited ? 1 : 0)) * 31;
        hash = (hash + (this.blocked ? 1 : 0)) * 31;
        hash = (hash + this.country.hashCode()) * 31;
        hash = (hash + this.company.hashCode()) * 31;
        String imagePreview = this.imagePreview;
        hash = (hash + (imagePreview != null ? imagePreview.hashCode() : 0)) * 31;
        hash = (hash + this.customFields.hashCode()) * 31;
        hash = (hash + this.contactFields.hashCode()) * 31;
        hash = (hash + this.fields.hashCode()) * 31;
        hash = (this.loadContactResult.hashCode() + hash) * 31;
        hash = (this.blockResult.hashCode() + hash) * 31;
        hash = (this.deleteResult.hashCode() + hash) * 31;
        return hash + (this.isLoading ? 1 : 0);
    }

    @Override
    public final String toString() {
        // Lists every field by name in declaration order.
        return new StringBuilder("ContactDetailsState(contact=").append(this.contact).append(", title=").append(this.title)
                .append(", description=").append(this.description).append(", lists=").append(this.lists).append(", notes=").append(this.notes)
                .append(", favorited=").append(this.favorited).append(", blocked=").append(this.blocked).append(", country=").append(this.country)
                .append(", company=").append(this.company).append(", imagePreview=").append(this.imagePreview).append(", customFields=").append(this.customFields)
                .append(", contactFields=").append(this.contactFields).append(", fields=").append(this.fields).append(", loadContactResult=")
                .append(this.loadContactResult).append(", blockResult=").append(this.blockResult).append(", deleteResult=").append(this.deleteResult).append(", isLoading=").append(this.isLoading).append(")").toString();
    }
}
