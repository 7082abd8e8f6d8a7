package app.media;

import java.util.List;

/** The schedule details screen's names for the kinds of MediaTypeLists. */
public final class MediaSourceLists {
    public static final List<String> excludedSources = MediaTypeLists.blockedTypes;
    public static final List<String> restrictedSources = MediaTypeLists.blockedSources;

    private MediaSourceLists() {
    }
}
