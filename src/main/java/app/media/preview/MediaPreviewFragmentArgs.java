/*
 * Navigation arguments for the media preview screen, carrying one required string under the key
 * "media". fromBundle checks the bundle and builds the args; equality, hash code and string form
 * all depend on that single field.
 */
package app.media.preview;

import android.os.Bundle;


import androidx.navigation.NavArgs;

import kotlin.jvm.internal.Intrinsics;


public final class MediaPreviewFragmentArgs implements NavArgs {
    public final String media;

    public MediaPreviewFragmentArgs(

            String media
    ) {

        this.media = media;
    }

    /**
     * A missing key and a key stored with a null value both throw IllegalArgumentException, so an
     * instance returned from here always has non-null media. Example: an empty bundle fails the
     * first check.
     */
    public static final MediaPreviewFragmentArgs fromBundle(Bundle bundle) {
        if (!bundle.containsKey("media")) {
            throw new IllegalArgumentException("Required argument \"media\" is missing and does not have an android:defaultValue");
        }
        String media = bundle.getString("media");
        if (media == null) {
            throw new IllegalArgumentException("Argument \"media\" is marked as non-null but was passed a null value.");
        }
        return new MediaPreviewFragmentArgs(media);
    }


    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof MediaPreviewFragmentArgs)) {
            return false;
        }

        MediaPreviewFragmentArgs that = (MediaPreviewFragmentArgs) object;
        if (!Intrinsics.areEqual(this.media, that.media)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Matches equals, which also compares only media.
        return media.hashCode();
    }


    @Override
    public final String toString() {
        return "MediaPreviewFragmentArgs(media=" + media + ")";
    }
}
