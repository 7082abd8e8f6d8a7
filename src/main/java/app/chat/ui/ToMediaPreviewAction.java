/*
 * Navigation direction to the media-preview destination, carrying one "media" string in its
 * Bundle. Equality and hashing use only media, because the action id is the same fixed resource
 * for every instance.
 */
package app.chat.ui;

import android.os.Bundle;

import obbefen.com.textmagicmessenger.R;

public final class ToMediaPreviewAction implements androidx.navigation.NavDirections {
    public final String media;
    public final int actionId;

    public ToMediaPreviewAction(String str) {
        this.media = str;
        this.actionId = R.id.to_media_preview;
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("media", this.media);
        return bundle;
    }

    @Override
    public final int getActionId() {
        return this.actionId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof ToMediaPreviewAction) && kotlin.jvm.internal.Intrinsics.areEqual(this.media, ((ToMediaPreviewAction) obj).media);
    }

    @Override
    public final int hashCode() {
        // media must be non-null for hashing, since its hashCode is called directly. equals, by
        // contrast, handles null.
        return this.media.hashCode();
    }

    @Override
    public final String toString() {
        return new StringBuilder("ToMediaPreview(media=").append(this.media).append(")").toString();
    }
}
