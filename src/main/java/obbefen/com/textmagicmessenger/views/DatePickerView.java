/*
 * Inflates a row with a text label and a calendar icon, which is loaded through DrawUtil when the
 * view is created. Callers change the label with updateText.
 */
package obbefen.com.textmagicmessenger.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.views.roboto.RegularTextView;

public class DatePickerView extends LinearLayout {

    private RegularTextView textHolder;

    public DatePickerView(Context context) {
        super(context);
        initView();
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each constructor calls this, so textHolder is set before updateText.
     */
    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.date_picker_view_layout, this, true);
        textHolder = (RegularTextView) view.findViewById(R.id.textHolder);
        ImageView imageViewCalendarIcon = (ImageView) view.findViewById(R.id.imageViewCalendarIcon);
        // The icon is loaded once here and never changes afterwards.
        DrawUtil.loadImageResourceByPicasso(R.drawable.ic_chat_calendar, imageViewCalendarIcon);
    }

    public void updateText(String text) {
        textHolder.setText(text);
    }
}
