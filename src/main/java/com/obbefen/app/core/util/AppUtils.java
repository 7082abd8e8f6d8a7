/*
 * Groups static helpers for files, phone numbers, the SMS counter text, country lists and avatar
 * drawables. The phone helpers chain together: formatInternational gets a region from
 * getRegionCode and checks the number with isValidForRegion, which first accepts anything passing
 * isGlobalNetworkCode. Only then does it format through libphonenumber. The "ZZ" region shows up
 * in getCountries as one extra entry, and getCountryName maps it back to the same name.
 * buildSmsCounter renders SmsUtil's measurement, and createLetterDrawable$default fills in
 * defaults for an AvatarShape from a bit mask.
 */
package com.obbefen.app.core.util;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.auth2.AvatarShape;

import com.obbefen.app.core.entity.Country;
import com.obbefen.app.core.entity.UploadFile;

import kotlin.collections.CollectionsKt;

import okhttp3.MediaType;

import android.text.style.ForegroundColorSpan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import app.phonenumbers.PhoneText;

import kotlin.io.CloseableKt;

public final class AppUtils {

    public static final AppUtils INSTANCE = new AppUtils();
    public static final String[] northAmericanRegions = {"US", "CA", "PR"};

    public static UploadFile createUploadFile(Context context, File file) {
        MediaType mediaType;
        // The authority is the package name plus ".fileprovider", and it must match a FileProvider
        // declared for the app. The file must also sit under one of that provider's configured
        // paths.
        Uri uriForFile = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        if (uriForFile != null) {
            String type = context.getContentResolver().getType(uriForFile);
            if (type != null) {
                // The MIME type comes from the content resolver for the provider URI. An unknown
                // or unparseable type leaves the UploadFile with a null media type.
                mediaType = MediaType.parse(type);
            } else {
                mediaType = null;
            }
            return new UploadFile(file, mediaType);
        }
        return new UploadFile(file, null);
    }

