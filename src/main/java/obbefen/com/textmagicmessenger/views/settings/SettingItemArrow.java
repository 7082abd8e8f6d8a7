/*
 * Settings row made by inflating setting_item_arrow into this LinearLayout: a title, a
 * description, a width-capped text on the right and a right icon. initView, run by every
 * constructor, makes the row clickable with a white background, looks up the children and, when
 * XML attributes are given, passes them to readAttributeSet, which copies texts, colors, sizes,
 * icon visibility and a side margin onto those children. Two setters change the description and
 * title color later.
 */
package obbefen.com.textmagicmessenger.views.settings;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.CommonFunctions;

public class SettingItemArrow extends LinearLayout {

    /**
     * Text block whose left margin takes the side-margin attribute; its layout params must be
     * RelativeLayout ones.
     */
    private LinearLayout linear;
    private TextView textViewTitle;
    private TextView descriptionTextView;
    private ImageView rightIcon;

    private TextView rightTextView;

    public SettingItemArrow(Context context) {
        super(context);

        initView(null);
    }

    public SettingItemArrow(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(attrs);
    }

    public SettingItemArrow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SettingItemArrow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        setClickable(true);
        setBackgroundColor(Color.WHITE);


        // Inflating with this as root attaches the layout's views to this row, so the returned
        // view is the row and the lookups search its children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.setting_item_arrow, this);

        linear = rootView.findViewById(R.id.linear);
        textViewTitle = rootView.findViewById(R.id.textViewTitle);

        descriptionTextView = rootView.findViewById(R.id.descriptionTextView);

        rightTextView = rootView.findViewById(R.id.rightTextView);
        // Caps the right text at half the first value from CommonFunctions.getScreenSize; if that
        // value is 1080, the cap is 540 px.
        rightTextView.setMaxWidth(CommonFunctions.getScreenSize()[0] / 2);

        rightIcon = rootView.findViewById(R.id.rightIcon);

        // Rows built in code pass null and keep the layout's defaults.
        if (attrs != null) {
            readAttributeSet(attrs);
        }
    }

    /**
     * Walks only the attributes set in XML, switching on their index in the SettingItemArrow
     * styleable. If one throws, such as when a child's params are not of the cast type, the
     * message is logged and later attributes are skipped while earlier ones stay applied; finally
     * recycles the TypedArray either way.
     */
    private void readAttributeSet(AttributeSet attrs) {
        TypedArray array = null;

        try {
            array = getContext().obtainStyledAttributes(attrs, R.styleable.SettingItemArrow);

            int length = array.getIndexCount();
            for (int i = 0; i < length; i++) {
                int attr = array.getIndex(i);

                // indices into R.styleable.SettingItemArrow
                switch (attr) {
                    case 0: // description text
                        descriptionTextView.setText(array.getString(attr));
                        // Giving a description in XML also makes it visible, whatever the layout's
                        // default.
                        descriptionTextView.setVisibility(VISIBLE);
                        break;

                    case 1: // description text color
                        int textColor = array.getColor(attr, descriptionTextView.getCurrentTextColor());
                        descriptionTextView.setTextColor(textColor);
                        break;

                    case 2: // description text size
                        // Sizes arrive already in pixels, so COMPLEX_UNIT_PX stops them being
                        // scaled again as sp; 14 is only a fallback.
                        int textSize = array.getDimensionPixelSize(attr, 14);
                        descriptionTextView.setTextSize(COMPLEX_UNIT_PX, textSize);
                        break;

                    case 3: // right icon visibility
                        // The raw integer goes straight to setVisibility, so XML values must be
                        // View's constants: 0 visible, 4 invisible, 8 gone.
                        int visibility = array.getInt(attr, 0);
                        rightIcon.setVisibility(visibility);
                        break;


                    case 4: // right text
                        rightTextView.setText(array.getString(attr));
                        break;

                    case 5: // right text color
                        textColor = array.getColor(attr, rightTextView.getCurrentTextColor());
                        rightTextView.setTextColor(textColor);
                        break;

                    case 6: // right text size
                        textSize = array.getDimensionPixelSize(attr, 14);
                        rightTextView.setTextSize(COMPLEX_UNIT_PX, textSize);

                        break;

                    case 7: // title text color
                        textColor = array.getColor(attr, textViewTitle.getCurrentTextColor());
                        textViewTitle.setTextColor(textColor);
                        break;

                    case 8: // side margin
                        // One margin sets both the left inset of the text block and the right
                        // inset of the icon, keeping the row symmetric.
                        int margin = array.getDimensionPixelSize(attr, 0);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linear.getLayoutParams();
                        layoutParams.leftMargin = margin;
                        linear.setLayoutParams(layoutParams);

                        layoutParams = (RelativeLayout.LayoutParams) rightIcon.getLayoutParams();
                        layoutParams.rightMargin = margin;
                        rightIcon.setLayoutParams(layoutParams);
                        break;


                    case 9: // title text size
                        textSize = array.getDimensionPixelSize(attr, 15);
                        textViewTitle.setTextSize(COMPLEX_UNIT_PX, textSize);
                        break;

                    case 10: // title text
                        textViewTitle.setText(array.getString(attr));
                        break;
                }
            }
        } catch (Exception e) {
            Log.e("SettingItemArrow", e.getMessage());
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    public void setDescriptionText(CharSequence text) {
        descriptionTextView.setText(text);
        // text must not be null, since length() is called on it; an empty string sets GONE so the
        // description frees its space, and any other text shows it.
        descriptionTextView.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setTitleTextColor(int color) {
        textViewTitle.setTextColor(color);
    }
}
