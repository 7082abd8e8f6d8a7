package media;

import java.util.List;

import app.media.MediaTypeLists;

/** The bulk message screen's names for the kinds of app.media.MediaTypeLists. */
public final class MediaLists {
    public static final List<String> primary = MediaTypeLists.blockedTypes;
    public static final List<String> secondary = MediaTypeLists.blockedSources;

    private MediaLists() {
    }
}
