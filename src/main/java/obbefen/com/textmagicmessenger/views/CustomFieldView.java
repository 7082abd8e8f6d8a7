/*
 * Shows a field as a header and a description, inflated from a layout that also holds an optional
 * top divider line. createGenericItem builds a ready item from strings, and the setters change the
 * texts afterwards. onMeasure records the width it is given. updateForContactDetailsActivity reads
 * that width later, in a posted runnable, to size the header and attach long-text toasts.
 */
package obbefen.com.textmagicmessenger.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.util.AppUtil;

/**
 * Describe common technique to display and work with some field
 */
public class CustomFieldView extends FrameLayout {

    private TextView headerTextView;
    private TextView descriptionTextView;
    private View topLine;
    /**
     * Width from the last measure pass. It stays 0 until measured, and the header resize is
     * skipped in that case.
     */
    private int width = 0;

    public CustomFieldView(Context context) {
        super(context);
        initViews();
    }

    public CustomFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomFieldView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Besides setting the texts and the line, the description is made selectable.
     */
    public static CustomFieldView createGenericItem(Context pContext, String pHeader, String pDescription, boolean pShowTopLine) {
        CustomFieldView view = new CustomFieldView(pContext);
        view.setHeaderText(pHeader);
        view.setDescriptionText(pDescription);
        view.showLine(pShowTopLine);
        view.applyRightViewSelectable();
        return view;
    }

    private void initViews() {
        // The layout is inflated into this view itself, and each constructor calls this so the
        // three fields are ready for the setters.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_field_view, this);
        headerTextView = (TextView) view.findViewById(R.id.headerTextView);
        descriptionTextView = (TextView) view.findViewById(R.id.descriptionTextView);
        topLine = view.findViewById(R.id.top_line);
    }

    public void applyRightViewSelectable() {
        AppUtil.applyTextSelectable(descriptionTextView);
    }

    public String getDescription() {
        CharSequence description = descriptionTextView.getText();
        // Null or empty text yields "" instead of null.
        return !TextUtils.isEmpty(description) ? String.valueOf(description) : "";
    }

    public TextView getDescriptionTextView() {
        return descriptionTextView;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);

    }

    public void setDescriptionText(CharSequence text) {
        descriptionTextView.setText(text);
    }

    public void setHeaderText(int text) {
        headerTextView.setText(getContext().getString(text));
    }

    public void setHeaderText(CharSequence text) {
        headerTextView.setText(text);
    }

    /**
     * Only shows the line. Passing false leaves its visibility as it was.
     */
    public void showLine(boolean show) {
        if (show) {
            topLine.setVisibility(VISIBLE);
        }
    }

    public void showToastForLongText() {
        AppUtil.showToastForLongTextView(descriptionTextView, false);
    }

    public void updateForContactDetailsActivity() {
        // Posting the work lets a measure pass set width first. The cast needs the header to sit
        // in a RelativeLayout. For example, a 1080px width with 32px and 16px margins gives a
        // 516px header.
        post(new Runnable() {
            @Override
            public void run() {
                if (width != 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerTextView.getLayoutParams();
                    Resources res = getResources();
                    int newWidth = (int) (width - res.getDimension(R.dimen.layout_margin_right) - res.getDimension(R.dimen.header_text_margin_right));
                    params.width = newWidth / 2;
                    headerTextView.setLayoutParams(params);
                }
                AppUtil.showToastForLongTextView(headerTextView, false);
                showToastForLongText();
            }
        });
    }
}
