/*
 * Shows a title line, a value line and a tappable area in a vertical LinearLayout. The layout is
 * inflated into this view, and its three children are kept in public fields. Taps on the inner
 * click area go to whatever listener was passed to setOnClickListener. When the view is built from
 * XML, the first attribute of the SpinnerView styleable supplies the title text. Callers fill in
 * the value line through setSpinnerViewValue.
 */
package obbefen.com.textmagicmessenger.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;

public class SpinnerView extends LinearLayout {
    public TextView spinnerTitle;
    public TextView spinnerValueView;
    public View clickArea;

    /**
     * Stored by the overridden setOnClickListener and read only when clickArea is tapped; while it
     * is null, taps do nothing.
     */
    private OnClickListener clickListener;

    public SpinnerView(Context context) {
        super(context);

        initView(null);
    }

    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(attrs);
    }

    public SpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SpinnerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(attrs);
    }

    private void initView(AttributeSet attributeSet) {
        // Because attachToRoot is true, the layout's children are added to this view and the
        // returned view is this layout, so the lookups below search its new children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.spinner_view_layout, this, true);
        setOrientation(LinearLayout.VERTICAL);

        spinnerTitle = view.findViewById(R.id.spinnerTitle);
        spinnerValueView = view.findViewById(R.id.spinnerValueView);
        clickArea = view.findViewById(R.id.clickArea);

        // Registered once and reads clickListener at tap time, so a listener set after
        // construction still takes effect.
        clickArea.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View sender) {
                if (clickListener != null) {
                    clickListener.onClick(sender);
                }
            }
        });

        // Only the XML constructors pass a set; the context-only constructor leaves the title as
        // the layout defines it.
        if (attributeSet != null) {
            readAttributeSet(attributeSet);
        }
    }

    private void readAttributeSet(AttributeSet attrs) {
        TypedArray styledAttributes = null;
        try {
            styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.SpinnerView);
            int index = 0;
            int N = styledAttributes.getIndexCount();
            for (int i = 0; i < N; i++) {
                index = styledAttributes.getIndex(i);
                //here goes all attrs if current view
                switch (index) {
                    // Index 0 is the first attribute in the SpinnerView styleable, and its string
                    // becomes the title; any other index is ignored.
                    case 0:
                        spinnerTitle.setText(styledAttributes.getString(index));
                        break;
                }
            }
        } catch (Exception e) {
            Log.e("SettingItemArrow", e.getMessage());
        } finally {
            // Recycled in finally so the TypedArray is returned even when reading fails.
            if (styledAttributes != null) {
                styledAttributes.recycle();
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSpinnerViewValue(CharSequence value) {
        spinnerValueView.setText(value);
    }


}
