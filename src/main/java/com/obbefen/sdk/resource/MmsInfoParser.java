/*
 * Pulls media entries out of message text that embeds `<media ...>caption</media>` blocks, and
 * separately strips those blocks to leave only the readable text. parseMmsInfo cuts out each
 * block, reads its attributes with findProperty and its caption with findText, and builds MmsInfo
 * objects whose numeric fields come from parseInt. parseMmsText removes the same blocks instead of
 * reading them. Callers reach both through the shared instance returned by parser().
 */
package com.obbefen.sdk.resource;

import android.text.TextUtils;

import com.obbefen.sdk.Util;
import com.obbefen.sdk.resource.instance.MmsInfo;

import java.util.ArrayList;
import java.util.List;

public class MmsInfoParser {
    private static final String START_MEDIA_TAG = "<media";
    private static final String END_MEDIA_TAG = "</media>";
    private static final String TEXT_TAG = "\">";
    private static final String TEXT_END_TAG = "</";
    private static final String QUOTES_TAG = "\"";
    private static final String START_SRC_TAG = "src=\"";
    private static final String START_SIZE_TAG = "size=\"";
    private static final String START_VIDEO_TAG = "video=\"";
    private static final String START_WIDTH_TAG = "width=\"";
    private static final String START_HEIGHT_TAG = "height=\"";
    private static MmsInfoParser parser;

    private MmsInfoParser() {
    }

    /**
     * Returns the text between the marker and the next quote after it, or null when either is
     * absent; e.g. `size="` in `<media src="a" size="12">` yields "12". Only the first occurrence
     * of the marker counts.
     */
    private String findProperty( String data, String propertyStart ) {
        int start = data.indexOf( propertyStart );
        if (start >= 0) {
            start = start + propertyStart.length();
            int end = data.indexOf( QUOTES_TAG, start );
            if (end > 0) {
                return data.substring( start, end );
            }
        }
        return null;
    }

    private String findText( String data ) {
        int start = data.indexOf( TEXT_TAG );
        if (start >= 0) {
            // Skips the two characters of `">` so the caption starts right after the opening tag.
            start += 2;
            int end = data.indexOf( TEXT_END_TAG, start );
            // The block passed in stops before `</media>`, so a caption with no inner closing tag
            // runs to the end of the block.
            if (end == -1) {
                return data.substring( start );
            }
            return data.substring( start, end );
        } else {
            return null;
        }
    }

    /**
     * -1 stands for a missing or non-numeric attribute value.
     */
    private int parseInt( String number ) {
        if (!TextUtils.isEmpty( number )) {
            try {
                return Integer.parseInt( number );
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static MmsInfoParser parser() {
        if (parser == null) {
            synchronized (MmsInfoParser.class) {
                parser = new MmsInfoParser();
            }
        }
        return parser;
    }

    /**
     * Returns an empty list for empty input; otherwise one MmsInfo for each complete block that
     * has a src.
     */
    public List<MmsInfo> parseMmsInfo( String messageText ) {
        List<MmsInfo> data = new ArrayList<>();
        if (Util.isEmpty( messageText )) {
            return data;
        }

        int currentStart = 0;

        while (true) {
            int startIndex = messageText.indexOf( START_MEDIA_TAG, currentStart );
            if (startIndex < 0) {
                break;
            }
            // Searches for the close only after the opening marker; an unclosed block ends the
            // scan, so any blocks after it are ignored.
            int endIndex = messageText.indexOf( END_MEDIA_TAG, startIndex + START_MEDIA_TAG.length() );
            if (endIndex < 0) {
                break;
            }
            String mediaData = messageText.substring( startIndex, endIndex );

            String link = Util.normalizeMessageText( findProperty( mediaData, START_SRC_TAG ) );
            // A block whose normalized src is null adds nothing to the list, but the scan still
            // moves past it.
            if (null != link) {
                String caption = findText( mediaData );
                String size = findProperty( mediaData, START_SIZE_TAG );
                String width = findProperty( mediaData, START_WIDTH_TAG );
                String height = findProperty( mediaData, START_HEIGHT_TAG );
                String video = findProperty( mediaData, START_VIDEO_TAG );

                MmsInfo element = new MmsInfo( link, Util.normalizeMessageText( caption ) );
                element.setSize( parseInt( Util.normalizeMessageText( size ) ));
                element.setWidth( parseInt( Util.normalizeMessageText( width ) ) );
                element.setHeight( parseInt( Util.normalizeMessageText( height ) ));
                element.setVideo(parseInt( Util.normalizeMessageText( video ) ));

                data.add( element );
            }
            // Resumes after the closing tag so the same block is never read twice.
            currentStart = endIndex + END_MEDIA_TAG.length();

        }

        return data;
    }

    /**
     * Each pass removes the first remaining block; e.g. `Hi <media src="a">x</media> there`
     * becomes "Hi " + " " + " there", and trim leaves "Hi   there" with its inner spaces.
     */
    public String parseMmsText( String messageString ) {
        if (Util.isEmpty( messageString )) {
            return messageString;
        }
        while (true) {
            int startIndex = messageString.indexOf( START_MEDIA_TAG );
            if (startIndex < 0) {
                break;
            }
            int endIndex = messageString.indexOf( END_MEDIA_TAG, startIndex + START_MEDIA_TAG.length() );
            if (endIndex < 0) {
                break;
            }

            // A leading block is dropped with no separator space; if it was the whole string, the
            // result is empty.
            if (startIndex == 0) {
                endIndex += END_MEDIA_TAG.length();
                if (endIndex == messageString.length()) {
                    messageString = "";
                    break;
                } else {
                    messageString = messageString.substring( endIndex );
                    continue;
                }
            }

            String firstPart = messageString.substring( 0, startIndex );
            endIndex += END_MEDIA_TAG.length();
            String secondPart = "";
            if (endIndex != messageString.length()) {
                secondPart = messageString.substring( endIndex );
            }
            messageString = firstPart + " " + secondPart;
        }

        // Removes spaces left at either end by the removals.
        return messageString.trim();
    }
}
