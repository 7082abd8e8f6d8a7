package app.media;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The media kinds a details screen does not preview as a picture: a media's kind is the extension
 * of its src ("https://host/f/clip.MP4" gives "mp4"); audio kinds are blockedTypes, video kinds
 * blockedSources.
 */
public final class MediaTypeLists {
    public static final List<String> blockedTypes = Arrays.asList("mp3", "wav", "ogg", "oga", "amr", "aac", "m4a");
    public static final List<String> blockedSources = Arrays.asList("mp4", "3gp", "mov", "avi", "mkv", "webm", "mpeg");

    private MediaTypeLists() {
    }

    /** The part of src after its last dot (lower case when asked), or "" when the last path part has no dot. */
    public static String kindOf(String src, boolean lowerCase) {
        String name = src.substring(src.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String kind = dot < 0 ? "" : name.substring(dot + 1);
        return lowerCase ? kind.toLowerCase(Locale.ROOT) : kind;
    }
}
