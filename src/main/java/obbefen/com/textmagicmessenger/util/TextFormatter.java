package obbefen.com.textmagicmessenger.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.util.format.DateFormatter;

/**
 * Text helpers of the older version: search highlighting, inserting templates at the cursor,
 * money, counters and dates as the lists show them.
 */
public class TextFormatter {

    /**
     * Shows the text with every match of the search (ignoring case) on a yellow background.
     */
    public static void drawYellowPaintedSearchText(TextView textView, String text, String searchText) {
        String value = AppUtil.nullToEmpty(text);
        if (searchText == null || searchText.isEmpty()) {
            textView.setText(value);
            return;
        }
        SpannableString spannable = new SpannableString(value);
        int index = indexOfIgnoreCase(value, searchText, 0);
        while (index >= 0) {
            spannable.setSpan(new BackgroundColorSpan(CachedValues.getSelectedYellowColor()), index,
                    index + searchText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = indexOfIgnoreCase(value, searchText, index + searchText.length());
        }
        textView.setText(spannable);
    }

    /**
     * Where search first occurs in text at or after from, ignoring case, or -1. The index is the
     * text's own, so a span over the match stays inside the text.
     */
    public static int indexOfIgnoreCase(String text, String search, int from) {
        for (int i = from; i + search.length() <= text.length(); i++) {
            if (text.regionMatches(true, i, search, 0, search.length())) return i;
        }
        return -1;
    }

    /**
     * The field's text with the given text put in at the cursor.
     */
    public static String getConcatenatedString(EditText editText, String text) {
        String content = editText.getText().toString();
        int cursor = Math.max(0, Math.min(editText.getSelectionEnd(), content.length()));
        return content.substring(0, cursor) + text + content.substring(cursor);
    }

    /**
     * Puts a template's text in at the cursor, unless the result would be longer than maxLength;
     * the watcher does not see the change itself, only the text after it.
     */
    public static void insertTemplateText(String text, EditText editText, TextWatcher textWatcher, int maxLength) {
        if (text == null || editText == null) {
            return;
        }
        String result = getConcatenatedString(editText, text);
        if (result.length() > maxLength) {
            App.showToast(R.string.insert_tag_length_validation_error);
            return;
        }
        int cursor = Math.max(0, Math.min(editText.getSelectionEnd(), editText.length())) + text.length();
        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        editText.setText(result);
        editText.setSelection(Math.min(cursor, result.length()));
        if (textWatcher != null) {
            editText.addTextChangedListener(textWatcher);
            textWatcher.afterTextChanged(editText.getText());
        }
    }

    /**
     * Cuts the text so that its UTF-8 form holds at most maxBytes bytes.
     */
    public static String manageStringByBytesCount(String text, int maxBytes) {
        if (text == null) {
            return null;
        }
        String result = text;
        while (result.getBytes(StandardCharsets.UTF_8).length > maxBytes) {
            result = result.substring(0, result.offsetByCodePoints(result.length(), -1));
        }
        return result;
    }

    /**
     * The web addresses in the text, in order.
     */
    public static String[] extractLinks(String text) {
        List<String> links = new ArrayList<>();
        if (text != null) {
            Matcher matcher = Patterns.WEB_URL.matcher(text);
            while (matcher.find()) {
                links.add(matcher.group());
            }
        }
        return links.toArray(new String[0]);
    }

    /**
     * Two decimals with a dot and thousands commas, 1234.5 giving "1,234.50".
     */
    public static String formatMoney(double value) {
        return new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value);
    }

    /**
     * At most two decimals, 12.5 giving "12.5" and 12.0 giving "12".
     */
    public static String formatNumber(double value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(value);
    }

    /**
     * Counters above 99 show as "99+".
     */
    public static String formatCountChatMessagesForView(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

    public static String formatScheduledDate(Date date) {
        return date == null ? "" : DateFormatter.get().getDateMonthYearTimeFormat(true).format(date);
    }

    /**
     * A list's time: the time of day for today, else the day and month, with the year when it is
     * not this year.
     */
    public String getFormattedTime(Date date) {
        if (date == null) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
            return DateFormatter.get().getHoursMinutesFormat(true).format(date);
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return DateFormatter.get().getDateMonthFormat(true).format(date);
        }
        return DateFormatter.get().getDateMonthYearFormat(true).format(date);
    }
}
