/*
 * Unrelated static helpers with no shared state; each method reads only its arguments or the
 * application context. The notification sound list reads a RingtoneManager cursor into AppRingtone
 * objects and closes the cursor through DataBaseHelper.
 */
package obbefen.com.textmagicmessenger.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.obbefen.sdk.Util;

import androidx.appcompat.app.AppCompatActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.db.DataBaseHelper;
import obbefen.com.textmagicmessenger.models.AppRingtone;

public class CommonFunctions {
    @SuppressWarnings("all")
    public static String getRandomPictureName(String imageType) {
        if (TextUtils.isEmpty(imageType)) {
            imageType = Constants.JPG_EXTENSION;
        }

        return System.currentTimeMillis() + "." + imageType;
    }

    public static int[] getScreenSize() {
        DisplayMetrics metrics = App.getContext().getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static Fragment getPagerFragmentByIndex(AppCompatActivity pageActivity, int pagerId, int index) {
        String fragmentName = makeFragmentName(pagerId, index);
        return pageActivity.getSupportFragmentManager().findFragmentByTag(fragmentName);
    }

    /**
     * Builds the tag form FragmentPagerAdapter gives its fragments, so lookup works only for
     * fragments added that way. For example, pager id 5 with index 1 gives android:switcher:5:1.
     */
    public static String makeFragmentName(int viewId, int index) {
        return "android:switcher:" + viewId + ":" + index;
    }

    public static void openLinkInBrowser(Activity context, String link) {
        // Any exception from startActivity, such as no app being able to open the link, shows its
        // message in a toast, or a generic error toast when the message is null.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            String msg = e.getMessage();
            if (msg != null) {
                App.showToast(msg);
            } else {
                App.showErrorToast();
            }
        }
    }

    public static String md5(String s) {
        try {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII input depends
            // on that charset.
            digest.update(s.getBytes());

            byte[] messageDigest = digest.digest();

            StringBuilder hexString = new StringBuilder();
            // Each byte becomes two lowercase hex digits: 0xFF & drops the sign, so byte -1 gives
            // ff and byte 10 gives a, padded to 0a. The 16 digest bytes give 32 characters.
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            Log.e("CommonFunctions", "md5", e);
        }
        // Returned only when MD5 is unavailable.
        return "";
    }

    public static ArrayList<AppRingtone> getNotificationSounds(Context context) {
        RingtoneManager ringtoneManager = new RingtoneManager(context);

        ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);

        Cursor alarmsCursor = ringtoneManager.getCursor();

        ArrayList<AppRingtone> ringtones = new ArrayList<>();

        if (alarmsCursor != null) {
            while (alarmsCursor.moveToNext()) {
                boolean contains = false;
                String id = alarmsCursor.getString(0);
                String uri = Util.nullToEmpty(alarmsCursor.getString(RingtoneManager.URI_COLUMN_INDEX));
                String name = Util.nullToEmpty(alarmsCursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));

                // A linear scan drops any sound whose title and uri both match one already kept,
                // so the first occurrence wins.
                for (int i = 0, len = ringtones.size(); i < len; i++) {
                    AppRingtone ringtone = ringtones.get(i);
                    if (ringtone.name.equals(name) && ringtone.uri.equals(uri)) {
                        contains = true;
                        break;
                    }
                }
                if (!contains) {
                    ringtones.add(new AppRingtone(id, uri, name));
                }
            }
        }

        DataBaseHelper.closeCursor(alarmsCursor);

        return ringtones;
    }
}
