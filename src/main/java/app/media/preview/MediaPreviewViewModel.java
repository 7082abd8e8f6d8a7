/*
 * View model holding the Media to preview, fixed at construction; a null media is rejected before
 * the field is set.
 */
package app.media.preview;

import app.location.observers.BaseViewModel;

import kotlin.jvm.internal.Intrinsics;

import com.obbefen.app.core.entity.Media;

public final class MediaPreviewViewModel extends BaseViewModel {

    public final Media media;
    public MediaPreviewViewModel(final Media media) {
        Intrinsics.checkNotNullParameter(media, "media");
        this.media = media;
    }
}
