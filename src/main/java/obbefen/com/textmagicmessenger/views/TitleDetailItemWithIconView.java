/*
 * A LinearLayout that inflates a title, a description, an icon, a progress bar and a top line, and
 * offers setters for them. Showing or hiding the icon or the progress bar also changes the
 * description's right margin: 0 while one of them is shown, 25.6 dp after it is hidden. isMultiple
 * records whether showIcon or hideIcon ran last. showToastForLongDescription lets a long
 * description be read in a toast. updateBreaksForAccountData waits for layout and then moves the
 * description's last line break so the final line begins at the last dot or @.
 */
package obbefen.com.textmagicmessenger.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obbefen.sdk.Util;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.interfaces.ResultCallback;
import obbefen.com.textmagicmessenger.util.AppUtil;

public class TitleDetailItemWithIconView extends LinearLayout {
    private TextView headerTextView;
    private TextView descriptionTextView;
    private ImageView iconImageView;
    private ProgressBar progressBarView;
    /**
     * These are the characters that updateBreaksForAccountData moves a line break in front of.
     */
    private final String dot = ".";
    private final String at = "@";

    private View topLine;

    /**
     * Set to true by showIcon and to false by hideIcon; it starts as false.
     */
    private boolean isMultiple = false;

    public TitleDetailItemWithIconView(Context context) {
        super(context);

        // The context-only constructor skips attribute reading; the others call init first because
        // readAttributeSet needs descriptionTextView.
        init();
    }

