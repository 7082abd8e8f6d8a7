/*
 * Holds one snapshot of the edit-account form as a value object. The editable text fields, the
 * chosen timezone and editUserHashCode are MutableStateFlow holders, while the display values,
 * avatar data, upload file and loading and save status are plain fields. Callers replace the whole
 * snapshot through copy$default, where a set bit in the mask keeps the source's field and a clear
 * bit takes the matching argument. equals, hashCode and toString use the flow holders' own equals,
 * hashCode and toString without reading their current values.
 */
package app.account.edit;

import kotlin.jvm.internal.Intrinsics;

import com.obbefen.app.core.entity.Result;
import com.obbefen.app.core.entity.Timezone;
import com.obbefen.app.core.entity.UploadFile;

import app.entity.serializers.FileUploadInfo;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * Immutable snapshot of the edit-account form. The MutableStateFlow fields are held as objects. copy$default
 * can only carry them over from the source and has no argument to replace them, so copies share
 * them.
 */
public final class EditAccUiState {
    public final int avatarColor;
    public final int avatarColorLight;
    public final String countryFlag;
    public final String defaultCountryCode;
    public final MutableStateFlow<String> email;
    public final MutableStateFlow<Integer> editUserHashCode;
    public final MutableStateFlow<String> firstName;
    /**
     * May be null; the empty form passes null. EditAccountResultListener stores the picked file's
     * Uri string here.
     */
    public final String imagePreview;
    public final boolean ignorePhotoPreview;
    public final String initials;
    public final boolean isFormValid;
    public final boolean isLoading;
    public final MutableStateFlow<String> lastName;
    public final String oldUsername;
    public final MutableStateFlow<String> phone;
    /**
     * Required to be non-null by the constructor; the empty form starts with a new FileUploadInfo
     * instance.
     */
    public final Result saveResult;
    /**
     * The holder is required, but the value it holds may be null: the empty form starts with
     * MutableStateFlow(null), meaning no timezone is chosen yet.
     */
    public final MutableStateFlow<Timezone> timezone;
    public final String timezoneLabel;
    public final List<Timezone> timezones;
    /**
     * Null until a file comes back from the picker; EditAccountResultListener sets it in the same
     * copy that sets imagePreview.
     */
    public final UploadFile uploadFile;
    /**
     * A plain int that is 0 in the empty form, while editUserHashCode below is a flow that also
     * starts at 0; both take part in equals and hashCode.
     */
    public final int userHashCode;
    public final MutableStateFlow<String> username;

    /**
     * Every reference argument except imagePreview and uploadFile goes through Intrinsics.checkNotNullParameter together
     * with its field name. Those two are also the only fields that hashCode treats as possibly
     * null.
     */
    public EditAccUiState(MutableStateFlow firstName, MutableStateFlow lastName, MutableStateFlow username, String oldUsername, MutableStateFlow email, MutableStateFlow phone, String countryFlag, String defaultCountryCode, List timezones, MutableStateFlow timezone, String timezoneLabel, String imagePreview, boolean ignorePhotoPreview, int avatarColorLight, int avatarColor, String initials, UploadFile uploadFile, boolean isFormValid, boolean isLoading, Result saveResult, int userHashCode, MutableStateFlow editUserHashCode) {
        Intrinsics.checkNotNullParameter(firstName, "firstName");
        Intrinsics.checkNotNullParameter(lastName, "lastName");
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(oldUsername, "oldUsername");
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(phone, "phone");
        Intrinsics.checkNotNullParameter(countryFlag, "countryFlag");
        Intrinsics.checkNotNullParameter(defaultCountryCode, "defaultCountryCode");
        Intrinsics.checkNotNullParameter(timezones, "timezones");
        Intrinsics.checkNotNullParameter(timezone, "timezone");
        Intrinsics.checkNotNullParameter(timezoneLabel, "timezoneLabel");
        Intrinsics.checkNotNullParameter(initials, "initials");
        Intrinsics.checkNotNullParameter(saveResult, "saveResult");
        Intrinsics.checkNotNullParameter(editUserHashCode, "editUserHashCode");
        this.firstName = firstName;
        this.lastName = lastName;
        this.username = username;
        this.oldUsername = oldUsername;
        this.email = email;
        this.phone = phone;
        this.countryFlag = countryFlag;
        this.defaultCountryCode = defaultCountryCode;
        this.timezones = timezones;
        this.timezone = timezone;
        this.timezoneLabel = timezoneLabel;
        this.imagePreview = imagePreview;
        this.ignorePhotoPreview = ignorePhotoPreview;
        this.avatarColorLight = avatarColorLight;
        this.avatarColor = avatarColor;
        this.initials = initials;
        this.uploadFile = uploadFile;
        this.isFormValid = isFormValid;
        this.isLoading = isLoading;
        this.saveResult = saveResult;
        this.userHashCode = userHashCode;
        this.editUserHashCode = editUserHashCode;
    }

