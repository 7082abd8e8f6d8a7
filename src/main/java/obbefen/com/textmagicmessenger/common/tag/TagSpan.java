/*
 * Foreground-colour span for a tag that matches a custom field; the default constructor uses
 * CachedValues' selected blue colour, and the others take a given colour or restore from a Parcel.
 */
package obbefen.com.textmagicmessenger.common.tag;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.text.style.ForegroundColorSpan;

import obbefen.com.textmagicmessenger.common.CachedValues;

@SuppressLint("ParcelCreator")
public class TagSpan extends ForegroundColorSpan {

    public TagSpan() {
        super(CachedValues.getSelectedBlueColor());
    }

    public TagSpan(final int color) {
        super(color);
    }

    public TagSpan(final Parcel src) {
        super(src);
    }
}
