/*
 * Shows a centred text label for an empty page, inflated from a layout into this LinearLayout.
 * Each constructor calls initView, which binds the label before reading any XML attributes,
 * because the attribute pass writes directly into that label. setEmptyText can replace the text
 * later from a string resource.
 */
package obbefen.com.textmagicmessenger.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;

public class EmptyPageTextView extends LinearLayout {
    private TextView emptyTextViewWidgetLabel;

    public EmptyPageTextView(Context context) {
        super(context);
        initView(null);
    }

    public EmptyPageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public EmptyPageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmptyPageTextView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(attrs);
    }

    private void initView(AttributeSet attributeSet) {
        LayoutInflater.from(getContext())
                .inflate(R.layout.empty_text_view_widget, this);

        emptyTextViewWidgetLabel = findViewById(R.id.emptyTextViewWidgetLabel);

        setGravity(Gravity.CENTER);

        // Views built in code pass null here and keep the layout's own text.
        if (attributeSet != null) {
            readAttributeSet(attributeSet);
        }
    }

    private void readAttributeSet(AttributeSet attributeSet) {
        TypedArray ta = null;

        try {
            // Only the styleable entry at index 0 is used, read as a string into the label, and
            // every other index is ignored. A failure is logged, and the array is still recycled
            // in finally, as a TypedArray has to be after use.
            ta = getContext().obtainStyledAttributes(attributeSet, R.styleable.EmptyPageTextView);
            int indexCount = ta.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attr = ta.getIndex(i);

                if (attr == 0) {
                    emptyTextViewWidgetLabel.setText(ta.getString(attr));
                }
            }
        } catch (Exception e) {
            Log.e("EmptyPageTextView", "", e);
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    public void setEmptyText(int stringRes) {
        try {
            // An unknown resource id or any other failure is logged, and the label keeps its
            // current text.
            emptyTextViewWidgetLabel.setText(stringRes);
        } catch (Exception e) {
            Log.e("EmptyPageTextView", "", e);
        }
    }
}
