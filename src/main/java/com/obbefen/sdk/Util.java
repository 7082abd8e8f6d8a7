/*
 * Groups static helpers the SDK shares: phone-number checking and formatting built on
 * libphonenumber, region and country-name lookup from a number, message text cleanup and length
 * limits, comma joining of lists, and lenient conversion of Object values into Long, Integer,
 * Double, String, Boolean and Date. The parse methods that take an Object catch any exception from
 * a wrong type or bad text and return a default instead of throwing. The date helpers build a new
 * SimpleDateFormat on every call, because that class holds mutable state and is not thread-safe.
 * Phone results come back in FormattedPhoneNumber, whose validity flag stays false whenever
 * parsing fails.
 */
package com.obbefen.sdk;

import android.text.TextUtils;
import android.util.Log;

import com.obbefen.sdk.resource.instance.TMMessagePrice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

public class Util {

    public static final int MIN_OBBEFEN_LENGTH = 4;
    /**
     * isObbeFenNumber accepts lengths from MIN up to but not including MAX. The length is counted
     * after every plus sign is removed.
     */
    public static final int MAX_OBBEFEN_LENGTH = 34;

    public static final String PLUS_SIGN = "+";
    public static final String OBBEFEN_INTERNATIONAL_NUMBERS_PREFIX = "00999";
    public static final String OBBEFEN_NUMBERS_PREFIX = "+999";

    private static final String tab = "\t";
    private static final String carriage = "\r";
    public static final String LINE_SYMBOL = "\n";
    public static final String openingSign = "{";
    public static final String closingSign = "}";
    /**
     * The character class is anchored by ^ and $ and followed by *. A string therefore matches
     * only when every one of its characters is in the class, and the empty string matches.
     * isAscii, and through it isUnicode, depend on this pattern.
     */
    public static final String GSM_CHARACTERS_REGEX = "^[A-Za-z0-9 \\r\\n@\u00a3$\u00a5\u00e8\u00e9\u00f9\u00ec\u00f2\u00c7\u00d8\u00f8\u00c5\u00e5\u2019\u0394_\u03a6\u0393\u039b\u03a9\u03a0\u03a8\u03a3\u0398\u039e\u00c6\u00e6\u00df\u00c9!\"#$%&'()*+,\u00f5\u00e7`\u2019\u00b4\u2018\u2019\u2032\u2033\u201c\u2013\u2011\u2212\u2014\u4e00\u00ab\u00bb\u201d\uff01\uff1a\u2022\u00ae\u03bf\u03ba\\-./:;<=>?\u00a1\u00c4\u00d6\u00d1\u00dc\u00a7\u00bf\u00e4\u00f6\u00f1\u00fc\u00e0^{}\\\\\\[~\\]|\u20ac]*$";
    /**
     * Allows an optional leading plus followed by 8 to 15 digits and nothing else. "12345678" and
     * "+123456789012345" match; "1234567" and "123-45678" do not.
     */
    public static final String PHONE_REGEX = "^[+]?[0-9]{8,15}$";

    /**
     * Carries a phone string and a validity flag out of the formatPhoneNumber methods. The phone
     * starts as the caller's input and is replaced by the INTERNATIONAL form only after a
     * successful parse. isValid stays false unless it is explicitly set.
     */
    public static class FormattedPhoneNumber {

        private String phoneNumber;
        private boolean isValid;

