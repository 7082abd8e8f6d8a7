/*
 * Base for MMS content views that size themselves. onMeasure ignores the parent's measure specs
 * and takes width and height from calculateMeasureDimens. The caller supplies a maximum width that
 * subclasses can use.
 */
package obbefen.com.textmagicmessenger.views.chat;

import android.content.Context;
import android.view.ViewGroup;

import com.obbefen.sdk.resource.instance.MmsInfo;

import obbefen.com.textmagicmessenger.util.TextPrinter;

public abstract class BaseMmsContentView extends ViewGroup {
    public final TextPrinter printer = new TextPrinter();
    public final int maxAllowedWidth;
    public final MmsInfo mmsInfo;

    public BaseMmsContentView(Context context, MmsInfo mmsInfo, int maxAllowedWidth) {
        super(context);
        this.mmsInfo = mmsInfo;
        this.maxAllowedWidth = maxAllowedWidth;

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int[] measureDimens = calculateMeasureDimens();
        int widthSize = measureDimens[0];
        int heightSize = measureDimens[1];

        setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * Must return at least two entries: width, then height.
     */
    public abstract int[] calculateMeasureDimens();
}