    public TitleDetailItemWithIconView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
        readAttributeSet(attrs);
    }

    public TitleDetailItemWithIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
        readAttributeSet(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TitleDetailItemWithIconView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
        readAttributeSet(attrs);
    }

    private void readAttributeSet(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray styledAttributes = null;
            try {
                styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.TitleDetailItemWithIconView);
                int N = styledAttributes.getIndexCount();
                int index = 0;
                for (int i = 0; i < N; i++) {
                    index = styledAttributes.getIndex(i);
                    //here goes all attrs if current view
                    switch (index) {
                        // Index 0 is the first attribute of the TitleDetailItemWithIconView
                        // styleable; if it has no color, the description keeps its current text
                        // color.
                        case 0:
                            // apply the different color to the description
                            descriptionTextView.setTextColor(styledAttributes.getColor(index, descriptionTextView.getCurrentTextColor()));
                            break;
                    }
                }
            } catch (Exception e) {
                Log.e("TitleDetailItemWithIconView", e.getMessage());
            } finally {
                if (styledAttributes != null) {
                    styledAttributes.recycle();
                }
            }
        }
    }

    public void applyTextSelectable() {
        AppUtil.applyTextSelectable(descriptionTextView);
    }

    public void hideIcon() {
        iconImageView.setVisibility(GONE);
        // LayoutParams resolves to LinearLayout.LayoutParams, so this cast needs the description's
        // parent in the inflated layout to be a LinearLayout.
        LayoutParams params = (LayoutParams) descriptionTextView.getLayoutParams();
        // With the icon gone, the description keeps a 25.6 dp gap on its right, converted to
        // pixels by AppUtil.dpToPx.
        params.rightMargin = AppUtil.dpToPx(25.6f);
        descriptionTextView.setLayoutParams(params);
        isMultiple = false;
    }

    public void hideProgressBar() {
        progressBarView.setVisibility(GONE);
        LayoutParams params = (LayoutParams) descriptionTextView.getLayoutParams();
        params.rightMargin = AppUtil.dpToPx(25.6f);
        descriptionTextView.setLayoutParams(params);
    }

    public void init() {
        // A non-null root with no attachToRoot argument attaches the layout, so the returned view
        // is this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.detail_item_with_icon_title_view, this);
        headerTextView = view.findViewById(R.id.headerTextView);
        descriptionTextView = view.findViewById(R.id.descriptionTextView);
        iconImageView = view.findViewById(R.id.iconImageView);
        progressBarView = view.findViewById(R.id.progressBar);
        topLine = view.findViewById(R.id.top_line);
    }

    public boolean isMultiple() {
        return isMultiple;
    }

    public void setDescriptionText(int resId) {
        descriptionTextView.setText(resId);
    }

    public void setDescriptionText(CharSequence title) {
        descriptionTextView.setText(title);
    }

    public void setDescriptionText(String title) {
        descriptionTextView.setText(title);
    }

    public void setDescriptionTextColor(int color) {
        descriptionTextView.setTextColor(color);
    }

    public void setIconRes(int resId) {
        iconImageView.setImageResource(resId);
    }

    public void setTitleText(int resId) {
        headerTextView.setText(resId);
    }

    public void setTitleText(CharSequence title) {
        headerTextView.setText(title);
    }

    public void setTitleText(String title) {
        headerTextView.setText(title);
    }

    public void showIcon() {
        iconImageView.setVisibility(VISIBLE);
        LayoutParams layoutParams = (LayoutParams) iconImageView.getLayoutParams();
        // The icon's width is reset to 9 dp and its top margin to 1.5 dp each time it is shown.
        layoutParams.width = AppUtil.dpToPx(9f);
        layoutParams.topMargin = AppUtil.dpToPx(1.5f);
        iconImageView.setLayoutParams(layoutParams);

        LayoutParams params = (LayoutParams) descriptionTextView.getLayoutParams();
        // With the icon shown, the description's right margin drops to 0.
        params.rightMargin = 0;
        descriptionTextView.setLayoutParams(params);
        isMultiple = true;
    }

    public void showLine(boolean show) {
        // Only ever reveals the line; passing false leaves its visibility as it is.
        if (show) {
            topLine.setVisibility(View.VISIBLE);
        }
    }

    public void showProgressBar() {
        progressBarView.setVisibility(VISIBLE);
        LayoutParams params = (LayoutParams) descriptionTextView.getLayoutParams();
        // Same margin rule as showIcon: with the progress bar shown, the description's right
        // margin becomes 0.
        params.rightMargin = 0;
        descriptionTextView.setLayoutParams(params);
    }

    /**
     * @param showLastString show only the last line of the description in the toast
     */
    public void showToastForLongDescription(boolean isUnknown, final boolean showLastString) {
        if (isUnknown) {
            // AppUtil reports through a callback whether the text is long. A click listener is set
            // on this whole row when it is long, and cleared with null when it is not.
            AppUtil.isShowToastForLongTextView(descriptionTextView, new ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean isLongTextView) {
                    setOnClickListener(isLongTextView ? new OnClickListener() {
                        @Override
                        public void onClick(View sender) {
                            if (descriptionTextView != null) {
                                String text = descriptionTextView.getText().toString();
                                if (showLastString) {
                                    // Keeps only the text after the last newline, so "a\nb" shows
                                    // "b".
                                    String[] strings = text.split("\n");
                                    text = strings[strings.length - 1];
                                } else {
                                    // Otherwise the whole text goes through Util.replaceLineChars
                                    // before it is shown.
                                    text = Util.replaceLineChars(text);
                                }
                                App.showToast(text);
                            }
                        }
                    } : null);
                }
            });
        } else {
            // When isUnknown is false, AppUtil handles the toast setup directly with the same
            // showLastString choice.
            AppUtil.showToastForLongTextView(descriptionTextView, showLastString);
        }
    }

    public void updateBreaksForAccountData(final String text) {
        // Posted so that it runs after the view has laid out its text, when getLayout gives
        // current line offsets.
        descriptionTextView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Layout layout = descriptionTextView.getLayout();
                    if (layout != null) {
                        int lines = layout.getLineCount();
                        // Layouts of exactly two lines are left alone.
                        if (lines > 0 && lines != 2) {
                            int start = layout.getLineStart(lines - 1);
                            int end = layout.getLineEnd(lines - 1);
                            // The offsets come from the view's layout but index into text, so text
                            // must equal what the view currently shows.
                            String lastLineText = text.substring(start, end);
                            String firstLinesText = text.substring(0, start);

                            // Skipped when the last break already falls next to a dot or @.
                            if (!lastLineText.startsWith(dot) && !lastLineText.startsWith(at)
                                    && !firstLinesText.endsWith(dot) && !firstLinesText.endsWith(at)) {
                                int lastIndexDot = firstLinesText.lastIndexOf(dot);
                                int lastIndexAt = firstLinesText.lastIndexOf(at);
                                int lastIndexDotOrAt = lastIndexDot > lastIndexAt ? lastIndexDot : lastIndexAt;
                                firstLinesText = text.substring(0, lastIndexDotOrAt);
                                String textWithBreak = firstLinesText + "\n" + text.substring(lastIndexDotOrAt, text.length());

                                descriptionTextView.setText(textWithBreak);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as a substring out of range, is logged and the text stays
                    // as it was.
                    Log.e("TitleDetailItemWithIconView", "updateBreaksForAccountData", e);
                }
            }
        });
    }
}