        public FormattedPhoneNumber(String phone) {
            phoneNumber = phone;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public boolean isValid() {
            return isValid;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public void setValid(boolean valid) {
            isValid = valid;
        }
    }

    /**
     * Boxes each element in order into an array of the same length, so an empty array gives an
     * empty array.
     */
    public static Long[] toObject(long[] array) {
        Long[] result = new Long[array.length];
        for(int i = 0; i < array.length; i++)
            result[i] = array[i];
        return result;
    }

    /**
     * Null or empty input gives an empty string. Any other input is converted to a String and
     * trimmed: "  ab " gives "ab", and "   " gives "".
     */
    public static String nullToEmpty(CharSequence s) {
        return isEmpty(s) ? TMConstants.EMPTY_STRING : s.toString().trim();
    }

    public static String nullToEmpty(String s) {
        return isEmpty(s) ? TMConstants.EMPTY_STRING : s.trim();
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * replaceFirst treats replace as a regular expression. Callers in this class pass only tab,
     * newline and carriage return, which contain no regex metacharacters.
     */
    public static String replaceTextFromStart(String value, String replace) {

        if (value.startsWith(replace)) {
            value = value.replaceFirst(replace, TMConstants.EMPTY_STRING);
        }

        return value;
    }

    /**
     * Removes the last occurrence of replace only when value ends with it. Because lastIndex must
     * be above 0, a value equal to replace comes back unchanged: replaceTextFromEnd("\n", "\n")
     * returns "\n".
     */
    public static String replaceTextFromEnd(String value, String replace) {

        if (value.endsWith(replace)) {
            int lastIndex = value.lastIndexOf(replace);
            if (lastIndex > 0) {
                StringBuilder stringBuilder = new StringBuilder(value);
                stringBuilder.replace(lastIndex, lastIndex + replace.length(), TMConstants.EMPTY_STRING);
                value = stringBuilder.toString();
            }
        }

        return value;
    }

    /**
     * Counts every curly brace and square bracket in value. For example, "{a}[b]" gives 4, and
     * null or "" gives 0.
     */
    public static int getLinesBreakCharactersCount(String value) {
        int result = 0;
        if (!TextUtils.isEmpty(value)) {
            Pattern pattern = Pattern.compile("\\{|\\}|\\[|\\]");
            Matcher matcher = pattern.matcher(value);
            while (matcher.find()) {
                result++;
            }
        }
        return result;
    }


    /**
     * Turns each tab, newline and carriage return into a space, then trims the ends. "a\r\nb"
     * becomes "a  b" with two spaces. value must not be null.
     */
    public static String replaceLineChars(String value) {

        value = value.replace(Util.tab, " ")
                .replace(Util.LINE_SYMBOL, " ")
                .replace(Util.carriage, " ")
                .trim();

        return value;
    }

    private static boolean isAscii(String value) {

        return value.matches(GSM_CHARACTERS_REGEX);
    }


    /**
     * Returns the value of the first src= found, allowing spaces around = and an optional opening
     * quote, and cuts it at the next quote. For "<audio src='a.mp3'>" the result is "a.mp3". With
     * no match, the whole input is returned unchanged.
     */
    public static String getAudioSourceFromTextOrMessage(String text) {

        String result = text;

        final String SOURCE_REGEX = "src\\s*=\\s*([\"'])?([^\"']*)";

        Pattern p = Pattern.compile(SOURCE_REGEX);
        Matcher m = p.matcher(text);
        if (m.find()) {
            result = m.group(2);
        }

        return result;

    }

    /**
     * Joins the elements with a comma and no spaces: ["a","b","c"] gives "a,b,c". A null or empty
     * list gives "", and a null element is written as "null".
     */
    public static String convertStringListToString(List<String> stringList) {

        StringBuilder result = new StringBuilder();

        if (stringList != null) {
            int lastIndex = stringList.size();
            for (int i = 0; i < lastIndex; i++) {
                String value = stringList.get(i);
                result.append(value);
                if (i < lastIndex - 1) {
                    result.append(',');
                }

            }
        }

        return result.toString();
    }

    /**
     * Joins in the same way as convertStringListToString, so {1, 2, 3} gives "1,2,3" and a null
     * array gives "".
     */
    public static String convertArrayToString(Integer[] numbers) {
        StringBuilder result = new StringBuilder(TMConstants.EMPTY_STRING);

        if (numbers != null) {
            int lastIndex = numbers.length;
            for (int i = 0; i < lastIndex; i++) {
                Integer value = numbers[i];
                result.append(value);
                if (i < lastIndex - 1) {
                    result.append(',');
                }

            }
        }

        return result.toString();
    }

    /**
     * Joins in the same way as convertStringListToString, so [4, 5] gives "4,5" and a null list
     * gives "".
     */
    public static String convertIntegerListToString(List<Integer> integers) {

        StringBuilder result = new StringBuilder();

        if (integers != null) {
            int lastIndex = integers.size();
            for (int i = 0; i < lastIndex; i++) {
                Integer value = integers.get(i);
                result.append(value);
                if (i < lastIndex - 1) {
                    result.append(',');
                }

            }
        }

        return result.toString();
    }

    /**
     * Null or empty input returns false before the regex runs.
     */
    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches(PHONE_REGEX);
    }

    /**
     * receiverPhone must not be null. Every plus sign is stripped before parsing, so parsing leans
     * on possibleRegion, and validity is checked only against that region. An input of just "+"
     * becomes empty, skips parsing and ends up invalid. On NumberParseException the result keeps
     * the original input, including any plus, and stays invalid.
     */
    public static FormattedPhoneNumber formatPhoneNumber(String receiverPhone, String possibleRegion) {
        FormattedPhoneNumber formattedPhone = new FormattedPhoneNumber(receiverPhone);
        try {
            if (receiverPhone.startsWith("+")) {
                receiverPhone = receiverPhone.replace("+", "");
            }

            boolean isValid = false;
            if (!TextUtils.isEmpty(receiverPhone)) {
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                Phonenumber.PhoneNumber parsedNumber = phoneUtil.parse(receiverPhone, possibleRegion);
                formattedPhone.setPhoneNumber(phoneUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL));
                isValid = phoneUtil.isValidNumberForRegion(parsedNumber, possibleRegion);
            }
            formattedPhone.setValid(isValid);
        } catch (NumberParseException e) {
            Util.logMessage("Util formatPhoneNumber NumberParseException with phone: " + receiverPhone + " for region: " + possibleRegion);
        }

        return formattedPhone;
    }

