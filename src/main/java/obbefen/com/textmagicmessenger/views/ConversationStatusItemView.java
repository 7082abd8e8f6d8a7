/*
 * Draws a message bubble that shows the message text, a date and a send-status icon, and can also
 * show a call icon. Callers fill it through setConversationData or setCallData, which pass the
 * content to the superclass and then set the icon's animation, tint and size for the send status.
 * onMeasure measures the children and calls isShowViewsInSameLines to pick a layout state. It then
 * calls updateContentDimensions, which sizes the view for that state, and onLayout places the
 * children to match. The state and the two line widths that isShowViewsInSameLines stores are
 * shared fields, so it has to run before updateContentDimensions and onLayout.
 */
package obbefen.com.textmagicmessenger.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obbefen.sdk.resource.instance.TMBaseMessage;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.util.AppUtil;

public class ConversationStatusItemView extends SimpleConversationContentView {
    private ProgressAnimationView statusImageView;
    /**
     * Pixel sizes converted from dp once, when the class loads. imageWidth also serves as the icon
     * height while a message is sending.
     */
    private static final int imageWidth = AppUtil.dpToPx(10.333f),
            imageHeight = AppUtil.dpToPx(7.667f),
            marginBetweenStatusImageAndDate = AppUtil.dpToPx(4.0f),
            correctionImageHeightPadding = AppUtil.dpToPx(2.5f);
    /**
     * Field initializers run after the superclass constructor, so getContext() is already
     * available when these colours are resolved.
     */
    private final int deliveredIconColor = ContextCompat.getColor(getContext(), R.color.green_mark_color);
    private final int nonDeliveredIconColor = ContextCompat.getColor(getContext(), R.color.grey_b8);

    public ConversationStatusItemView(Context context) {
        super(context);
        initAdditionData();
    }

