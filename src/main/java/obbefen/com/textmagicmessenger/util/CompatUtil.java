package obbefen.com.textmagicmessenger.util;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

import com.google.android.material.tabs.TabLayout;

public class CompatUtil {
    public static void setOnTabSelectedListener(TabLayout tabLayout, TabLayout.OnTabSelectedListener onTabSelectedListener) {
        // On N and above each call adds another listener. Below N each call replaces the previous
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tabLayout.addOnTabSelectedListener(onTabSelectedListener);
        } else {
            tabLayout.setOnTabSelectedListener(onTabSelectedListener);
        }
    }

    /**
     * Parses an Html string, using the flags overload on Android N and above.
     *
     * @param html Html contained string.
     * @return the parsed Html String.
     */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY gives the same result as the single-argument call used below
            // N.
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }

        return Html.fromHtml(html);
    }
}
