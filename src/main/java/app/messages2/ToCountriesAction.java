/*
 * Navigation direction to the countries destination, carrying one string argument under
 * "extra_data"; the click listener fills it with a JSON list of country name and count pairs.
 */
package app.messages2;



import android.os.Bundle;

import androidx.navigation.NavDirections;

import obbefen.com.textmagicmessenger.R;

import kotlin.jvm.internal.Intrinsics;

public final class ToCountriesAction implements NavDirections {
    public final String extraData;
    public final int actionId;

    public ToCountriesAction(String extraData) {
        this.extraData = extraData;
        this.actionId = R.id.to_countries;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        // A new Bundle is built on each call, so a caller changing it does not affect this object.
        bundle.putString("extra_data", this.extraData);
        return bundle;
    }

    @Override
    public final int getActionId() {
        return this.actionId;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToCountriesAction)) {
            return false;
        }
        // Equality covers only extraData, since actionId is the same for every instance.
        return Intrinsics.areEqual(this.extraData, ((ToCountriesAction) obj).extraData);
    }

    public final int hashCode() {
        return this.extraData.hashCode();
    }

    public final String toString() {
        return new StringBuilder("ToCountries(extraData=").append(this.extraData).append(")").toString();
    }
}
