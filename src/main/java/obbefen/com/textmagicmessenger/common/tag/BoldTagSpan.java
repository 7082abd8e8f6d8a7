/*
 * A StyleSpan whose public constructor always uses bold. Its own Parcelable CREATOR makes a
 * parceled instance come back as a BoldTagSpan rather than a plain StyleSpan.
 */
package obbefen.com.textmagicmessenger.common.tag;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.style.StyleSpan;

public class BoldTagSpan extends StyleSpan {

    /**
     * This constructor is private, so outside code cannot create a BoldTagSpan with a non-bold
     * style.
     */
    private BoldTagSpan(int style) {
        super(style);
    }

    public BoldTagSpan() {
        this(Typeface.BOLD);
    }

    /**
     * Reads the style from the parcel the same way StyleSpan does; CREATOR uses it.
     */
    public BoldTagSpan(Parcel src) {
        super(src);
    }

    public static final Parcelable.Creator<BoldTagSpan> CREATOR =
            new Parcelable.Creator<BoldTagSpan>() {
                @Override
                public BoldTagSpan createFromParcel(final Parcel in) {
                    return new BoldTagSpan(in);
                }

                @Override
                public BoldTagSpan[] newArray(final int size) {
                    return new BoldTagSpan[size];
                }
            };
}
