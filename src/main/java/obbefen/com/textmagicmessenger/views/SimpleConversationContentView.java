/*
 * Lays out a message and a date, optionally after a call icon, and puts the date beside the last
 * line of text when it fits and on its own row below when it does not. onMeasure measures the
 * three children within maxWidth. isShowViewsInSameLines then chooses a layout state from line
 * widths measured with the message paint, and updateContentDimensions turns that state into this
 * view's size. onLayout reads the same displayState and the measured child sizes to place each
 * child. The width fields set while choosing the state are shared with the later steps, so
 * measuring has to come before layout. The setters store the text and request a new layout.
 */
package obbefen.com.textmagicmessenger.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.TextPrinter;
import obbefen.com.textmagicmessenger.views.roboto.RobotoTextView;

/**
 * View c сообщением и датой.
 * В зависимости от ширины текста дата отображается в одной строке с сообщением:
 * Сообщение            08:42
 * или под ним:
 * Сообщение
 * 08:42
 * Список возможных поведений внутри View: [SHOW_IN_LINE_BY_CONTENT, SHOW_IN_LINE_BY_CONTENT_MULTILINED, SHOW_IN_LINE_BY_MATCH,
 * SHOW_IN_LINE_BY_MATCH_MULTILINED, SHOW_IN_FEW_LINES_BY_CONTENT, SHOW_IN_FEW_LINES_BY_MATCH, SHOW_BOUND_CALL_BY_CONTENT].
 * Так же еще одно View используется как иконка звонка.
 */
public class SimpleConversationContentView extends ViewGroup {

    /**
     * Показываем View в одну строку
     */
    public static final int SHOW_IN_LINE_BY_CONTENT = 10;

    /**
     * Сообщение в несколько строк, дата на последней строке
     */
    public static final int SHOW_IN_LINE_BY_CONTENT_MULTILINED = 12;

    /**
     * Сообщение во всю ширину, дата помещается рядом с последней строкой
     */
    public static final int SHOW_IN_LINE_BY_MATCH = 15;

    /**
     * Длинное сообщение в одну строку с переносом, дата рядом с последней строкой
     */
    public static final int SHOW_IN_LINE_BY_MATCH_MULTILINED = 18;

    /**
     * Показываем View в 2 линии
     */
    public static final int SHOW_IN_FEW_LINES_BY_CONTENT = 20;

    /**
     * Показываем View в 2 линии, первое занимает всю ширину, второе все что осталось(не компонуемся по content)
     */
    public static final int SHOW_IN_FEW_LINES_BY_MATCH = 30;

    /**
     * Случай, когда первым идет ImageView
     */
    public static final int SHOW_BOUND_CALL_BY_CONTENT = 50;

    public TextView textViewMessage;

    public TextView textViewDate;

    public ImageView imageViewCall;

    /**
     * Sets maxWidth in initView. With 4.5 on a 1080px screen, maxWidth = 1080 - 240 = 840. The XML
     * attribute read before initView can replace it.
     */
    public float widthFactor = 4.5f;

    /**
     * Holds the current text. fixLineWithPossibleUrl may replace it with a copy that has a link
     * moved onto its own line.
     */
    public CharSequence message = "";

    public String date = "";

    /**
     * Тут хранится состояние компановки, которое подбирается на основе входных данных и настроек
     */
    public int displayState = SHOW_IN_LINE_BY_CONTENT;

    /**
     * Widest this view may be, in pixels. It is fixed at construction from the screen width and
     * widthFactor, and it caps the width spec given to the children.
     */
    public int maxWidth;

    public int totalMeasuredWidth;

    public int totalMeasuredHeight;

    public int possibleContentWidth = 0;

    /**
     * Cache for getMaxContainerWidth; zero means it has not been computed yet.
     */
    public int maxContainerWidth = 0;

    /**
     * Set by isShowViewsInSameLines. It holds the width of a single line, or, for several lines,
     * the widest line plus the text side padding and 5dp.
     */
    public float possibleMessageLineWidth = 0;