    /**
     * Null-safe equality: two nulls compare equal, and exactly one null compares unequal.
     */
    public static boolean compare(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    /**
     * Unlike formatPhoneNumber(String, String), this keeps a leading plus, so a number written
     * with its country code can resolve to any region. The number counts as valid for the region
     * it resolves to or, failing that, for possibleRegion. On a parse failure the input is kept
     * and the result stays invalid.
     */
    public static FormattedPhoneNumber formatPhoneNumberWithPossibleRegion(String receiverPhone, String possibleRegion) {
        FormattedPhoneNumber formattedPhone = new FormattedPhoneNumber(receiverPhone);
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber parsedNumber = phoneUtil.parse(receiverPhone, possibleRegion);
            formattedPhone.setPhoneNumber(phoneUtil.format(parsedNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL));

            boolean isValid = false;
            String numberRegion = phoneUtil.getRegionCodeForNumber(parsedNumber);
            if (phoneUtil.isValidNumberForRegion(parsedNumber, numberRegion)) {
                isValid = true;
            } else {
                isValid = phoneUtil.isValidNumberForRegion(parsedNumber, possibleRegion);
            }
            formattedPhone.setValid(isValid);
        } catch (NumberParseException e) {
            Util.logMessage("Util formatPhoneNumber NumberParseException with phone: " + receiverPhone + " for possibleRegion region: " + possibleRegion);
        }

        return formattedPhone;
    }

    /**
     * Adds a plus only to strings that match PHONE_REGEX and lack one, then trims. "12345678"
     * becomes "+12345678", "123" stays "123", and null becomes "".
     */
    public static String formatPhoneNumber(String receiverPhone) {
        if (isPhoneNumber(receiverPhone) && receiverPhone != null && !receiverPhone.startsWith("+")) {
            receiverPhone = "+" + receiverPhone;
        }
        return nullToEmpty(receiverPhone).trim();
    }

