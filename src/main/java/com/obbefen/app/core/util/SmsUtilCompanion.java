/*
 * Measures SMS text length and part count from the encoding limits chosen by getEncodingLimit.
 * measure asks getEncodingLimit for the limit, adds extra weight for special characters in plain
 * text, and derives the number of parts. getEncodingLimit picks Unicode limits whenever any
 * character falls outside a fixed allowed set; otherwise it picks plain-text limits.
 */
package com.obbefen.app.core.util;

import android.text.TextUtils;

import kotlin.text.StringsKt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SmsUtilCompanion {
    public static SmsUtil.SmsLengthInfo measure(String str) {
        int length = str.length();
        SmsUtil.TMMessageLimit tMMessageLimit = getEncodingLimit(str);
        boolean d2 = "Plain text".equals(tMMessageLimit.getFormat());
        int i2 = 0;
        if (d2 && !TextUtils.isEmpty(str)) {
            // In plain text, each of these characters adds one to the count, so it weighs two
            // units. Unicode text counts each UTF-16 unit once.
            Matcher matcher = Pattern.compile("[€^~|{}\\[\\]]").matcher(str);
            int i6 = 0;
            while (matcher.find()) {
                i6++;
            }
            i2 = i6;
        }
        int i6 = length + i2;
        // Fixed totals that depend only on the encoding, passed as the second SmsLengthInfo
        // argument.
        int i7 = tMMessageLimit.isUnicode() ? 402 : 918;
        // Empty text has 0 parts, text within the single-message limit has 1, and longer text uses
        // ceil(count / per-part limit). For example, 200 plain characters exceed 160, so
        // ceil(200/153) = 2. In Unicode, 71 characters exceed 70, so ceil(71/67) = 2.
        return new SmsUtil.SmsLengthInfo(i6, i7, i6 == 0 ? 0 : i6 <= tMMessageLimit.getSingleMessageCount() ? 1 : (int) Math.ceil((double) i6 / tMMessageLimit.getMessageCount()), tMMessageLimit.getMaxParts(), tMMessageLimit.isUnicode());
    }

    public static SmsUtil.TMMessageLimit getEncodingLimit(String str) {
        if (str.length() > 0 && StringsKt.contains(str, "\n", false)) {
            Pattern compile = Pattern.compile("\n");
            // Line feeds are removed before the check, so they never force the Unicode limits.
            str = compile.matcher(str).replaceAll("");
        }
        if (str.length() != 0) {
            Pattern compile2 = Pattern.compile("^[A-Za-z0-9 \\r\\n@\u00a3$\u00a5\u00e8\u00e9\u00f9\u00ec\u00f2\u00c7\u00d8\u00f8\u00c5\u00e5\u2019\u0394_\u03a6\u0393\u039b\u03a9\u03a0\u03a8\u03a3\u0398\u039e\u00c6\u00e6\u00df\u00c9!\"#$%&'()*+,\u00f5\u00e7`\u2019\u00b4\u2018\u2019\u2032\u2033\u201c\u2013\u2011\u2212\u2014\u4e00\u00ab\u00bb\u201d\uff01\uff1a\u2022\u00ae\u03bf\u03ba\\-./:;<=>?\u00a1\u00c4\u00d6\u00d1\u00dc\u00a7\u00bf\u00e4\u00f6\u00f1\u00fc\u00e0^{}\\\\\\[~\\]|\u20ac]*$");
            // One character outside the pattern is enough to switch the whole message to Unicode
            // limits: 70 for a single message, 67 per part, at most 6 parts. An empty string stays
            // plain text.
            if (!compile2.matcher(str).matches()) {
                return new SmsUtil.TMMessageLimit("Unicode", 70, 67, 6, "Unicode characters", true);
            }
        }
        return new SmsUtil.TMMessageLimit("Plain text", 160, 153, 6, "Characters", false);
    }
}