    /**
     * The empty form the screen starts with: blank fields, no timezone, nothing loading and no
     * save result yet (the view model fills it from the signed-in user).
     */
    public EditAccUiState() {
        // The arguments follow constructor order: the null after timezoneLabel is imagePreview,
        // the two zeros are avatarColorLight and avatarColor, and the null after initials is
        // uploadFile.
        this(StateFlowKt.MutableStateFlow(""), StateFlowKt.MutableStateFlow(""), StateFlowKt.MutableStateFlow(""), "", StateFlowKt.MutableStateFlow(""), StateFlowKt.MutableStateFlow(""), "", "", CollectionsKt.emptyList(), StateFlowKt.MutableStateFlow(null), "", null, false, 0, 0, "", null, false, false, new FileUploadInfo(), 0, StateFlowKt.MutableStateFlow(0));
    }

    /**
     * Bit k of the mask i4, counting fields from 0 in constructor order, keeps the source's field
     * when it is set and takes the matching argument when it is clear. The arguments list only the
     * plain fields, so str is oldUsername (bit 3), str2 is countryFlag (bit 6), and so on. For
     * example, EditAccountResultListener passes 4126719. That is all 22 bits (4194303) minus 2048
     * (bit 11, imagePreview) and 65536 (bit 16, uploadFile), so only those two fields come from
     * the arguments.
     */
    public static EditAccUiState copy$default(EditAccUiState editAccUiState, String str, String str2, String str3, List list, String str4, String str5, boolean z, int i, int i2, String str6, UploadFile uploadFile, boolean z2, boolean z3, Result result, int i3, int i4) {
        // The six flow fields and editUserHashCode have no argument, so their bits (0, 1, 2, 4, 5,
        // 9 and 21) must be set. A clear bit yields null, and the checks below reject null with an
        // exception.
        MutableStateFlow observableValue10 = (i4 & 1) != 0 ? editAccUiState.firstName : null;
        MutableStateFlow observableValue11 = (i4 & 2) != 0 ? editAccUiState.lastName : null;
        MutableStateFlow observableValue12 = (i4 & 4) != 0 ? editAccUiState.username : null;
        String str7 = (i4 & 8) != 0 ? editAccUiState.oldUsername : str;
        MutableStateFlow observableValue13 = (i4 & 16) != 0 ? editAccUiState.email : null;
        MutableStateFlow observableValue14 = (i4 & 32) != 0 ? editAccUiState.phone : null;
        String str8 = (i4 & 64) != 0 ? editAccUiState.countryFlag : str2;
        String str9 = (i4 & 128) != 0 ? editAccUiState.defaultCountryCode : str3;
        List list2 = (i4 & 256) != 0 ? editAccUiState.timezones : list;
        MutableStateFlow observableValue15 = (i4 & 512) != 0 ? editAccUiState.timezone : null;
        String str10 = (i4 & 1024) != 0 ? editAccUiState.timezoneLabel : str4;
        String str11 = (i4 & 2048) != 0 ? editAccUiState.imagePreview : str5;
        boolean z4 = (i4 & 4096) != 0 ? editAccUiState.ignorePhotoPreview : z;
        int i5 = (i4 & 8192) != 0 ? editAccUiState.avatarColorLight : i;
        int i6 = (i4 & 16384) != 0 ? editAccUiState.avatarColor : i2;
        String str12 = (32768 & i4) != 0 ? editAccUiState.initials : str6;
        UploadFile uploadFile2 = (65536 & i4) != 0 ? editAccUiState.uploadFile : uploadFile;
        boolean z5 = (131072 & i4) != 0 ? editAccUiState.isFormValid : z2;
        boolean z6 = (262144 & i4) != 0 ? editAccUiState.isLoading : z3;
        Result result2 = (524288 & i4) != 0 ? editAccUiState.saveResult : result;
        int i7 = (i4 & 1048576) != 0 ? editAccUiState.userHashCode : i3;
        MutableStateFlow editUserHash = (i4 & 2097152) != 0 ? editAccUiState.editUserHashCode : null;
        // imagePreview and uploadFile are the only reference fields left unchecked, so passing
        // null with their bits clear clears them.
        Intrinsics.checkNotNullParameter(observableValue10, "firstName");
        Intrinsics.checkNotNullParameter(observableValue11, "lastName");
        Intrinsics.checkNotNullParameter(observableValue12, "username");
        Intrinsics.checkNotNullParameter(str7, "oldUsername");
        Intrinsics.checkNotNullParameter(observableValue13, "email");
        Intrinsics.checkNotNullParameter(observableValue14, "phone");
        Intrinsics.checkNotNullParameter(str8, "countryFlag");
        Intrinsics.checkNotNullParameter(str9, "defaultCountryCode");
        Intrinsics.checkNotNullParameter(list2, "timezones");
        Intrinsics.checkNotNullParameter(observableValue15, "timezone");
        Intrinsics.checkNotNullParameter(str10, "timezoneLabel");
        Intrinsics.checkNotNullParameter(str12, "initials");
        Intrinsics.checkNotNullParameter(result2, "saveResult");
        Intrinsics.checkNotNullParameter(editUserHash, "editUserHashCode");
        return new EditAccUiState(observableValue10, observableValue11, observableValue12, str7, observableValue13, observableValue14, str8, str9, list2, observableValue15, str10, str11, z4, i5, i6, str12, uploadFile2, z5, z6, result2, i7, editUserHash);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EditAccUiState)) {
            return false;
        }
        EditAccUiState editAccUiState = (EditAccUiState) obj;
        // Compares fields one by one in constructor order. areEqual accepts null, which covers the
        // nullable imagePreview and uploadFile.
        return Intrinsics.areEqual(this.firstName, editAccUiState.firstName) && Intrinsics.areEqual(this.lastName, editAccUiState.lastName) && Intrinsics.areEqual(this.username, editAccUiState.username) && Intrinsics.areEqual(this.oldUsername, editAccUiState.oldUsername) && Intrinsics.areEqual(this.email, editAccUiState.email) && Intrinsics.areEqual(this.phone, editAccUiState.phone) && Intrinsics.areEqual(this.countryFlag, editAccUiState.countryFlag) && Intrinsics.areEqual(this.defaultCountryCode, editAccUiState.defaultCountryCode) && Intrinsics.areEqual(this.timezones, editAccUiState.timezones) && Intrinsics.areEqual(this.timezone, editAccUiState.timezone) && Intrinsics.areEqual(this.timezoneLabel, editAccUiState.timezoneLabel) && Intrinsics.areEqual(this.imagePreview, editAccUiState.imagePreview) && this.ignorePhotoPreview == editAccUiState.ignorePhotoPreview && this.avatarColorLight == editAccUiState.avatarColorLight && this.avatarColor == editAccUiState.avatarColor && Intrinsics.areEqual(this.initials, editAccUiState.initials) && Intrinsics.areEqual(this.uploadFile, editAccUiState.uploadFile) && this.isFormValid == editAccUiState.isFormValid && this.isLoading == editAccUiState.isLoading && Intrinsics.areEqual(this.saveResult, editAccUiState.saveResult) && this.userHashCode == editAccUiState.userHashCode && Intrinsics.areEqual(this.editUserHashCode, editAccUiState.editUserHashCode);
    }

    @Override
    public final int hashCode() {
        // Folds the fields in constructor order, multiplying the running value by 31 after each
        // one, with int overflow wrapping. Booleans count as 1 or 0, ints as themselves, and a
        // null imagePreview or uploadFile as 0. For example, with isFormValid true and isLoading
        // false, i9 = (i8 + 1) * 31 and i10 = (i9 + 0) * 31. A field added to equals must be added
        // here too, so equal snapshots keep equal hashes.
        int i = this.firstName.hashCode() * 31;
        int i2 = (this.lastName.hashCode() + i) * 31;
        int i3 = (this.username.hashCode() + i2) * 31;
        int iHashWith = m8.HashCodeStep.add(this.oldUsername, i3, 31);
        int i4 = (this.email.hashCode() + iHashWith) * 31;
        int i5 = (this.phone.hashCode() + i4) * 31;
        int iHashWith2 = m8.HashCodeStep.add(this.countryFlag, i5, 31);
        int iHashWith3 = m8.HashCodeStep.add(this.defaultCountryCode, iHashWith2, 31);
        int iHashListWith = m8.HashCodeStep.add(this.timezones, iHashWith3, 31);
        int i6 = (this.timezone.hashCode() + iHashListWith) * 31;
        int iHashWith4 = m8.HashCodeStep.add(this.timezoneLabel, i6, 31);
        String str = this.imagePreview;
        int iHashCode = (iHashWith4 + (str == null ? 0 : str.hashCode())) * 31;
        int ignore = this.ignorePhotoPreview ? 1 : 0;
        int i7 = (((iHashCode + ignore) * 31 + this.avatarColorLight) * 31 + this.avatarColor) * 31;
        int iHashWith5 = m8.HashCodeStep.add(this.initials, i7, 31);
        UploadFile uploadFile = this.uploadFile;
        int i8 = (iHashWith5 + (uploadFile != null ? uploadFile.hashCode() : 0)) * 31;
        int formValid = this.isFormValid ? 1 : 0;
        int i9 = (i8 + formValid) * 31;
        int loading = this.isLoading ? 1 : 0;
        int i10 = (i9 + loading) * 31;
        int i11 = ((this.saveResult.hashCode() + i10) * 31 + this.userHashCode) * 31;
        return this.editUserHashCode.hashCode() + i11;
    }

    @Override
    public final String toString() {
        MutableStateFlow observableValue = this.firstName;
        MutableStateFlow observableValue2 = this.lastName;
        MutableStateFlow observableValue3 = this.username;
        String str = this.oldUsername;
        MutableStateFlow observableValue4 = this.email;
        MutableStateFlow observableValue5 = this.phone;
        String str2 = this.countryFlag;
        String str6 = this.defaultCountryCode;
        List list2 = this.timezones;
        MutableStateFlow observableValue6 = this.timezone;
        String str3 = this.timezoneLabel;
        String str4 = this.imagePreview;
        boolean z = this.ignorePhotoPreview;
        int i = this.avatarColorLight;
        int i2 = this.avatarColor;
        String str5 = this.initials;
        UploadFile uploadFile = this.uploadFile;
        boolean formValid = this.isFormValid;
        boolean z2 = this.isLoading;
        Result result = this.saveResult;
        int i3 = this.userHashCode;
        MutableStateFlow observableValue8 = this.editUserHashCode;
        StringBuilder sb = new StringBuilder("EditAccUiState(firstName=");
        sb.append(observableValue);
        sb.append(", lastName=");
        sb.append(observableValue2);
        sb.append(", username=");
        sb.append(observableValue3);
        sb.append(", oldUsername=");
        sb.append(str);
        sb.append(", email=");
        sb.append(observableValue4);
        sb.append(", phone=");
        sb.append(observableValue5);
        sb.append(", countryFlag=");
        sb.append(str2);
        sb.append(", defaultCountryCode=");
        sb.append(str6);
        sb.append(", timezones=");
        sb.append(list2);
        sb.append(", timezone=");
        sb.append(observableValue6);
        sb.append(", timezoneLabel=");
        sb.append(str3);
        sb.append(", imagePreview=");
        sb.append(str4);
        sb.append(", ignorePhotoPreview=");
        sb.append(z);
        sb.append(", avatarColorLight=");
        sb.append(i);
        sb.append(", avatarColor=");
        sb.append(i2);
        sb.append(", initials=");
        sb.append(str5);
        sb.append(", uploadFile=");
        sb.append(uploadFile);
        sb.append(", isFormValid=");
        sb.append(formValid);
        sb.append(", isLoading=");
        sb.append(z2);
        sb.append(", saveResult=");
        sb.append(result);
        sb.append(", userHashCode=");
        sb.append(i3);
        sb.append(", editUserHashCode=");
        sb.append(observableValue8);
        sb.append(")");
        return sb.toString();
    }
}
