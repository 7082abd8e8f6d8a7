/*
 * Estimates how many SMS parts a text needs and how many characters count toward them. measure
 * uses plain-text limits (160 for one message, 153 per part) when every character matches
 * GSM_CHARACTERS_REGEX, and Unicode limits (70 and 67) otherwise. It counts the text with carriage
 * returns dropped, adds extension characters a second time for plain text, and takes the part
 * count by ceiling division.
 */
package com.obbefen.app.core.util

import android.text.TextUtils
import androidx.annotation.Keep
import java.util.regex.Matcher
import java.util.regex.Pattern

@Keep
class SmsUtil {
    companion object {

        private const val MESSAGE_UNICODE_SINGLE_MESSAGE_COUNT = 70
        private const val MESSAGE_UNICODE_MESSAGE_COUNT = 67
        private const val MESSAGE_UNICODE_SMS_LIMIT = 67 * 6
        private const val MESSAGE_TEXT_SINGLE_MESSAGE_COUNT = 160
        private const val MESSAGE_TEXT_MESSAGE_COUNT = 153
        private const val MESSAGE_NON_UNICODE_SMS_LIMIT = 153 * 6

        private const val MESSAGE_MAX_PARTS = 6

        private const val MESSAGE_UNICODE_FORMAT = "Unicode"
        private const val MESSAGE_UNICODE_LABEL = "Unicode characters"
        private const val MESSAGE_TEXT_FORMAT = "Plain text"
        private const val MESSAGE_TEXT_LABEL = "Characters"

        /**
         * The whole string must match, and the trailing * lets an empty string match, so empty
         * text is measured with plain-text limits.
         */
        private const val GSM_CHARACTERS_REGEX =
            "^[A-Za-z0-9 \\r\\n@£$¥èéùìòÇØøÅå’Δ_ΦΓΛΩΠΨΣΘΞÆæßÉ!\"#$%&'()*+,õç`’´‘’′″“–‑−—一«»”！：•®οκ\\-./:;<=>?¡ÄÖÑÜ§¿äöñüà^{}\\\\\\[~\\]|€]*\$"

        @JvmStatic
        private fun getLinesBreakCharactersCount(s: String): Int {
            // Counts €, ^, ~, |, {, }, [ and ]. measure adds each one a second time for plain text.
            if (!TextUtils.isEmpty(s)) {
                val m: Matcher = Pattern.compile("[€^~|{}\\[\\]]").matcher(s)
                var count = 0
                while (m.find())
                    count += 1
                return count
            }
            return 0
        }

        @JvmStatic
        private fun getTextLimit(s: String): TMMessageLimit {
            // When called from measure, this runs only after isAscii matched, so isUnicode is
            // false and the plain-text limits are returned.
            return if (isUnicode(s)) {
                TMMessageLimit.getUnicodeLimits()
            } else {
                TMMessageLimit(
                    MESSAGE_TEXT_FORMAT,
                    MESSAGE_TEXT_SINGLE_MESSAGE_COUNT,
                    MESSAGE_TEXT_MESSAGE_COUNT,
                    MESSAGE_MAX_PARTS,
                    MESSAGE_TEXT_LABEL,
                    false
                )
            }
        }

        @JvmStatic
        private fun isAscii(s: String): Boolean {
            val pattern: Pattern = Pattern.compile(GSM_CHARACTERS_REGEX)
            val matcher: Matcher = pattern.matcher(s)
            return matcher.matches()
        }

        @JvmStatic
        private fun isUnicode(s: String?): Boolean {
            // A null or empty string counts as not Unicode. Otherwise the result is the negation
            // of the same full match that isAscii makes.
            s?.let {
                if (s.isEmpty())
                    return false
                val pattern: Pattern = Pattern.compile(GSM_CHARACTERS_REGEX)
                val matcher: Matcher = pattern.matcher(s)
                return !matcher.matches()
            }
            return false
        }

        fun measure(text: String): SmsLengthInfo {
            val type = if (isAscii(text)) getTextLimit(text) else TMMessageLimit.getUnicodeLimits()

            // All carriage returns are removed, so a \r\n line break counts as one character, the
            // same as \n.
            val cleanedText = text.replace(System.lineSeparator(), "\n")
                .replace("\r", "")

            var count: Int = cleanedText.length
            val linesBreakCharacters: Int = getLinesBreakCharactersCount(cleanedText)

            // Example: the plain text "{a}" has length 3 plus 2 extension characters, giving 5.
            // Unicode text skips this step.
            if (!type.isUnicode) count += linesBreakCharacters

            // maxCount is 6 × 153 + 1 = 919 for plain text and 6 × 67 + 1 = 403 for Unicode.
            val maxCount: Int = type.maxParts * type.messageCount + 1

            var part = 1
            // Unicode example: 100 characters exceed 70, so part = (100 + 66) / 67 = 2 and count
            // stays 100.
            if (count > type.singleMessageCount) {
                // For 200 plain-text characters this gives (200 + 152) / 153 = 2 parts, and count
                // stays 200.
                part = (count + type.messageCount - 1) / type.messageCount
                while (count > (part * type.messageCount))
                    count -= count

                // count is above singleMessageCount here, so this branch runs only when part
                // exceeds maxParts. Example: 1000 plain characters give a part of 1152 / 153 = 7,
                // which is over 6. part is recomputed as 7, and count becomes 1000 % 153 = 82, the
                // characters in the last part.
                if (count == 0 || part > type.maxParts) {
                    part = 1
                    if (count > type.singleMessageCount) {
                        part = (count + type.messageCount - 1) / type.messageCount
                        val excess = count % type.messageCount
                        if (excess > 0) count = excess
                        else count = type.messageCount
                    }
                }
            } else {
                while (count > type.singleMessageCount)
                    count -= type.singleMessageCount
            }

            // Within the limits, count is the total character count. Above them, it is only what
            // falls in the last part.
            return SmsLengthInfo(count, maxCount, part, type.maxParts, type.isUnicode)
        }

        @JvmStatic
        fun calculateLength(s: String): SmsLengthInfo {
            return measure(s)
        }
    }

    /**
     * Represents the message size limits
     * @property format             message format
     * @property singleMessageCount size of a single-part message
     * @property messageCount       size of each part of a multipart message
     * @property maxParts           maximum number of allowed parts
     */
    @Keep
    class TMMessageLimit(
        val format: String,
        val singleMessageCount: Int,
        val messageCount: Int,
        val maxParts: Int,
        val label: String,
        val isUnicode: Boolean
    ) {
        companion object {
            @JvmStatic
            fun getUnicodeLimits(): TMMessageLimit {
                // isUnicode is true here, so measure skips the extension-character count for this
                // format.
                return TMMessageLimit(
                    MESSAGE_UNICODE_FORMAT,
                    MESSAGE_UNICODE_SINGLE_MESSAGE_COUNT,
                    MESSAGE_UNICODE_MESSAGE_COUNT,
                    MESSAGE_MAX_PARTS,
                    MESSAGE_UNICODE_LABEL,
                    true
                )
            }
        }
    }

    /**
     *
     * Message length carrier
     *
     * @param count current count of characters
     * @param maxCount the maximum size of the complete message
     * @param part number of message parts
     * @param maxParts the maximum number of message parts for this format
     */
    @Keep
    data class SmsLengthInfo(
        val count: Int,
        val maxCount: Int,
        val part: Int,
        val maxParts: Int,
        val isUnicode: Boolean
    )
}