    public ConversationStatusItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdditionData();
    }

    public ConversationStatusItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAdditionData();
    }

    public ConversationStatusItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAdditionData();
    }

    /**
     * A sending status starts the animation, uses the non-delivered tint and makes the icon
     * imageWidth tall. Any other status stops the animation, shows the static icon imageHeight
     * tall, and tints it with the delivered colour only for DELIVERED_STATUS. Layout params are
     * reassigned only when the height actually changes.
     */
    private void applySendStatusIntern(TMBaseMessage.STATUS sendStatus) {
        if (sendStatus == TMBaseMessage.STATUS.SENDING_STATUS) {
            statusImageView.startShowAnimation();
            statusImageView.setColorFilter(nonDeliveredIconColor);
            statusImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ViewGroup.LayoutParams layoutParams = statusImageView.getLayoutParams();
            if (layoutParams.height != imageWidth) {
                layoutParams.height = imageWidth;
                statusImageView.setLayoutParams(layoutParams);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = statusImageView.getLayoutParams();
            if (layoutParams.height != imageHeight) {
                layoutParams.height = imageHeight;
                statusImageView.setLayoutParams(layoutParams);
            }
            statusImageView.stopShowAnimation();
            statusImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            statusImageView.setImageResource(R.drawable.bubble_sent_status_icon);
            statusImageView.setColorFilter(sendStatus == TMBaseMessage.STATUS.DELIVERED_STATUS ? deliveredIconColor : nonDeliveredIconColor);
            showStatusImageView();
        }
    }

    /**
     * Estimates the width of the date row for the fit tests in isShowViewsInSameLines. For
     * example, a 60px date with 4px side paddings, a 31px imageWidth, a 12px margin and no call
     * icon gives 60 + 8 + 62 + 12 = 142.
     */
    private float getBottomContentSize(){
        // The date width is the larger of the measured text and the view's measured width, so
        // padding or an earlier measure is not lost.
        float textDateSize = textViewDate.getPaint().measureText(date);
        float datePossibleMeasuredWidth = textViewDate.getMeasuredWidth();
        textDateSize = datePossibleMeasuredWidth > textDateSize ? datePossibleMeasuredWidth : textDateSize;
        int sizeImages;
        if (statusImageView.getVisibility() == VISIBLE){
            sizeImages= imageWidth*2 + marginBetweenStatusImageAndDate;
        } else {
            sizeImages = marginBetweenViews * 2;
        }
        return textDateSize + textViewDate.getPaddingLeft() + textViewDate.getPaddingRight() + sizeImages + getCallIconContentWidth();
    }

    /**
     * Unlike getBottomContentSize, this uses the icon's measured width once and leaves out the
     * date paddings. updateContentDimensions uses it for the final width.
     */
    private float getBottomItemsWidth(){
        float dateSize =textViewDate.getPaint().measureText(date);
        float datePossibleMeasuredWidth = textViewDate.getMeasuredWidth();
        dateSize = datePossibleMeasuredWidth > dateSize ? datePossibleMeasuredWidth : dateSize;
        return dateSize + statusImageView.getMeasuredWidth() + marginBetweenStatusImageAndDate + getCallIconContentWidth();
    }

    private int getTextMessageSidePadding(){
        return textViewMessage.getPaddingRight() + textViewMessage.getPaddingLeft();
    }

    /**
     * Every constructor calls this after super, so statusImageView exists before any setter,
     * measure or layout touches it.
     */
    private void initAdditionData() {
        statusImageView = new ProgressAnimationView(getContext());
        if (statusImageView.getVisibility() != VISIBLE) {
            statusImageView.setVisibility(VISIBLE);
        }
        statusImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        statusImageView.setImageResource(R.drawable.bubble_sent_status_icon);
        addView(statusImageView, new ViewGroup.LayoutParams(imageWidth, imageHeight));
    }

    /**
     * Picks the layout state (10, 12, 15, 20, 30 or 50) used by onLayout and updateContentDimensions.
     */
    @Override
    public int isShowViewsInSameLines() {
        // Wrapped lines and the bottom row are tested against this width.
        int maxMessageWidth = getMaxContainerWidth();
        float bottomContentSize = getBottomContentSize();
        int sidePadding = getTextMessageSidePadding();
        // A null message is replaced so the split below always gets a string.
        if (message == null) {
            message = "";
        }
        Paint textPaint = textViewMessage.getPaint();
        // Lines are split on separators first, then wrapped to maxMessageWidth with the real
        // paint, giving the visual lines.
        String[] lines = printer.splitTextByLineSeparators(message.toString());
        ArrayList<String> textLines = new ArrayList<>();
        for(String line : lines){
            textLines.addAll(printer.splitWordsIntoStringsThatFit(line, maxMessageWidth, textPaint));
        }
        // When the call icon is visible the state is always 50, and only the first visual line is
        // measured.
        if (imageViewCall.getVisibility() == VISIBLE){
            String line = textLines.get(0);
            possibleMessageLineWidth = textPaint.measureText(line, 0, line.length());
            lastLineMessageWidth = possibleMessageLineWidth;
            return 50;
        }
        // With one visual line, state 10 keeps the date beside the text and state 20 puts it
        // below. For example, with a 600px limit, a 400px message and a 150px bottom row give 550,
        // which is state 10, while a 250px row gives 650, which is state 20. A line at least as
        // wide as the limit gives state 30.
        if (textLines.size() == 1){
            String line = textLines.get(0);
            float messageSize = textPaint.measureText(line, 0, line.length());
            possibleMessageLineWidth = messageSize;
            lastLineMessageWidth = messageSize;
            if (messageSize < maxMessageWidth) {
                if (messageSize + bottomContentSize > maxMessageWidth){
                    return 20;
                }
                return 10;
            }
            while (messageSize > maxMessageWidth){
                messageSize -= maxMessageWidth;
            }
            return 30;
        } else {
            // For several lines, the widest line and the last line are tracked, and each line is
            // passed to fixLineWithPossibleUrl with the full text.
            String str = message.toString();
            float maxWidth = 0;
            for (int i = 0; i < textLines.size(); i++) {
                String line = textLines.get(i);
                float lineWidth = textPaint.measureText(line, 0, line.length());
                lastLineMessageWidth = lineWidth;
                if(lineWidth > maxWidth){
                    maxWidth = lineWidth;
                }
                fixLineWithPossibleUrl(line, str);
            }
            // Both widths include the text side padding, and the widest line also gets 5dp.
            lastLineMessageWidth += sidePadding;
            possibleMessageLineWidth = maxWidth + sidePadding + AppUtil.dpToPx(5.0f);

            // If the widest line fits, the date row goes after the last line (state 12) or below
            // it (state 20). If the lines fill the width but a shorter last line leaves room for
            // the date row, the state is 15. Otherwise it is 30.
            if (possibleMessageLineWidth < maxMessageWidth) {
                if (lastLineMessageWidth + bottomContentSize > maxMessageWidth) {
                    return 20;
                }
                return 12;
            } else if (lastLineMessageWidth != possibleMessageLineWidth && bottomContentSize + lastLineMessageWidth < maxMessageWidth) {
                return 15;
            }
            float lastLineRest = lastLineMessageWidth;
            while (lastLineRest > maxMessageWidth) {
                lastLineRest -= maxMessageWidth;
            }
            return 30;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The edges come in the parent's coordinates, while children are laid out in this view's
        // own, where its left and top are 0.
        right -= left;
        bottom -= top;
        left = 0;
        top = 0;
        // totalRight is the inner right edge.
        int totalRight = right - getPaddingRight();
        int datePosRight;

        // By default the date is right-aligned, left of the status icon and its margin when the
        // icon is visible. States 10 and 50 overwrite this position.
        if (statusImageView.getVisibility() != VISIBLE) {
            datePosRight = right - getPaddingRight();
        } else {
            datePosRight = totalRight - statusImageView.getMeasuredWidth() - marginBetweenStatusImageAndDate;
        }
        int datePosLeft = datePosRight - textViewDate.getMeasuredWidth();
        int dateTop = 0;
        int dateBottom;
        int imageCallWidth = 0;

        // In state 50 the call icon is centred vertically near the left. imageCallWidth then
        // pushes the message to the right of it.
        if(imageViewCall.getVisibility() == VISIBLE && displayState == 50) {
            int px = imageCallSize + getPaddingLeft();
            imageCallWidth = px + imageCallSize / 2;
            int locationCallMiddle = left + getPaddingLeft() + imageCallSize / 2;
            int verticalMiddle = (bottom - top) / 2;

            imageViewCall.layout(locationCallMiddle, verticalMiddle - imageCallSize / 2,
                    left + imageCallWidth, verticalMiddle + imageCallSize / 2);
        }

        switch (displayState) {
            // The message sits at the top left and the date is bottom-aligned, marginBetweenViews
            // to the right of the message.
            case 10:
            case 50:
                int topM= top + getPaddingTop();
                int bottomM = topM + textViewMessage.getMeasuredHeight();
                int leftM = left + getPaddingLeft() + imageCallWidth;
                int rightM = leftM + textViewMessage.getMeasuredWidth();
                textViewMessage.layout(leftM, topM, rightM, bottomM);
                dateBottom = bottom - getPaddingBottom();
                dateTop = dateBottom - textViewDate.getMeasuredHeight();
                datePosLeft = rightM + marginBetweenViews;
                datePosRight = datePosLeft + textViewDate.getMeasuredWidth();
                break;
            // The message is at the top left, the icon in the bottom right corner, and the date to
            // its left. The icon is laid out a second time at imageWidth wide and inset
            // vertically. The return skips the shared date and icon layout below.
            case 12:
                int topJoint = top + getPaddingTop();
                int bottomJoint = topJoint + textViewMessage.getMeasuredHeight();
                int leftJoint = left + getPaddingLeft();
                int rightJoint = leftJoint + textViewMessage.getMeasuredWidth();
                textViewMessage.layout(leftJoint, topJoint, rightJoint, bottomJoint);

                int statusBottom = bottom - getPaddingBottom();
                int statusTop = statusBottom - statusImageView.getMeasuredHeight();
                int statusLeft = totalRight - statusImageView.getMeasuredWidth();
                statusImageView.layout(statusLeft, statusTop, totalRight, statusBottom);

                int jointDateBottom = bottom - getPaddingBottom();
                int jointDateTop = jointDateBottom - textViewDate.getMeasuredHeight();
                int jointDateRight = statusLeft - marginBetweenStatusImageAndDate;
                int jointDateLeft = jointDateRight - textViewDate.getMeasuredWidth();
                textViewDate.layout(jointDateLeft, jointDateTop, jointDateRight, jointDateBottom);

                statusImageView.layout(totalRight - imageWidth, jointDateTop + correctionImageHeightPadding, totalRight,
                        jointDateBottom - correctionImageHeightPadding);
                return;
            // The message is right-aligned and centred vertically in totalMeasuredHeight. The date
            // keeps its default right-aligned position at the bottom.
            case 15:
                dateBottom = bottom - getPaddingBottom();
                dateTop = dateBottom - textViewDate.getMeasuredHeight();
                int topCentered = (totalMeasuredHeight - textViewMessage.getMeasuredHeight()) / 2;
                int bottomCentered = topCentered + textViewMessage.getMeasuredHeight();
                int leftCentered = totalRight - textViewMessage.getMeasuredWidth();
                textViewMessage.layout(leftCentered, topCentered, totalRight, bottomCentered);
                break;
            // The date sits at the bottom right, and the message ends marginBetweenViews above it,
            // left-aligned.
            case 20:
            case 30:
                dateBottom = bottom - getPaddingBottom();
                dateTop = dateBottom - textViewDate.getMeasuredHeight();
                int bottomTextViewMessage = dateTop - marginBetweenViews;
                int lefttextViewMessage = left + getPaddingLeft();
                int rigthtextViewMessage = lefttextViewMessage + textViewMessage.getMeasuredWidth();
                int toptextViewMessage = bottomTextViewMessage - textViewMessage.getMeasuredHeight();
                textViewMessage.layout(lefttextViewMessage, toptextViewMessage, rigthtextViewMessage, bottomTextViewMessage);
                break;
            default:
                // dateTop is also 0 here, so the date gets zero height.
                dateBottom = 0;
                break;
        }
        textViewDate.layout(datePosLeft, dateTop, datePosRight, dateBottom);
        // The icon goes right of the date, imageWidth wide, inset by correctionImageHeightPadding
        // from the top and bottom of the date.
        if (statusImageView.getVisibility() == VISIBLE) {
            statusImageView.layout(datePosRight + marginBetweenStatusImageAndDate, dateTop +
                            correctionImageHeightPadding, datePosRight + marginBetweenStatusImageAndDate + imageWidth,
                    dateBottom - correctionImageHeightPadding);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first, within maxWidth, because the state choice and the dimension
        // update read their measured sizes.
        measureChildren(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), heightMeasureSpec);
        // displayState must be set before updateContentDimensions, which switches on it and reads
        // the widths it stored.
        possibleContentWidth = 0;
        displayState = isShowViewsInSameLines();
        updateContentDimensions();
        setMeasuredDimension(totalMeasuredWidth, totalMeasuredHeight);
    }

    /**
     * The superclass fills the content first, so the status is applied last.
     */
    public void setCallData(CharSequence message, String sentTime, int callDuration, TMBaseMessage.STATUS sendStatus, boolean isOutgoing) {
        super.setCallData(message, sentTime, callDuration, isOutgoing);
        applySendStatusIntern(sendStatus);
    }

    public void setConversationData(CharSequence message, String sentTime, TMBaseMessage.STATUS sendStatus) {
        super.setConversationData(message, sentTime);
        applySendStatusIntern(sendStatus);
    }

    /**
     * Making the icon visible changes the width of the bottom row and the icon's place in
     * onLayout, so a new layout pass is requested. A missing drawable is restored.
     */
    public void showStatusImageView() {
        if (statusImageView.getVisibility() != VISIBLE) {
            statusImageView.setVisibility(VISIBLE);
        }
        if (statusImageView.getDrawable() == null) {
            statusImageView.setImageResource(R.drawable.bubble_sent_status_icon);
        }
        requestLayout();
    }

    @Override
    public void updateContentDimensions() {
        // Sets totalMeasuredWidth and totalMeasuredHeight for the state picked in onMeasure.
        // Unknown states leave both unchanged.
        switch (displayState) {
            case 10:
            case 50:
                // The width sums the paddings, the larger of the message view's width and the
                // computed line width, the bottom items and marginBetweenViews. It is capped at
                // maxWidth except in state 50.
                float statusSideSize = getBottomItemsWidth();
                boolean isShieldContentSize = textViewMessage.getMeasuredWidth() > possibleMessageLineWidth;
                int sizeMessage = isShieldContentSize ? textViewMessage.getMeasuredWidth() : (int) possibleMessageLineWidth;
                totalMeasuredWidth = (int) (Math.ceil(getPaddingRight() + getPaddingLeft() + sizeMessage + statusSideSize + marginBetweenViews));
                if (totalMeasuredWidth > maxWidth && displayState != 50) {
                    totalMeasuredWidth = maxWidth;
                }
                if (displayState == 12) {
                    totalMeasuredWidth += AppUtil.dpToPx(5f);
                }
                break;
            // The width is the larger of the last line plus the date row plus a margin and the
            // widest line, plus paddings. possibleMessageLineWidth already holds text padding and
            // 5dp.
            case 12:
                float dateWithStatusImageSize = getBottomItemsWidth();
                int datePossibleWidth = (int) (dateWithStatusImageSize + lastLineMessageWidth + marginBetweenViews);
                float resultPossibleWidth = datePossibleWidth > possibleMessageLineWidth ? datePossibleWidth: possibleMessageLineWidth;
                totalMeasuredWidth = (int) (Math.ceil(getPaddingRight() + getPaddingLeft() + resultPossibleWidth));
                break;
            case 15:
                totalMeasuredWidth = maxWidth;
                break;
            // State 30 fills maxWidth and state 20 follows the widest line. Both stack message,
            // margin and date vertically.
            case 20:
            case 30:
                totalMeasuredWidth = displayState == 30 ? maxWidth
                        : (int)Math.ceil(getPaddingLeft() + getPaddingRight() + possibleMessageLineWidth);
                totalMeasuredHeight = getPaddingTop() + getPaddingBottom() + textViewMessage.getMeasuredHeight() +
                        marginBetweenViews + textViewDate.getMeasuredHeight();
                return;
            default:
                return;
        }
        // States 10, 12, 15 and 50 sum message and date heights less getMessageHeightFix(), with
        // no margin between them, unlike states 20 and 30.
        totalMeasuredHeight = getPaddingTop() + getPaddingBottom() + textViewMessage.getMeasuredHeight() -
                getMessageHeightFix() + textViewDate.getMeasuredHeight();
    }
}
