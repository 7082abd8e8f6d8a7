package obbefen.com.textmagicmessenger.util;

import android.graphics.Paint;

import com.obbefen.sdk.resource.instance.TMChatMessage;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.common.CachedValues;

/**
 * Texts built for the screens: the toolbar's selection title, copied messages, and a message cut
 * into the lines that fit a width.
 */
public class TextPrinter {

    public String getToolBarSelectAllModeText() {
        return CachedValues.getSelectedAllBarText();
    }

    /**
     * "3 selected".
     */
    public String getToolBarTextBySelectedCount(int count) {
        return count + " " + CachedValues.getSelected();
    }

    /**
     * The texts of the messages, one a line, as they go to the clipboard.
     */
    public String getTextSelectedMessagesForBuffer(List<? extends TMChatMessage> messages) {
        StringBuilder builder = new StringBuilder();
        for (TMChatMessage message : messages) {
            String text = message.getText();
            if (text != null) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(text);
            }
        }
        return builder.toString();
    }

    public String[] splitTextByLineSeparators(String text) {
        return AppUtil.nullToEmpty(text).split("\\r?\\n", -1);
    }

    /**
     * Cuts a line into pieces no wider than maxWidth, breaking between words; a single word wider
     * than that is cut between characters.
     */
    public List<String> splitWordsIntoStringsThatFit(String line, float maxWidth, Paint paint) {
        List<String> result = new ArrayList<>();
        StringBuilder current = new StringBuilder();
        for (String word : line.split(" ", -1)) {
            String candidate = current.length() == 0 ? word : current + " " + word;
            if (paint.measureText(candidate) <= maxWidth) {
                current = new StringBuilder(candidate);
                continue;
            }
            if (current.length() > 0) {
                result.add(current.toString());
            }
            current = new StringBuilder();
            for (char c : word.toCharArray()) {
                if (current.length() > 0 && paint.measureText(current.toString() + c) > maxWidth) {
                    result.add(current.toString());
                    current = new StringBuilder();
                }
                current.append(c);
            }
        }
        result.add(current.toString());
        return result;
    }
}
