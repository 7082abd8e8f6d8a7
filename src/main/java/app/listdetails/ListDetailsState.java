/*
 * Holds the immutable UI state of the list details screen: the signed-in user id, the list and its
 * name, its owner, sharing details, member count, image preview, the results of loading and
 * deleting, and a loading flag. Every update builds a new instance through copy$default, which
 * merges chosen fields of an existing state with new values. Callers swap the new instance into a
 * MutableStateFlow with compareAndSet. equals and hashCode cover all eleven fields.
 */
package app.listdetails;

import kotlin.jvm.internal.Intrinsics;

import com.obbefen.app.core.entity.ContactList;
import com.obbefen.app.core.entity.Result;

public final class ListDetailsState {
    public final Integer userId;
    public final ContactList list;
    public final String listName;
    public final Integer listUserId;
    public final boolean shared;
    public final int membersCount;
    public final String sharedBy;
    public final String imagePreview;
    /**
     * loadListResult and deleteResult are the only reference fields that must be non-null; the
     * constructor and copy$default both check them.
     */
    public final Result loadListResult;
    public final Result deleteResult;
    public final boolean isLoading;

    public ListDetailsState(Integer userId, ContactList list, String listName, Integer listUserId, boolean shared, int membersCount, String sharedBy, String imagePreview, Result loadListResult, Result deleteResult, boolean isLoading) {
        // Throws when either result is null; the other reference fields accept null.
        Intrinsics.checkNotNullParameter(loadListResult, "loadListResult");
        Intrinsics.checkNotNullParameter(deleteResult, "deleteResult");
        this.userId = userId;
        this.list = list;
        this.listName = listName;
        this.listUserId = listUserId;
        this.shared = shared;
        this.membersCount = membersCount;
        this.sharedBy = sharedBy;
        this.imagePreview = imagePreview;
        this.loadListResult = loadListResult;
        this.deleteResult = deleteResult;
        this.isLoading = isLoading;
    }

    // Each set bit of mask takes the value from state instead of the argument
    public static ListDetailsState copy$default(ListDetailsState state, Integer userId, ContactList list, String listName, Integer listUserId, boolean shared, int membersCount, String sharedBy, String imagePreview, Result loadListResult, Result deleteResult, boolean isLoading, int mask) {
        if ((mask & 1) != 0) {
            userId = state.userId;
        }

        if ((mask & 2) != 0) {
            list = state.list;
        }

        if ((mask & 4) != 0) {
            listName = state.listName;
        }

        if ((mask & 8) != 0) {
            listUserId = state.listUserId;
        }

        boolean newShared = shared;
        if ((mask & 16) != 0) {
            newShared = state.shared;
        }

        int newMembersCount = membersCount;
        if ((mask & 32) != 0) {
            newMembersCount = state.membersCount;
        }

        String newSharedBy = sharedBy;
        if ((mask & 64) != 0) {
            newSharedBy = state.sharedBy;
        }

        String newImagePreview = imagePreview;
        if ((mask & 128) != 0) {
            newImagePreview = state.imagePreview;
        }

        Result newLoadListResult;
        if ((mask & 256) != 0) {
            newLoadListResult = state.loadListResult;
        } else {
            newLoadListResult = loadListResult;
        }

        Result newDeleteResult;
        if ((mask & 512) != 0) {
            newDeleteResult = state.deleteResult;
        } else {
            newDeleteResult = deleteResult;
        }

        boolean newIsLoading = isLoading;
        if ((mask & 1024) != 0) {
            newIsLoading = state.isLoading;
        }

        // The checks run on the merged values, so a null result argument passes when its bit takes
        // the value from state.
        Intrinsics.checkNotNullParameter(newLoadListResult, "loadListResult");
        Intrinsics.checkNotNullParameter(newDeleteResult, "deleteResult");
        return new ListDetailsState(userId, list, listName, listUserId, newShared, newMembersCount, newSharedBy, newImagePreview, newLoadListResult, newDeleteResult, newIsLoading);
    }

    @Override
    public final String toString() {
        // Lists every field by name, in declaration order.
        return new StringBuilder("ListDetailsState(userId=").append(this.userId).append(", list=").append(this.list)
                .append(", listName=").append(this.listName).append(", listUserId=").append(this.listUserId)
                .append(", shared=").append(this.shared).append(", membersCount=").append(this.membersCount)
                .append(", sharedBy=").append(this.sharedBy).append(", imagePreview=").append(this.imagePreview)
                .append(", loadListResult=").append(this.loadListResult).append(", deleteResult=").append(this.deleteResult)
                .append(", isLoading=").append(this.isLoading).append(")").toString();
    }

    @Override
    public final int hashCode() {
        // Combines the fields in declaration order as result = (result + fieldHash) * 31, with
        // null fields counting as 0 and true as 1, so states that are equal under equals also hash
        // alike.
        Integer number = this.userId;
        int result;
        if (number == null) {
            result = 0;
        } else {
            result = number.hashCode();
        }

        result *= 31;
        ContactList contactList = this.list;
        int fieldHash;
        if (contactList == null) {
            fieldHash = 0;
        } else {
            fieldHash = contactList.hashCode();
        }

        result = (result + fieldHash) * 31;
        String text = this.listName;
        if (text == null) {
            fieldHash = 0;
        } else {
            fieldHash = text.hashCode();
        }

        result = (result + fieldHash) * 31;
        number = this.listUserId;
        if (number == null) {
            fieldHash = 0;
        } else {
            fieldHash = number.hashCode();
        }

        result = (result + fieldHash) * 31;
        // Both primitives fold in here: shared as 1 or 0, then membersCount as it is.
        result = ((result + (this.shared ? 1 : 0)) * 31 + this.membersCount) * 31;
        text = this.sharedBy;
        if (text == null) {
            fieldHash = 0;
        } else {
            fieldHash = text.hashCode();
        }

        result = (result + fieldHash) * 31;
        text = this.imagePreview;
        if (text == null) {
            fieldHash = 0;
        } else {
            fieldHash = text.hashCode();
        }

        result = (result + fieldHash) * 31;
        // The two results are non-null, so their hashCode is called without a null check.
        result = (this.loadListResult.hashCode() + result) * 31;
        result = (this.deleteResult.hashCode() + result) * 31;
        return result + (this.isLoading ? 1 : 0);
    }

    @Override
    public final boolean equals(Object other) {
        // Identity is checked first. Then each field is compared in declaration order, and the
        // first difference returns false; Intrinsics.areEqual treats two nulls as equal.
        if (this != other) {
            if (other instanceof ListDetailsState) {
                ListDetailsState state = (ListDetailsState) other;
                if (!Intrinsics.areEqual(this.userId, state.userId)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.list, state.list)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.listName, state.listName)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.listUserId, state.listUserId)) {
                    return false;
                }

                if (this.shared != state.shared) {
                    return false;
                }

                if (this.membersCount != state.membersCount) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.sharedBy, state.sharedBy)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.imagePreview, state.imagePreview)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.loadListResult, state.loadListResult)) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.deleteResult, state.deleteResult)) {
                    return false;
                }

                if (this.isLoading != state.isLoading) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }
}
