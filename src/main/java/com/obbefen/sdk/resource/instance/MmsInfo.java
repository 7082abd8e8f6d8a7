/*
 * Describes one MMS attachment by its URL and display name, plus a byte size, dimensions and a
 * video flag set after construction. From the URL it works out whether the attachment is an image,
 * its extension and a preview link. Static helpers format byte counts as readable text and check
 * link suffixes and country codes against fixed lists. getSizeText and isImage call these helpers.
 */
package com.obbefen.sdk.resource.instance;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class MmsInfo implements Serializable {
    private static final int KB_SIZE = 1024;
    private static final int MB_SIZE = 1024 * KB_SIZE;

    public static final int MMS_COUNT_LIMIT = 2;

    private static String[] imagesMime = {
            "png", "jpg", "jpeg", "webp", "gif"
    };

    private static final String[] mmsSupportedCountries = {
            "US", "CA", "PR"
    };

    private static final DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private final String name;
    private final String url;
    private int size;
    private int height;
    private int width;
    /**
     * Only the value 1 marks the attachment as a video; any other value, including the default 0,
     * leaves the URL suffix to decide whether it is an image.
     */
    private int video;

    public MmsInfo(String url, String name) {
        this.url = url;
        this.name = name;
    }

    /**
     * Picks the largest unit the size strictly exceeds, rounds the quotient half-up to two
     * decimals and drops trailing zeros: 1572864 gives "1.5mb", 1536 gives "1.5kb", 500 gives
     * "500b". Exactly 1024 and 1048576 take the equality branches, "1kb" and "1mb". With wrap,
     * every result is put in parentheses.
     */
    public static String formatAttachmentSizeText(int size, boolean wrap) {
        if (size > MB_SIZE) {
            return (wrap ? "(" : "") + decimalFormat.format(roundSize((float)size / MB_SIZE)) + "mb" + (wrap ? ")" : "");
        }

        if (MB_SIZE == size) {
            return wrap ? "(1mb)" : "1mb";
        }

        if (size > KB_SIZE) {
            return (wrap ? "(" : "") + decimalFormat.format(roundSize((float)size / KB_SIZE)) + "kb" + (wrap ? ")" : "");
        }

        if (KB_SIZE == size) {
            return wrap ? "(1kb)" : "1kb";
        }

        return (wrap ? "(" : "") + size + "b" + (wrap ? ")" : "");
    }

    /**
     * Plain suffix match that is case-sensitive and needs no dot, so "photo.PNG" returns false.
     */
    public static boolean isImageLinkType(String link) {
        for (String mime : imagesMime) {
            if (link.endsWith(mime)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Case-insensitive; a null country matches no entry and returns false.
     */
    public static boolean isMmsSupportedCountry(String country) {
        for (String mmsSupportedCountry : mmsSupportedCountries) {
            if (mmsSupportedCountry.equalsIgnoreCase(country)) {
                return true;
            }
        }

        return false;
    }

    private static double roundSize(float size) {
        return BigDecimal.valueOf(size).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    public String getAttachmentDownloadUrl() {
        return url;
    }

    public String getFullDisplayInfo() {
        return (getName() == null ? "No name" : getName()) + " " + getSizeText();
    }

    public int getHeight() {
        return height;
    }

    public String getImagePreviewLink() {
        // A video's thumbnail comes from its URL: "a/clip.mp4" becomes "a/clip_thumbnail.jpg", and
        // other extensions are cut at the last period. A URL with no period, or with its only
        // period at index 0, falls through to null.
        if (video == 1) {
            if (url.endsWith(".mp4")) {
                return url.replace(".mp4", "_thumbnail.jpg");
            }
            int indexOfPeriod = url.lastIndexOf(".");
            if (indexOfPeriod > 0) {
                return url.substring(0, indexOfPeriod) + "_thumbnail.jpg";
            }
        } else if (isImage()) {
            return url;
        }
        return null;
    }

    /**
     * Returns the extension with its dot, such as ".png" for "x/y.png", or "" when the URL has no
     * period.
     */
    public String getMmsMimeType() {
        int index = url.lastIndexOf(".");
        if (index >= 0) {
            return url.substring(index);
        }

        return "";
    }

    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    public String getSizeText() {
        return formatAttachmentSizeText(size, true);
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public boolean isImage() {
        if (video != 1) {
            return isImageLinkType(url);
        }
        return false;
    }

    public boolean isVideo() {
        return video == 1;
    }

    public boolean isVideoOrImage() {
        return isVideo() || isImage();
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