    public static void copyUriToFile(Context getImage, Uri uri, File file) {
        try {
            InputStream openInputStream = getImage.getContentResolver().openInputStream(uri);
            FileOutputStream fileOutputStream;
            try {
                // If the output cannot be created, the already opened input is closed with the
                // failure attached before rethrowing.
                fileOutputStream = new FileOutputStream(file);
            } catch (Throwable e) {
                CloseableKt.closeFinally(openInputStream, e);
                throw e;
            }
            // A null input stream from the resolver still leaves an empty, freshly truncated file
            // behind.
            if (openInputStream == null) {
                fileOutputStream.close();
            } else {
                try {
                    try {
                        // Copies in 4096-byte chunks until read returns -1. The output is closed
                        // before the input, and closeFinally attaches close failures as suppressed
                        // to any copy failure.
                        byte[] bArr = new byte[4096];
                        while (true) {
                            int read = openInputStream.read(bArr);
                            if (read == -1) {
                                break;
                            }
                            fileOutputStream.write(bArr, 0, read);
                        }
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(fileOutputStream, e);
                        throw e;
                    }
                    CloseableKt.closeFinally(fileOutputStream, null);
                } catch (Throwable e) {
                    CloseableKt.closeFinally(openInputStream, e);
                    throw e;
                }
                CloseableKt.closeFinally(openInputStream, null);
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, propagates unchanged and undeclared.
            throw sneakyThrow(thrown);
        }
    }

    public static String formatFileSize(long fileBytes) {
        if (fileBytes <= 0) {
            return "0B";
        }
        String[] strArr = {"B", "KB", "MB", "GB", "TB"};
        // Picks the unit by the base-1024 logarithm. For example, 1536 bytes gives about 1.06,
        // which truncates to 1, so 1536/1024 = 1.5 formats as "1.5KB".
        int log10 = (int) (Math.log10(fileBytes) / Math.log10(1024.0d));
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
        // US symbols force "." as the decimal separator and "," for grouping, whatever the device
        // locale.
        decimalFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
        return decimalFormat.format(fileBytes / Math.pow(1024.0d, log10)) + strArr[log10];
    }

    public static String getRegionCode(AppUtils appUtils, String str) {
        String regionCode;
        try {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            String digits;
            Integer parsedCode;
            int callingCode;
            // Strips every non-digit and reads the rest as a calling code. "+44" becomes 44 and
            // maps to "GB". A full number such as "+1 415 555 0100" overflows int, so it falls to
            // -1 and then to "ZZ".
            if (str != null && (digits = str.replaceAll("\\D", "")) != null && (parsedCode = kotlin.text.StringsKt.toIntOrNull(digits)) != null) {
                callingCode = parsedCode;
            } else {
                callingCode = -1;
            }
            regionCode = phoneNumberUtil.getRegionCodeForCountryCode(callingCode);
            // "ZZ" means the digits were not a known calling code, so the whole string is parsed
            // as an international number. Without a leading "+" that parse throws and the method
            // returns null.
            if ("ZZ".equals(regionCode)) {
                PhoneNumber phoneNumber = phoneNumberUtil.parse(str, "ZZ");
                regionCode = phoneNumberUtil.getRegionCodeForNumber(phoneNumber);
                if (regionCode == null || regionCode.length() == 0) {
                    // When no region matches the number itself, falls back to the main region for
                    // its country calling code.
                    regionCode = phoneNumberUtil.getRegionCodeForCountryCode(phoneNumber.getCountryCode());
                }
            }
        } catch (Exception unused) {
            regionCode = null;
        }
        return regionCode;
    }

    public static String formatInternational(String str) {
        AppUtils appUtils = INSTANCE;
        String formatted = null;
        try {
            String str2 = getRegionCode(appUtils, str);
            // Formatting happens only for numbers that validate for the detected region;
            // otherwise, and on any exception, null is returned.
            if (isValidForRegion(str, str2)) {
                PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
                formatted = phoneNumberUtil.format(phoneNumberUtil.parse(str, str2), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return formatted;
    }

    public static SpannableStringBuilder buildSmsCounter(int color, String messageText) {
        SmsUtil.SmsLengthInfo smsLengthInfoMeasure = SmsUtil.Companion.measure(messageText == null ? "" : messageText);
        // Both counters are tinted with the given color only when the part count exceeds the
        // maximum parts; otherwise they keep the default text color. A null message is measured as
        // empty.
        boolean z6 = smsLengthInfoMeasure.getPart() > smsLengthInfoMeasure.getMaxParts();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString(Integer.valueOf(smsLengthInfoMeasure.getCount()) + "/" + Integer.valueOf(smsLengthInfoMeasure.getMaxCount()));
        if (z6) {
            spannableString.setSpan(new ForegroundColorSpan(color), 0, spannableString.length(), 0);
        }
        SpannableString spannableString2 = new SpannableString(Integer.valueOf(smsLengthInfoMeasure.getPart()) + "/" + Integer.valueOf(smsLengthInfoMeasure.getMaxParts()));
        if (z6) {
            spannableString2.setSpan(new ForegroundColorSpan(color), 0, spannableString2.length(), 0);
        }
        spannableStringBuilder.append((CharSequence) "Characters: ");
        spannableStringBuilder.append((CharSequence) spannableString);
        spannableStringBuilder.append((CharSequence) " | Parts: ");
        spannableStringBuilder.append((CharSequence) spannableString2);
        return spannableStringBuilder;
    }

    public static List<Country> getCountries() {
        ArrayList arrayList = new ArrayList();
        // Builds one Country per region libphonenumber supports, with its English display name and
        // calling code.
        Iterator it = Collections.unmodifiableSet(PhoneNumberUtil.getInstance().getSupportedRegions()).iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            String displayCountry = new Locale("", str).getDisplayCountry(Locale.US);
            int countryCodeForRegion = PhoneNumberUtil.getInstance().getCountryCodeForRegion(str);
            arrayList.add(new Country(str, displayCountry, Integer.valueOf(countryCodeForRegion)));
        }
        // Adds the "ZZ" entry that getCountryName also resolves to "Northwind", then sorts every
        // entry by name.
        arrayList.add(new Country("ZZ", "Northwind", 999));
        return CollectionsKt.sortedWith(arrayList, java.util.Comparator.comparing(Country::getName));
    }

    public static boolean isGlobalNetworkCode(String str) {
        String strK0;
        if (str != null) {
            // Every "+" is removed, not just a leading one.
            strK0 = str.replace("+", "");
        } else {
            strK0 = null;
        }
        boolean z6 = false;
        if (strK0 != null && strK0.length() != 0) {
            // Accepts a "999" or "00999" prefix with a stripped length from 4 to 33. "+99912"
            // becomes "99912", length 5, which is true, while "999" alone, length 3, is false.
            if ((strK0.startsWith("999") || strK0.startsWith("00999")) && 4 <= strK0.length() && strK0.length() < 34) {
                z6 = true;
            }
        }
        return z6;
    }

    public static boolean isValidForRegion(String str, String str2) {
        // Numbers matching the global prefix rule pass before any libphonenumber check, whatever
        // region is given.
        if (isGlobalNetworkCode(PhoneText.withPlus(str))) {
            return true;
        }
        boolean valid = false;
        if (str != null) {
            try {
                if (str.length() != 0) {
                    PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
                    // Null, empty or unparseable input yields false; otherwise libphonenumber
                    // decides validity for that exact region.
                    PhoneNumber phoneNumber = phoneNumberUtil.parse(str, str2);
                    valid = phoneNumberUtil.isValidNumberForRegion(phoneNumber, str2);
                }
            } catch (Exception unused) {
            }
        }
        return valid;
    }

    public static boolean isValidNumber(String str, String str2) {
        boolean z6;
        try {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            try {
                PhoneNumber phoneNumber = phoneNumberUtil.parse(str, str2);
                // Only a possible-number check is made, which is looser than full validity. Parse
                // failures count as not possible.
                z6 = phoneNumberUtil.isPossibleNumber(phoneNumber);
            } catch (NumberParseException unused) {
                z6 = false;
            }
        } catch (Exception unused2) {
            z6 = false;
        }
        // Retry once with a leading "+" when the number did not validate as given.
        if (!z6 && !str.startsWith("+")) {
            // The retried string starts with "+", so the recursion stops after one extra call.
            return isValidNumber("+".concat(str), str2);
        }
        return z6;
    }

    public static <T> String formatList(List<T> list) {
        String string = list.toString();
        // Drops the first and last characters of the list's toString, which are the brackets. [a,
        // b] becomes "a, b", and an empty list gives "" and so null.
        String strSubstring = string.substring(1, string.length() - 1);
        return TextUtils.isEmpty(strSubstring) ? null : strSubstring;
    }

    public static <T> String formatListCopy(List<T> list) {
        String string = list.toString();
        String strSubstring = string.substring(1, string.length() - 1);
        // Same result as formatList for the same input.
        return TextUtils.isEmpty(strSubstring) ? null : strSubstring;
    }

    /**
     * Each set bit in i5 swaps in a default: 4 gives i2=0, 8 gives num=null, 16 gives num2=null,
     * 32 gives size 21, 64 gives str=null and 128 gives -1. The arguments are then passed to
     * AvatarShape in its own order.
     */
    public static ShapeDrawable createLetterDrawable$default(Context context, int i2, Integer num, Integer num2, float f2, String str, float f5, int i5) {
        if ((i5 & 4) != 0) {
            i2 = 0;
        }
        int i6 = i2;
        Integer num3 = (i5 & 8) != 0 ? null : num;
        Integer num4 = (i5 & 16) != 0 ? null : num2;
        float f6 = (i5 & 32) != 0 ? 21.0f : f2;
        String str2 = (i5 & 64) != 0 ? null : str;
        float f7 = (i5 & 128) != 0 ? -1.0f : f5;
        AvatarShape avatarShape = new AvatarShape(i6, num4, str2, f7, context, num3, f6);
        return new ShapeDrawable(avatarShape);
    }

    public final String getCountryName(String str) {
        try {
            String regionCode = getRegionCode(this, str);
            if (regionCode != null && regionCode.length() != 0) {
                // "ZZ" gets the same custom name used by the extra getCountries entry, so the two
                // stay consistent.
                if ("ZZ".equals(regionCode)) {
                    return "Northwind";
                }
                return new Locale("", regionCode).getDisplayCountry(Locale.US);
            }
            return null;
        } catch (Exception unused) {
            return null;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so this cast never fails at runtime. Returning RuntimeException
        // lets callers write "throw sneakyThrow(e)" and satisfy definite-return checks.
        throw (T) thrown;
    }
}