    /**
     * Null or empty input is returned as it came in. Other input is trimmed; then one leading, and
     * afterwards one trailing, tab, newline or carriage return is removed, with a trim after each
     * side.
     */
    public static String normalizeMessageText(String value) {

        if (!TextUtils.isEmpty(value)) {

            value = value.trim();

            if (value.length() > 0) {
                value = replaceTextFromStart(value, tab);
                value = replaceTextFromStart(value, LINE_SYMBOL);
                value = replaceTextFromStart(value, carriage);
                value = value.trim();
            }

            if (value.length() > 0) {
                value = replaceTextFromEnd(value, tab);
                value = replaceTextFromEnd(value, LINE_SYMBOL);
                value = replaceTextFromEnd(value, carriage);
                value = value.trim();
            }
        }

        return value;
    }

    /**
     * Prints to standard output in pieces of at most 1000 characters. For 2500 characters the loop
     * runs i = 0..2 and prints [0,1000), [1000,2000) and [2000,2500). A length that is an exact
     * multiple of 1000, including 0, ends with an empty line.
     */
    public static void logMessage(String message) {
        for (int i = 0; i <= message.length() / 1000; i++) {
            int start = i * 1000;
            int end = (i + 1) * 1000;
            end = end > message.length() ? message.length() : end;
            System.out.println(message.substring(start, end));
        }
    }

    /**
     * The limit depends on the isUnicode flag: 201 * 2 = 402 characters for unicode text and 153 *
     * 6 = 918 otherwise. Only counts strictly above the limit are too long, so exactly 402 unicode
     * characters still pass.
     */
    public static boolean isTextSoLongForSend(TMMessagePrice.TextInfo textInfo) {

        return textInfo.isUnicode ? textInfo.charsCount > 201 * 2 : textInfo.charsCount > 153 * 6;
    }

    /**
     * Null or empty text is never unicode. A single character outside GSM_CHARACTERS_REGEX makes
     * the whole text unicode.
     */
    public static boolean isUnicode(String text) {
        return !isEmpty(text) && !Util.isAscii(text);
    }


    /**
     * Lets TMMessagePrice.getTextInfoForSend count the text, then applies the same limits as the
     * TextInfo overload.
     */
    public static boolean isTextSoLongForSend(String text) {

        TMMessagePrice.TextInfo textInfo = TMMessagePrice.getTextInfoForSend(text);

        return isTextSoLongForSend(textInfo);
    }

    /**
     * Both prefixes are checked before any plus is removed. "+999123" becomes "999123", whose
     * length of 6 returns true, while "+999" leaves 3 digits and returns false.
     */
    public static boolean isObbeFenNumber(String phone) {

        boolean result = false;

        if (phone != null && !phone.isEmpty()) {
            if (phone.startsWith(OBBEFEN_NUMBERS_PREFIX) || phone.startsWith(OBBEFEN_INTERNATIONAL_NUMBERS_PREFIX)) {
                String formattedString = phone.replace(PLUS_SIGN, TMConstants.EMPTY_STRING);
                result = formattedString.length() >= MIN_OBBEFEN_LENGTH && formattedString.length() < MAX_OBBEFEN_LENGTH;
            }
        }

        return result;
    }

    /**
     * Returns null when parsing throws NumberParseException, so callers can tell a failed parse apart from a
     * returned region. The "+" is added only when isAddPlus is set and the number lacks one.
     */
    public static String getPhoneNumberCountry(String receiverPhone, boolean isAddPlus) {
        String possibleRegion = "";
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            if (isAddPlus && !receiverPhone.startsWith(PLUS_SIGN)) {
                receiverPhone = PLUS_SIGN + receiverPhone;
            }

            // With an empty default region, libphonenumber parses only numbers written with a
            // leading plus and country code. That is why isAddPlus can add the plus first; without
            // it, plain digits land in the catch block.
            Phonenumber.PhoneNumber parsedNumber = phoneUtil.parse(receiverPhone, "");
            possibleRegion = phoneUtil.getRegionCodeForNumber(parsedNumber);
            // When the number maps to no single region, this falls back to the region
            // libphonenumber lists for its country calling code.
            if (TextUtils.isEmpty(possibleRegion)) {
                possibleRegion = phoneUtil.getRegionCodeForCountryCode(parsedNumber.getCountryCode());
            }
        } catch (NumberParseException ignored) {
            possibleRegion = null;
        }
        return possibleRegion;
    }

