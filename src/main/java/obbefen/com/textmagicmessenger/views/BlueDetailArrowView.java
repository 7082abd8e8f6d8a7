package obbefen.com.textmagicmessenger.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;

/**
 * Detail row: an icon, a title, an optional right-hand text and a blue arrow on the right. A locked row keeps its listener
 * but callers read isLocked to refuse the action, and it is drawn dimmed.
 */
public class BlueDetailArrowView extends RelativeLayout {
    private static final float LOCKED_ALPHA = 0.5f;

    private ImageView iconView;
    private TextView titleView;
    private TextView rightTextView;
    private boolean locked;

    public BlueDetailArrowView(Context context) {
        super(context);
        initView(context);
    }

    public BlueDetailArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BlueDetailArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.blue_detail_arrow_view, this, true);
        iconView = (ImageView) findViewById(R.id.iconView);
        titleView = (TextView) findViewById(R.id.titleView);
        rightTextView = (TextView) findViewById(R.id.rightTextView);
    }

    public void setIconRes(int resId) {
        iconView.setImageResource(resId);
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    /** The text beside the arrow, e.g. a count. */
    public void setRightText(CharSequence text) {
        rightTextView.setText(text);
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        setAlpha(locked ? LOCKED_ALPHA : 1f);
    }
}
