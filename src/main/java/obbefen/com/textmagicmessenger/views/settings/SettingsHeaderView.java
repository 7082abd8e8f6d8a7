/*
 * Settings section header that inflates settings_header_view_layout into this LinearLayout and
 * keeps its title TextView. Every constructor runs initView; when XML attributes are present,
 * readAttributeSet applies title text, color, left margin and size, and the two setText overloads
 * change the title afterwards.
 */
package obbefen.com.textmagicmessenger.views.settings;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;

public class SettingsHeaderView extends LinearLayout {

    private TextView titleTextView;

    public SettingsHeaderView(Context context) {
        super(context);

        initView(null);
    }


    public SettingsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(attrs);
    }


    public SettingsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(attrs);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SettingsHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        // Inflating with this as root attaches the layout here, so the lookup finds the title
        // among this header's children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.settings_header_view_layout, this);
        titleTextView = rootView.findViewById(R.id.titleTextView);

        if (attrs != null) {
            readAttributeSet(attrs);
        }
    }


    /**
     * Loops over only the attributes set in XML, keyed by their index in the SettingsHeaderView
     * styleable. Any exception is printed and ends the loop, leaving earlier attributes applied;
     * the TypedArray is recycled in finally on every path.
     */
    private void readAttributeSet(AttributeSet attrs) {
        TypedArray typedArray = null;

        try {
            typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SettingsHeaderView);
            int count = typedArray.getIndexCount();

            for (int i = 0; i < count; i++) {
                int attr = typedArray.getIndex(i);

                // indices into R.styleable.SettingsHeaderView
                switch (attr) {
                    case 0: // title text
                        titleTextView.setText(typedArray.getString(attr));
                        break;

                    case 1: // title text color
                        int textColor = typedArray.getColor(attr, titleTextView.getCurrentTextColor());
                        titleTextView.setTextColor(textColor);
                        break;

                    case 2: // side margin
                        int margin = typedArray.getDimensionPixelSize(attr, 0);

                        // LayoutParams here resolves to LinearLayout.LayoutParams because this
                        // class extends LinearLayout, so the title's params in the layout must be
                        // of that type; anything else throws and is caught below.
                        LayoutParams layoutParams = (LayoutParams) titleTextView.getLayoutParams();
                        layoutParams.leftMargin = margin;
                        // Setting the edited params back is what makes the new margin take effect.
                        titleTextView.setLayoutParams(layoutParams);

                        break;

                    case 3: // title text size
                        // Pixels from getDimensionPixelSize are set with COMPLEX_UNIT_PX so they
                        // are not scaled a second time; 16 is only the fallback.
                        int size = typedArray.getDimensionPixelSize(attr, 16);
                        titleTextView.setTextSize(COMPLEX_UNIT_PX, size);

                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

    }
    /**
     * Takes a string resource id, which TextView resolves to text; the CharSequence overload below
     * sets the text directly.
     */
    public void setText(int resId) {
        titleTextView.setText(resId);
    }

    public void setText(CharSequence text) {
        titleTextView.setText(text);
    }
}