    /**
     * Returns a region code from getPhoneNumberCountry, not a numeric calling code. No plus is
     * added here, so input without one fails to parse and gives defaultCode, as does empty input.
     */
    public static String getPhoneNumberCountryCode(String receiverPhone, String defaultCode) {
        if (TextUtils.isEmpty(receiverPhone)) {
            return defaultCode;
        }
        final String phoneNumberCountry = getPhoneNumberCountry(receiverPhone, false);
        return phoneNumberCountry != null ? phoneNumberCountry : defaultCode;
    }

    /**
     * A plus is added before lookup. A failed parse passes null on to getCountryNameByCode, which
     * then returns null.
     */
    public static String getPhoneNumberCountryName(String phone) {
        return getCountryNameByCode(getPhoneNumberCountry(phone, true));
    }

    /**
     * Null or empty code gives null. "ZZ" maps to a fixed name; any other code goes through Locale
     * and is named in English, so "DE" gives "Germany".
     */
    public static String getCountryNameByCode(String code) {

        String result = null;

        if (!TextUtils.isEmpty(code)) {
            if (code.equals("ZZ")) {
                result = "Obbefen";
            } else {
                Locale locale = new Locale(TMConstants.EMPTY_STRING, code);
                result = locale.getDisplayCountry(Locale.ENGLISH);
            }
        }

        return result;
    }


    /**
     * Builds a new instance on each call, in the device's default time zone.
     */
    public static SimpleDateFormat getSendMessageDateFormat() {
        return new SimpleDateFormat(TMConstants.SEND_MESSAGE_TIME_FORMAT, Locale.ENGLISH);
    }

    /**
     * Leaves the device's default time zone in place, unlike getServerGmtDateFormat and the
     * TimeZone overload.
     */
    public static SimpleDateFormat getServerDateFormat() {

        SimpleDateFormat result = new SimpleDateFormat(TMConstants.DATE_FORMAT, Locale.ENGLISH);

        return result;
    }

    public static SimpleDateFormat getServerGmtDateFormat() {
        return getServerDateFormat(TimeZone.getTimeZone(TMConstants.GMT));
    }


    public static SimpleDateFormat getServerDateFormat(TimeZone timeZone) {

        SimpleDateFormat result = new SimpleDateFormat(TMConstants.DATE_FORMAT, Locale.ENGLISH);
        result.setTimeZone(timeZone);

        return result;
    }

