package obbefen.com.textmagicmessenger.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import obbefen.com.textmagicmessenger.R;

/**
 * A grey "add" row (a plus icon and its label from the layout), used to add a custom field.
 */
public class AddGrayView extends LinearLayout {

    public AddGrayView(Context context) {
        super(context);
        initView(context);
    }

    public AddGrayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddGrayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.add_gray_view, this, true);
    }
}
