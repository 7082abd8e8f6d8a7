/*
 * Wraps an inflated layout in which a round main image carries two overlay views: a text badge and
 * a status image. Each public method decides which overlay shows, so callers switch between a
 * count or text badge and a message status icon by calling the matching method. Every constructor
 * runs init first, so the three child fields are set before any other call. A background color
 * goes to the round image instead of this frame.
 */
package obbefen.com.textmagicmessenger.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbefen.sdk.resource.instance.TMBaseMessage;

import java.text.NumberFormat;
import java.util.Locale;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.util.DrawUtil;

public class SendStatusIcon extends FrameLayout {

    private CircularImageView mainImageView;

    private ImageView statusImageView;

    private TextView infoTextView;

    public SendStatusIcon(Context context) {
        super(context);
        init();
    }

    public SendStatusIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SendStatusIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SendStatusIcon(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * The layout is inflated with this view as root, so its children are attached to this frame
     * and can be found through the returned view.
     */
    private void init() {
        View mirrorView = LayoutInflater.from(getContext()).inflate(R.layout.send_status_icon_content, this);

        infoTextView = (TextView) mirrorView.findViewById(R.id.infoTextView);
        mainImageView = (CircularImageView) mirrorView.findViewById(R.id.mainImageView);
        statusImageView = (ImageView) mirrorView.findViewById(R.id.statusImageView);
    }

    /**
     * Show text in badge and hide status image
     *
     * @param text text to fill badge
     */
    public void drawBadgeText(String text) {
        infoTextView.setVisibility(VISIBLE);
        statusImageView.setVisibility(INVISIBLE);
        infoTextView.setText(text);
    }

    public CircularImageView getContentImageView() {
        return mainImageView;
    }

    /**
     * GONE, unlike the INVISIBLE used elsewhere, also removes the overlays' space from layout.
     */
    public void hideAdditionalViews() {
        infoTextView.setVisibility(GONE);
        statusImageView.setVisibility(GONE);
    }

    /**
     * Only a visible overlay is switched to INVISIBLE, so one already made GONE by
     * hideAdditionalViews stays GONE and keeps taking no space.
     */
    public void hideMessageStatus() {
        if (statusImageView.getVisibility() == VISIBLE) {
            statusImageView.setVisibility(INVISIBLE);
        }
        if (infoTextView.getVisibility() == VISIBLE)
            infoTextView.setVisibility(INVISIBLE);
    }

    /**
     * The frame's own background is not painted; the color is handed to the round image instead.
     */
    @Override
    public void setBackgroundColor(int color) {
        mainImageView.applyBackgroundColor(color);
    }

    public void setCount(int messagesCount) {
        infoTextView.setVisibility(VISIBLE);
        statusImageView.setVisibility(INVISIBLE);
        // English grouping is used whatever the device locale, so 12345 shows as "12,345".
        infoTextView.setText(NumberFormat.getNumberInstance(Locale.ENGLISH).format(messagesCount));
    }

    /**
     * Show formatted count
     *
     * @param formattedCount count as formatted String
     */
    public void setCount(String formattedCount) {
        infoTextView.setVisibility(VISIBLE);
        statusImageView.setVisibility(INVISIBLE);
        infoTextView.setText(formattedCount);
    }

    public void setMessageStatus(TMBaseMessage.STATUS status) {
        infoTextView.setVisibility(INVISIBLE);

        // A status other than the four below loads no image, but the status image is still made
        // visible afterwards with whatever it already held.
        int imageRes = 0;
        switch (status) {
            case REJECTED_STATUS:
                imageRes = R.drawable.rejected_message_status_icon;
                DrawUtil.loadImageResourceByPicasso(imageRes, statusImageView);
                break;
            case ACCEPTED_STATUS:
                imageRes = R.drawable.sent_status_message_icon;
                DrawUtil.loadImageResourceByPicasso(imageRes, statusImageView);
                break;
            case FAILED_STATUS:
                imageRes = R.drawable.failed_message_status_icon;
                DrawUtil.loadImageResourceByPicasso(imageRes, statusImageView);
                break;
            case DELIVERED_STATUS:
                imageRes = R.drawable.delivered_sent_icon;
                DrawUtil.loadImageResourceByPicasso(imageRes, statusImageView);
                break;
        }
        statusImageView.setVisibility(VISIBLE);
    }

    /**
     * When showCount is true the count goes into the badge and messageStatus is ignored; otherwise
     * only the status icon is drawn and count is ignored.
     */
    public void showMessageStatus(boolean showCount, String count, TMBaseMessage.STATUS messageStatus) {
        if (showCount)
            drawBadgeText(count);
        else
            setMessageStatus(messageStatus);
    }
}