    /**
     * An Integer is widened, a String is parsed, and anything else is cast to Double. A Long or a
     * string such as "abc" throws inside the try, is caught, and gives defaultValue.
     */
    public static Double parseDouble(Object value, Double defaultValue) {
        if (value != null) {
            try {
                if (value instanceof Integer) {
                    return ((Integer) value).doubleValue();
                } else if (value instanceof String) {
                    return Double.valueOf((String) value);
                } else {
                    return (Double) value;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static String parseString(Object value) {
        return parseString(value, null);
    }

    /**
     * A Boolean becomes "1" or "0", and other non-string values use String.valueOf, so 5 gives
     * "5". Null gives defaultValue.
     */
    public static String parseString(Object value, String defaultValue) {
        if (value != null) {
            try {
                if (value instanceof String) {
                    return (String) value;
                } else if (value instanceof Boolean) {
                    return ((Boolean) value) ? "1" : "0";
                } else {
                    return String.valueOf(value);
                }
            } catch (Exception e) {
                Log.e("Util", "parseString", e);
            }
        }
        return defaultValue;
    }

    public static Long parseLong(Object value) {
        return parseLong(value, 0L);
    }

    /**
     * A Double is truncated toward zero, so 3.9 gives 3 and -3.9 gives -3. A String must hold a
     * whole number: "3.5" throws and gives defaultValue. Any other type is cast to Long.
     */
    public static Long parseLong(Object value, Long defaultValue) {
        if (value != null) {
            try {
                if (value instanceof Double) {
                    return ((Double) value).longValue();
                } else if (value instanceof String) {
                    return Long.valueOf((String) value);
                } else if (value instanceof Integer) {
                    return ((Integer) value).longValue();
                } else {
                    return (Long) value;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static Integer parseInteger(Object value) {
        return parseInteger(value, 0);
    }

    /**
     * A Double is truncated toward zero. A Long is narrowed by intValue, which keeps only its low
     * 32 bits, so values outside int range wrap around. Types not listed, such as Float, fall
     * through to defaultValue.
     */
    public static Integer parseInteger(Object value, Integer defaultValue) {
        if (value != null) {
            try {
                if (value instanceof Integer) {
                    return (Integer) value;
                } else if (value instanceof Double) {
                    return ((Double) value).intValue();
                } else if (value instanceof String) {
                    return Integer.valueOf((String) value);
                } else if (value instanceof Long) {
                    return ((Long) value).intValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * A Date is returned as the same object. Any type other than Date or String gives
     * defaultValue.
     */
    public static Date parseDate(Object value, Date defaultValue) {
        if (value != null) {
            try {
                if (value instanceof Date) {
                    return (Date) value;
                } else if (value instanceof String) {
                    // The offset in the string fixes the instant. A string that does not follow
                    // DATE_FORMAT is logged and gives defaultValue.
                    // An offset written with a colon (+00:00, as the socket's events send it) is read as +0000, as
                    // Android's SimpleDateFormat reads it; the JVM's refuses it.
                    value = ((String) value).replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
                    return new SimpleDateFormat(TMConstants.DATE_FORMAT, Locale.ENGLISH).parse((String) value);
                }

            } catch (Exception e) {
                Log.e("Util", "parseDate", e);
            }
        }
        return defaultValue;
    }

    /**
     * Only "true", in any letter case, gives true from a string. Null, other strings and other
     * types all give false, never null.
     */
    public static Boolean parseBoolean(Object value) {
        if (value != null) {
            try {
                if (value instanceof Boolean) {
                    return (Boolean) value;
                } else if (value instanceof String) {
                    return Boolean.valueOf((String) value);
                }
            } catch (Exception e) {
                Log.e("Util", "parseBoolean", e);
            }
        }

        return false;
    }

    /**
     * Formats in the device's default time zone through getServerDateFormat, so the same instant
     * gets a different offset on devices set to different zones.
     */
    public static String parseDateToString(Date value) {
        if (value == null) {
            return null;
        }

        String result = null;

        SimpleDateFormat simpleDateFormat = getServerDateFormat();
        result = simpleDateFormat.format(value);
        return result;
    }

    /**
     * value is read as milliseconds since the epoch and formatted the same way as
     * parseDateToString.
     */
    public static String parseLongToString(Long value) {
        if (value == null) {
            return null;
        }

        String result = null;

        Date date = new Date(value);
        result = parseDateToString(date);
        return result;
    }

    /**
     * Returns the href entry of a map, or null when data is not a map or has no such key. The cast
     * is unchecked, so a non-string entry is not detected here.
     */
    public static String parseAvatarUrlLink(Object data) {
        String result = null;

        try {
            if (data instanceof Map) {
                Map<String, String> stringMap = (Map<String, String>) data;
                result = stringMap.get(TMConstants.href);
            }
        } catch (Throwable e) {
            Log.e("Util", "parseAvatarUrlLink", e);
        }

        return result;
    }


    /**
     * When data is a map, it is cleared in place and left holding only href, so the caller's own
     * map is changed and returned. If data is not a map, or clear or put throws (for example on an
     * unmodifiable map), a new HashMap holding just href is returned.
     */
    public static Map<String, String> setAvatarUrl(Object data, String value) {


        Map<String, String> result = null;

        try {
            if (data instanceof Map) {
                Map<String, String> stringMap = (Map<String, String>) data;
                stringMap.clear();
                stringMap.put(TMConstants.href, value);
                result = stringMap;
            }
        } catch (Throwable e) {
            Log.e("Util", "setAvatarUrl", e);
        }

        if (result == null) {
            result = new HashMap<String, String>();
            result.put(TMConstants.href, value);
        }

        return result;
    }
}
