/*
 * Shows an MMS image preview with its name and size underneath, using its own measuring and
 * layout. The constructor chooses the content and computes the image size once. onMeasure measures
 * the children; calculateMeasureDimens then adds the wrapped name height to that image size.
 * onLayout places the image at the top and the name at the bottom edge. Without a preview link, no
 * image is loaded and the view reports a square of the maximum width.
 */
package obbefen.com.textmagicmessenger.views.chat;

import com.squareup.picasso.Picasso;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbefen.sdk.resource.instance.MmsInfo;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.util.TextPrinter;

public class MmsImageContentView extends BaseMmsContentView {
    private final ImageView imageView;
    private final TextView textViewName;
    private final TextView textViewSize;
    private final String externalImageUrl;

    private final int[] imageDimens;
    public MmsImageContentView(Context context, MmsInfo mmsInfo, int parentMaxAllowedWidth) {
        super(context, mmsInfo, parentMaxAllowedWidth);
        imageView = new ImageView(context);
        textViewName = new TextView(context);
        textViewSize = new TextView(context);
        addView(imageView);
        addView(textViewName);

        externalImageUrl = mmsInfo.getImagePreviewLink();
        final String nameNonNull = mmsInfo.getName() == null ? "No name" : mmsInfo.getName();
        if (externalImageUrl != null) {
            // Name and size are joined into one string, name in black and size in gray, so one
            // text view shows both. A 5-character name is black over 0 to 5 and gray from 5 to the
            // end.
            SpannableStringBuilder formattedName = new SpannableStringBuilder(
                    new StringBuilder(nameNonNull).append(mmsInfo.getSizeText()).toString());
            formattedName.setSpan(new ForegroundColorSpan(Color.BLACK), 0, nameNonNull.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            formattedName.setSpan(new ForegroundColorSpan(Color.GRAY), nameNonNull.length(), formattedName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            textViewName.setText(formattedName);
            textViewSize.setVisibility(GONE);
            textViewSize.setText("");

            Picasso.with(context)
                    .load(externalImageUrl)
                    .into(imageView, null);

        } else {
            textViewName.setText(nameNonNull);
            textViewSize.setText(mmsInfo.getSizeText());
        }
        // Computed once here, then reused by measuring and layout.
        imageDimens = imageBounds(mmsInfo, parentMaxAllowedWidth);
    }

    /**
     * Only scales down. A width over the maximum becomes the maximum, and the height shrinks by
     * the same ratio: 1000x500 with a maximum of 400 gives ratio 0.4, so 400x200. An image of
     * 300x200 stays as it is. If either side is zero, the result is a square of the maximum width.
     */
    private static int[] imageBounds(MmsInfo message, final int maxAllowedWidth) {
        final int actualWidth = message.getWidth();
        final int actualHeight = message.getHeight();
        if (actualWidth != 0 && actualHeight != 0) {
            int newImageWidth;
            int newImageHeight;
            if (actualWidth > maxAllowedWidth) {
                newImageWidth = maxAllowedWidth;
                final float maxToActualWidthRatio = ((float) newImageWidth) / ((float) actualWidth);
                newImageHeight = (int) (actualHeight * maxToActualWidthRatio);
            } else {
                newImageWidth = actualWidth;
                newImageHeight = actualHeight;
            }
            return new int[]{newImageWidth, newImageHeight};
        } else {
            return new int[]{maxAllowedWidth, maxAllowedWidth};
        }
    }

    /**
     * Wraps each paragraph to the maximum width with the printer, then measures every line with
     * the view's paint. Returns width capped at the maximum, then 0, then height.
     */
    public static int[] measureText(TextPrinter printer, String mmsText, TextView textView, int maxAllowedWidth) {
        final Paint paint = textView.getPaint();
        final String[] paragraphs = printer.splitTextByLineSeparators(mmsText);
        final ArrayList<String> linesEst = new ArrayList<>();
        for(String paragraph : paragraphs) {
            final List<String> splitParagraphLines = printer.splitWordsIntoStringsThatFit(paragraph, maxAllowedWidth, paint);
            linesEst.addAll(splitParagraphLines);
        }
        int maxTextWidth = 0;
        for(String line : linesEst) {
            final float lineWidthFloat = paint.measureText(line, 0, line.length());
            if (lineWidthFloat > maxTextWidth) {
                maxTextWidth = (int) lineWidthFloat;
            }

        }
        final int lineHeight = textView.getLineHeight();
        final int textWidth = maxTextWidth <= maxAllowedWidth ? maxTextWidth : maxAllowedWidth;
        // Height is line count times line height: 3 lines at 20 give 60. If the line height is not
        // positive, it falls back to the view's measured height.
        final int textHeight = lineHeight > 0 ? linesEst.size() * lineHeight : textView.getMeasuredHeight();
        return new int[]{textWidth, 0, textHeight};
    }

    @Override
    public int[] calculateMeasureDimens()
    {
        // A null or empty link both give the square, and no text is measured.
        if(TextUtils.isEmpty(externalImageUrl)) {
            return new int[]{maxAllowedWidth, maxAllowedWidth};
        }
        final int widthSize = imageDimens[0];
        final int heightSize = imageDimens[1];
        final int[] textDimens = measureText(printer, textViewName.getText().toString(), textViewName, maxAllowedWidth);
        // Width is the wider of image and text; height is their sum. A 400x200 image with text 250
        // wide and 60 high gives 400x260.
        final int finalWidth = textDimens[0] > widthSize ? textDimens[0] : widthSize;
        final int finalHeight = heightSize + textDimens[2];
        return new int[]{finalWidth, finalHeight};
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if(!TextUtils.isEmpty(externalImageUrl)) {
            final int contentWidth = r - l;
            final int contentHeight = b - t;
            final int imageHeight = contentHeight <= imageDimens[1] ? imageDimens[1] : contentHeight;
            if(imageDimens[0] >= contentWidth) {
                imageView.layout(l, t, r, t + imageHeight);
            } else { // center image
                // With content 400 wide and an image 300 wide: 100 free, 50 on each side, so the
                // image spans l+50 to r-50.
                final int imageFreeSpace = contentWidth - imageDimens[0];
                final int imageExtraSideSpace = imageFreeSpace / 2;
                imageView.layout(l + imageExtraSideSpace, t, r - imageExtraSideSpace, t + imageHeight);
            }

            // The name sits on the bottom edge at its measured width, cut off at the right edge.
            final int nameRight = l + textViewName.getMeasuredWidth();
            final int nameEnd = nameRight > r ? r : nameRight;
            textViewName.layout(l, b - textViewName.getMeasuredHeight(), nameEnd, b);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so that the name view's measured size is ready for the
        // measureText fallback and for onLayout.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        final int[] measureDimens = calculateMeasureDimens();
        int widthSize = measureDimens[0];
        int heightSize = measureDimens[1];

        setMeasuredDimension(widthSize, heightSize);
    }
}