    /**
     * Width of the last display line, plus the text side padding when there are several lines. It
     * is compared with the date area to decide whether the date fits after that line.
     */
    public float lastLineMessageWidth = 0;

    /**
     * Side of the square call icon in pixels. It also sets how much width getCallIconContentWidth
     * reserves for the icon.
     */
    public int imageCallSize = AppUtil.dpToPx(14);

    public int defaultDateColor;

    /**
     * Gap between the message and the date, horizontal or vertical depending on the state; set to
     * 7dp in initView.
     */
    public int marginBetweenViews;

    /**
     * Splits the message into display lines that fit the container width.
     */
    public final TextPrinter printer = new TextPrinter();

    public SimpleConversationContentView(Context context) {
        super(context);
        initView();
    }

    public SimpleConversationContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initView so that a widthFactor from XML is already in place
        // when maxWidth is computed.
        readAttributeSet(attrs);
        initView();
    }

    public SimpleConversationContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributeSet(attrs);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SimpleConversationContentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributeSet(attrs);
        initView();
    }

    /**
     * Width of the date row: the larger of the date view's measured width and the paint width of
     * the date string, plus the date padding and any width reserved for the call icon. Taking the
     * larger keeps the result from falling below either figure.
     */
    private float getBottomContentSize() {
        float dateToPaintTextWidth = textViewDate.getPaint().measureText(date);
        float dateTextViewContentWidth = textViewDate.getMeasuredWidth();

        return (dateTextViewContentWidth > dateToPaintTextWidth ? dateTextViewContentWidth : dateToPaintTextWidth)
                + textViewDate.getPaddingLeft() + textViewDate.getPaddingRight() + getCallIconContentWidth();
    }

    /**
     * Where an offset of the message lies in the text fixLineWithPossibleUrl builds: before the
     * link it loses the trimmed leading space, from the link on it moves with the link past the
     * inserted "\n". Either way it stays inside its own trimmed part.
     */
    private int getOffsetAfterLinkFix(int offset, int linkIndex, String firstPart, String trimFirstPart, int fixedLength) {
        if (offset < linkIndex)
            return Math.max(0, Math.min(offset - (firstPart.startsWith(" ") ? 1 : 0), trimFirstPart.length()));
        // Offset 4 maps to 4 - 3 + 2 + 1 = 4, which is the same 't' after the inserted newline.
        // The result is capped at the length of the new text.
        return Math.min(offset - linkIndex + trimFirstPart.length() + 1, fixedLength);
    }

    private int getTextMessageSidePadding() {
        return textViewMessage.getPaddingRight() + textViewMessage.getPaddingLeft();
    }

    private void initView() {
        Context context = getContext();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The cast truncates the subtracted part, so the screen remainder rounds maxWidth up
        // rather than down.
        maxWidth = displayMetrics.widthPixels - (int) (displayMetrics.widthPixels / widthFactor);

        textViewMessage = new RobotoTextView(context);
        textViewDate = new RobotoTextView(context);
        imageViewCall = new ImageView(context);
        marginBetweenViews = AppUtil.dpToPx(7);
        textViewMessage.setText(message);
        textViewMessage.setTextColor(Color.BLACK);
        textViewMessage.setLinkTextColor(CachedValues.getSelectedBlueColor());

        defaultDateColor = ContextCompat.getColor(getContext(), R.color.bubble_date_color);
        textViewDate.setTextColor(defaultDateColor);
        textViewDate.setText(date);
        textViewDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0f);
        // The message size comes as pixels from CachedValues, while the date uses a fixed 10sp.
        textViewMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, CachedValues.getMessageTextSize());

        // Font padding is turned off on both texts, so their measured heights leave out the extra
        // font padding. getMessageHeightFix and the layout arithmetic use these heights.
        textViewMessage.setIncludeFontPadding(false);
        textViewDate.setIncludeFontPadding(false);
        textViewDate.setPadding(0, 0, 0, 0);

        // The children are added as call icon, then date, then message. onLayout places each one
        // explicitly, so this order only decides which child is drawn over another.
        addView(imageViewCall, new ViewGroup.LayoutParams(imageCallSize, imageCallSize));
        addView(textViewDate, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(textViewMessage, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private void readAttributeSet(AttributeSet attrs) {
        TypedArray ta = null;
        try {
            ta = getContext().obtainStyledAttributes(attrs, R.styleable.SimpleConversationContentView);
            int count = ta.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = ta.getIndex(i);
                switch (attr) {
                    // коэффициент ширины
                    case 0:
                        widthFactor = ta.getFloat(attr, widthFactor);
                        break;
                    default:
                        break;
                }
            }
        } catch (final Exception e) {

            // On any exception the error is logged and widthFactor keeps whatever value it held at
            // that point.
            Log.e("SettingItemArrow", e.getMessage());
        } finally {
            if (ta != null) {
                // Recycling sits in finally so the TypedArray is released whether or not reading
                // it threw.
                ta.recycle();
            }
        }
    }

    /**
     * For true, web URLs in the text become links that LinkMovementMethod handles on tap. For
     * false, autolinking is off and the clickable flags are cleared after the movement method is
     * removed, so the text view does not handle taps or long taps itself.
     */
    public void changeLinkify(boolean myMessage) {
        if (myMessage) {
            textViewMessage.setAutoLinkMask(Linkify.WEB_URLS);
            textViewMessage.setMovementMethod(LinkMovementMethod.getInstance());
            textViewMessage.setLinkTextColor(CachedValues.getSelectedBlueColor());
        } else {
            textViewMessage.setAutoLinkMask(0);
            textViewMessage.setMovementMethod(null);
            textViewMessage.setClickable(false);
            textViewMessage.setLongClickable(false);
        }
    }

    /**
     * Если строка начинается со ссылки, а в сообщении перед ссылкой на той же строке идет текст,
     * переносит ссылку на новую строку
     *
     * @param lineText     весь текст одной строки
     * @param fullMessage  весь текст сообщения, нужен для того, чтобы найти положение ссылки в сообщении
     */
    public void fixLineWithPossibleUrl(String lineText, String fullMessage) {
        // Only a display line that begins with one of these schemes, and that is not the start of
        // the message, is handled. A message that starts with the link has nothing before it to
        // move away from.
        if ((lineText.startsWith("https://") || lineText.startsWith("http://") || lineText.startsWith("ftp://"))
                && !fullMessage.startsWith(lineText)) {
            // indexOf returns the first occurrence, so line text repeated in the message resolves
            // to its first place.
            int linkIndexInMessage = fullMessage.indexOf(lineText);
            if (linkIndexInMessage != -1) {
                // \P{L}+ splits on runs of non-letters, so the last element is the last word of
                // letters before the link. For example, "hi, see " gives [hi, see].
                String[] splitWords = fullMessage.substring(0, linkIndexInMessage).split("\\P{L}+");
                // When only non-letters come before the link, split returns an empty array and the
                // message is left unchanged.
                if (splitWords.length > 0) {
                    String lastWord = splitWords[splitWords.length - 1];
                    // Searching back from the link's start finds that word's last occurrence
                    // before the link.
                    int lastWordIndex = fullMessage.lastIndexOf(lastWord, linkIndexInMessage);
                    // The link is moved only when no line break lies between that word and the
                    // link, meaning the link shares its line with earlier text.
                    if (lastWordIndex != -1
                            && !fullMessage.substring(lastWord.length() + lastWordIndex, linkIndexInMessage).contains("\n")) {
                        // The new text is the part before the link, then "\n" plus the link and
                        // everything after it, with at most one space trimmed from each end of
                        // both parts.
                        String firstPart = fullMessage.substring(0, linkIndexInMessage);
                        String secondPart = "\n" + fullMessage.substring(linkIndexInMessage, fullMessage.length());

                        String trimFirstPart = trimWhiteSpacesFromSides(firstPart);
                        String trimSecondPart = trimWhiteSpacesFromSides(secondPart);

                        // Existing spans are copied onto the new text at the offsets their
                        // characters moved to.
                        if (message instanceof SpannableString) {
                            SpannableString oldSpannableString = (SpannableString) message;
                            Object[] spans = oldSpannableString.getSpans(0, oldSpannableString.length(), Object.class);

                            if (spans != null && spans.length > 0) {
                                SpannableString newSpannabled = new SpannableString(trimFirstPart + trimSecondPart);

                                for (Object span : spans) {
                                    newSpannabled.setSpan(span,
                                            getOffsetAfterLinkFix(oldSpannableString.getSpanStart(span), linkIndexInMessage, firstPart, trimFirstPart, newSpannabled.length()),
                                            getOffsetAfterLinkFix(oldSpannableString.getSpanEnd(span), linkIndexInMessage, firstPart, trimFirstPart, newSpannabled.length()),
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }

                                // message now holds the rearranged text. Later lines in
                                // isShowViewsInSameLines's loop are still matched against allText,
                                // which was captured before this change.
                                message = newSpannabled;
                            } else {
                                message = trimFirstPart + trimSecondPart;
                            }
                        } else {
                            message = trimFirstPart + trimSecondPart;
                        }

                        // The text view shows the rearranged text. The line widths already
                        // measured in isShowViewsInSameLines were taken from the text as it was
                        // before this call.
                        textViewMessage.setText(message);
                    }
                }
            }
        }
    }

    public int getCallIconContentWidth() {
        // Reserves two and a half icon sizes: with imageCallSize 42px that is 84 + 21 = 105px. It
        // is zero when the icon is not visible.
        return imageViewCall.getVisibility() == VISIBLE ? imageCallSize * 2 + imageCallSize / 2 : 0;
    }

    public String getDate() {
        return date;
    }

    /**
     * Цвет даты по умолчанию.
     */
    public int getDefaultDateColor() {
        return defaultDateColor;
    }

    public int getMaxContainerWidth() {
        // Computed once, from the padding at the first call. Later padding changes do not alter
        // the cached value.
        if (maxContainerWidth == 0)
            maxContainerWidth = maxWidth - getPaddingLeft() - getPaddingRight();

        return maxContainerWidth;
    }

    public CharSequence getMessage() {
        return message;
    }

    /**
     * На сколько фикшу высоту
     */
    public int getMessageHeightFix() {
        // Three quarters of the date height. In-line states subtract it from their height, so with
        // a 28px date the view grows by only 28 - 21 = 7px beyond the message.
        return textViewDate.getMeasuredHeight() * 3 / 4;
    }

    /**
     * Определяет как отображать View.
     * Общие параметры, которые используются:
     * 1) максимальная размерность контейнера
     * 2) если не в одну строку, то указывается где заканчивается строка(насколько она заполнена)
     * В зависимости от этих параметро разбиваем на варианты
     *
     * @return variant of SHOW_IN_LINE_BY_CONTENT, SHOW_IN_LINE_BY_CONTENT_MULTILINED, SHOW_IN_LINE_BY_MATCH,
     * SHOW_IN_LINE_BY_MATCH_MULTILINED, SHOW_IN_FEW_LINES_BY_CONTENT, SHOW_IN_FEW_LINES_BY_MATCH, SHOW_BOUND_CALL_BY_CONTENT
     */
    public int isShowViewsInSameLines() {
        int maxContainerWidth = getMaxContainerWidth();
        float bottomContentSize = getBottomContentSize();
        int sidePadding = getTextMessageSidePadding();

        // A null message is replaced by "" so that toString and the splitting below can run.
        if (message == null)
            message = "";

        //get the paint
        Paint paint = textViewMessage.getPaint();

        // The message is first split at its own line breaks, and each part is then wrapped into
        // pieces that fit maxContainerWidth with the message paint. wordsInLine ends up with one
        // entry per display line.
        String[] lines = printer.splitTextByLineSeparators(message.toString());
        List<String> wordsInLine = new ArrayList<>();
        for (String line : lines) {
            wordsInLine.addAll(printer.splitWordsIntoStringsThatFit(line, maxContainerWidth, paint));
        }

        // While the call icon is visible the state is always SHOW_BOUND_CALL_BY_CONTENT, and only
        // the first line's width is recorded.
        boolean moveToBottomView = imageViewCall.getVisibility() == VISIBLE;

        if (moveToBottomView) {
            possibleMessageLineWidth = paint.measureText(wordsInLine.get(0), 0, wordsInLine.get(0).length());
            lastLineMessageWidth = possibleMessageLineWidth;
            return SHOW_BOUND_CALL_BY_CONTENT;
        }

        if (wordsInLine.size() == 1) {
            possibleMessageLineWidth = paint.measureText(wordsInLine.get(0), 0, wordsInLine.get(0).length());
            lastLineMessageWidth = possibleMessageLineWidth;
            if (possibleMessageLineWidth >= maxContainerWidth) {
                float width = possibleMessageLineWidth;
                // Leaves the width of the last wrapped row. For example, 1900 in an 800 container
                // becomes 300, and the date fits after it when 300 + date area + margin stays
                // within 800.
                while (width > maxContainerWidth) {
                    width -= maxContainerWidth;
                }

                //if the date does not fit after the wrapped line, use a whole line for it
                if (width + bottomContentSize + marginBetweenViews > maxContainerWidth)
                    return SHOW_IN_FEW_LINES_BY_MATCH;
                return SHOW_IN_LINE_BY_MATCH_MULTILINED;
            }
            // A line narrower than the container still moves the date below when the line plus the
            // date area overflows. This check adds no margin.
            if (possibleMessageLineWidth + bottomContentSize > maxContainerWidth)
                return SHOW_IN_FEW_LINES_BY_CONTENT;
            return SHOW_IN_LINE_BY_CONTENT;
        }

        float possibleWidthByLineCount = 0;
        String allText = message.toString();
        //if multiline we can check last line and cut if near the end
        for (int i = 0; i < wordsInLine.size(); i++) {
            String currentLine = wordsInLine.get(i);
            float tmpLineWidth = paint.measureText(currentLine, 0, currentLine.length());
            lastLineMessageWidth = tmpLineWidth;
            if (tmpLineWidth > possibleWidthByLineCount) {
                possibleWidthByLineCount = tmpLineWidth;
            }
            //возможно это ссылка, которую нельзя порезать
            fixLineWithPossibleUrl(currentLine, allText);
        }
        lastLineMessageWidth += sidePadding;

        possibleWidthByLineCount += sidePadding;
        // 5dp of slack is added on top of the widest line and the side padding.
        possibleWidthByLineCount += AppUtil.dpToPx(5);
        possibleMessageLineWidth = possibleWidthByLineCount;
        // When the widest line reaches the container, the date goes beside the last line only if
        // that line is narrower than the widest and the date area plus margin fits after it.
        // Otherwise the date gets its own row.
        if (possibleMessageLineWidth >= maxContainerWidth) {
            float width = lastLineMessageWidth;
            if (width != possibleMessageLineWidth && (width + bottomContentSize + marginBetweenViews) < maxContainerWidth)
                return SHOW_IN_LINE_BY_MATCH;
            while (width > maxContainerWidth) {
                width -= maxContainerWidth;
            }
            return SHOW_IN_FEW_LINES_BY_MATCH;
        }
        // In a bubble narrower than the container, the date moves below when it does not fit after
        // the last line with the margin.
        if (lastLineMessageWidth + bottomContentSize + marginBetweenViews > maxContainerWidth)
            return SHOW_IN_FEW_LINES_BY_CONTENT;
        return SHOW_IN_LINE_BY_CONTENT_MULTILINED;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The edges come in the parent's coordinates, while children are laid out in this view's
        // own, where its left and top are 0.
        r -= l;
        b -= t;
        l = 0;
        t = 0;
        int dateLeft = 0;
        int dateRight = 0;
        int dateTop = 0;
        int dateBottom = 0;
        int contentTop = 0;
        int contentDown = 0;
        int contentLeft = 0;
        int contentRight = 0;

        // right is the inner right edge. lmargin is the date's left edge when the date is
        // right-aligned to it.
        int right = r - getPaddingRight();
        int lmargin = right;
        lmargin -= textViewDate.getMeasuredWidth();

        int shift = 0;
        // The icon is centered vertically half an icon size in from the left padding. With padding
        // 10 and icon 42 it spans x 31..73, and shift = 10 + 42 + 21 = 73 pushes the message past
        // it.
        if (imageViewCall.getVisibility() == VISIBLE && displayState == SHOW_BOUND_CALL_BY_CONTENT) {
            imageViewCall.layout(
                    getPaddingLeft() + l + imageCallSize / 2,
                    (b - t) / 2 - imageCallSize / 2,
                    l + (getPaddingLeft() + imageCallSize + imageCallSize / 2),
                    (b - t) / 2 + imageCallSize / 2);
            shift = getPaddingLeft() + imageCallSize + imageCallSize / 2;
        }

        switch (displayState) {
            case SHOW_BOUND_CALL_BY_CONTENT:
            case SHOW_IN_LINE_BY_CONTENT:
                // The message sits at the top left after any icon shift. The date is
                // bottom-aligned and starts marginBetweenViews after the message's right edge.
                contentTop = t + getPaddingTop();
                contentDown = contentTop + textViewMessage.getMeasuredHeight();

                contentLeft = l + getPaddingLeft() + shift;
                contentRight = contentLeft + textViewMessage.getMeasuredWidth();
                textViewMessage.layout(contentLeft,
                        contentTop,
                        contentRight,
                        contentDown);

                dateBottom = b - getPaddingBottom();
                dateTop = dateBottom - textViewDate.getMeasuredHeight();

                dateLeft = contentRight + marginBetweenViews;
                dateRight = dateLeft + textViewDate.getMeasuredWidth();

                textViewDate.layout(dateLeft,
                        dateTop,
                        dateRight,
                        dateBottom);
                break;
            case SHOW_IN_LINE_BY_CONTENT_MULTILINED:
            /*Случай, когда возможно нужно делать перенос несмотря на то, что все нормально указали*/
            case SHOW_IN_LINE_BY_MATCH_MULTILINED:
                // The message sits at the top left without shift. The date is bottom-aligned
                // against the inner right edge, beside the message's last line.
                contentTop = t + getPaddingTop();
                contentDown = contentTop + textViewMessage.getMeasuredHeight();

                contentLeft = l + getPaddingLeft();
                contentRight = contentLeft + textViewMessage.getMeasuredWidth();
                textViewMessage.layout(contentLeft,
                        contentTop,
                        contentRight,
                        contentDown);

                dateBottom = b - getPaddingBottom();
                dateTop = dateBottom - textViewDate.getMeasuredHeight();

                int leftMargin = right - textViewDate.getMeasuredWidth();
                int rightMargin = right;

                textViewDate.layout(leftMargin,
                        dateTop,
                        rightMargin,
                        dateBottom);
                break;
            case SHOW_IN_LINE_BY_MATCH:
                dateBottom = b - getPaddingBottom();
                dateTop = dateBottom - textViewDate.getMeasuredHeight();
                // dateTop is used here as the message's top, centering the message in
                // totalMeasuredHeight; it is recomputed for the date further down.
                dateTop = (totalMeasuredHeight - textViewMessage.getMeasuredHeight()) / 2;
                int dateBottomFix = textViewMessage.getMeasuredHeight() + dateTop;

                // The message is right-aligned to the inner edge, and the date sits bottom-right.
                contentLeft = right - textViewMessage.getMeasuredWidth();
                contentRight = right;

                textViewMessage.layout(contentLeft,
                        dateTop,
                        contentRight,
                        dateBottomFix);

                dateTop = b - getPaddingBottom();
                dateTop -= textViewDate.getMeasuredHeight();

                textViewDate.layout(lmargin,
                        dateTop,
                        right,
                        b - getPaddingBottom());
                break;
            case SHOW_IN_FEW_LINES_BY_MATCH:
            case SHOW_IN_FEW_LINES_BY_CONTENT:
                // The date takes the bottom row, right-aligned. The message ends
                // marginBetweenViews above it at the left padding. Here contentRight holds the
                // message's left edge and contentLeft its right edge, as the layout call shows.
                dateBottom = b - getPaddingBottom();
                dateTop = dateBottom - textViewDate.getMeasuredHeight();

                contentDown = dateTop - marginBetweenViews;
                contentRight = l + getPaddingLeft();
                contentTop = contentDown - textViewMessage.getMeasuredHeight();
                contentLeft = contentRight + textViewMessage.getMeasuredWidth();

                textViewMessage.layout(contentRight,
                        contentTop,
                        contentLeft,
                        contentDown);

                dateLeft = lmargin;
                dateRight = dateLeft + textViewDate.getMeasuredWidth();

                textViewDate.layout(dateLeft,
                        dateTop,
                        dateRight,
                        dateBottom);
                break;
            default:
                // States not listed above place only the date, using the zero top and bottom set
                // at the start.
                textViewDate.layout(lmargin, dateTop, right, dateBottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /*Пересчитываем все размеры и длины при каждом измерении*/
        measureChildren(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), heightMeasureSpec);

        // The state has to be chosen before updateContentDimensions, which switches on it. The
        // children are measured within maxWidth, as this view's own size comes from content and
        // maxWidth.
        displayState = isShowViewsInSameLines();

        /*Далее пересчитаем общий размер в зависимости от вида компоновки*/
        updateContentDimensions();

        setMeasuredDimension(totalMeasuredWidth, totalMeasuredHeight);
    }

    public void setCallData(CharSequence message, String callDate, int iconRes, boolean needWhiteColor) {
        // Showing the icon makes isShowViewsInSameLines choose SHOW_BOUND_CALL_BY_CONTENT on the
        // next measure.
        imageViewCall.setVisibility(VISIBLE);
        // SRC_ATOP with white paints the icon's opaque pixels white and keeps its shape; clearing
        // the filter restores the drawable's own colors.
        if (!needWhiteColor)
            imageViewCall.clearColorFilter();
        else
            imageViewCall.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
        imageViewCall.setImageResource(iconRes);

        this.message = message;
        this.date = callDate;

        textViewMessage.setText(message);
        textViewDate.setText(date);

        requestLayout();
    }

    public void setConversationData(CharSequence message, String date) {
        // Hiding the icon makes getCallIconContentWidth return 0 and keeps the call state from
        // being chosen.
        imageViewCall.setVisibility(GONE);

        this.message = message;
        this.date = date;

        textViewMessage.setText(message);
        textViewDate.setText(date);

        requestLayout();
    }

    public void setDate(String mDate) {
        this.date = mDate;
        textViewDate.setText(date);
        // A new layout is requested because the date's width feeds the choice of state.
        requestLayout();
    }

    public void setDateColor(int color) {
        // No new layout is requested, since a color change does not alter any size.
        textViewDate.setTextColor(color);
    }

    public void setLinkColor(int color) {
        textViewMessage.setLinkTextColor(color);
    }

    public void setLongTextClickListener(OnLongClickListener longTextClickListener) {
        textViewMessage.setOnLongClickListener(longTextClickListener);
    }

    public void setMessageColor(int color) {
        textViewMessage.setTextColor(color);
    }

    /**
     * Removes at most one plain space from each end and leaves tabs and newlines alone. " " gives
     * "", and "  a " gives " a".
     */
    public String trimWhiteSpacesFromSides(String message) {
        if (message.startsWith(" ")) {
            if (message.length() == 1)
                return "";
            else
                message = message.substring(1, message.length());
        }

        if (message.endsWith(" ")) {
            return message.substring(0, message.length() - 1);
        } else {
            return message;
        }
    }

    /**
     * В зависимости от режима подсчитываем общий размер View, который потом передаем в setMeasuredDimension
     */
    public void updateContentDimensions() {
        switch (displayState) {
            case SHOW_IN_LINE_BY_CONTENT_MULTILINED:
                float potentialWidth = (int) (lastLineMessageWidth + getBottomContentSize() + marginBetweenViews);
                //дополнительная веросность для кейса когда сообщение не влезает в одну линию, но чтобы это учитывать
                //нужно взять ширину последней линии, осуществляется только в этом состоянии
                float largestWidth = potentialWidth > possibleMessageLineWidth ? potentialWidth : possibleMessageLineWidth;
                totalMeasuredWidth = (int) Math.ceil(largestWidth + getPaddingRight() + getPaddingLeft());
                break;
            case SHOW_BOUND_CALL_BY_CONTENT:
            case SHOW_IN_LINE_BY_CONTENT:
                float bottomContentSize = getBottomContentSize();
                int messageWidth = textViewMessage.getMeasuredWidth();
                // The message width is the larger of the measured width and the computed line
                // width.
                messageWidth = (possibleMessageLineWidth > messageWidth ? (int) possibleMessageLineWidth : messageWidth);
                totalMeasuredWidth = (int) Math.ceil(messageWidth + bottomContentSize + marginBetweenViews + getPaddingRight() + getPaddingLeft());
                // The result is capped at maxWidth in every case except the call state, which may
                // grow wider.
                if (totalMeasuredWidth > maxWidth && displayState != SHOW_BOUND_CALL_BY_CONTENT)
                    totalMeasuredWidth = maxWidth;
                if (displayState == SHOW_IN_LINE_BY_CONTENT_MULTILINED)
                    totalMeasuredWidth += AppUtil.dpToPx(5);
                break;
            case SHOW_IN_FEW_LINES_BY_MATCH:
            case SHOW_IN_LINE_BY_MATCH:
            case SHOW_IN_LINE_BY_MATCH_MULTILINED:
                // These states use the full maxWidth, so right-aligned children sit against the
                // bubble's edge.
                totalMeasuredWidth = maxWidth;
                break;
            case SHOW_IN_FEW_LINES_BY_CONTENT:
                // Only the widest line counts here, because the date sits on its own row.
                float maxSize = possibleMessageLineWidth;
                totalMeasuredWidth = (int) Math.ceil(maxSize + getPaddingRight() + getPaddingLeft());
                break;
            default:
                // For an unknown state the totals from the previous measure are kept.
                return;
        }

        float height = 0;
        switch (displayState) {
            case SHOW_BOUND_CALL_BY_CONTENT:
            case SHOW_IN_LINE_BY_CONTENT:
            case SHOW_IN_LINE_BY_CONTENT_MULTILINED:
            case SHOW_IN_LINE_BY_MATCH:
            case SHOW_IN_LINE_BY_MATCH_MULTILINED:
                // For example, padding 20, message 100 and date 28 give 20 + 100 - 21 + 28 = 127.
                height = (float) (getPaddingTop() + getPaddingBottom() + textViewMessage.getMeasuredHeight());
                height -= getMessageHeightFix();
                break;
            case SHOW_IN_FEW_LINES_BY_MATCH:
            case SHOW_IN_FEW_LINES_BY_CONTENT:
                // The date row is stacked under the message, so the margin and the full date
                // height are both added.
                height = (float) (getPaddingTop() + getPaddingBottom() + textViewMessage.getMeasuredHeight() + marginBetweenViews);
                break;
        }

        height += textViewDate.getMeasuredHeight();

        // The height is truncated to whole pixels.
        totalMeasuredHeight = (int) height;
    }
}
