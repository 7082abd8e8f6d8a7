/*
 * A settings row with a title, an optional description and a switch, where tapping anywhere on the
 * row toggles the switch. The switch itself is made non-clickable so taps reach the row's handler,
 * which flips the state and then calls any listener set through setOnClickListener. Every
 * checked-state change, whether from a tap or from setChecked, is forwarded through this class's
 * onCheckedChanged to the listener set with setListener.
 */
package obbefen.com.textmagicmessenger.views.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.util.AppUtil;

public class SettingsSwitchItem extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private LinearLayout linear;
    private TextView textViewTitle;
    private TextView descriptionTextView;
    private SwitchCompat switchView;

    /**
     * Caller's click listener, called after the toggle and only while the switch is enabled.
     */
    private OnClickListener clickListener;
    /**
     * Receives each checked change of the switch; while null, changes are simply not forwarded.
     */
    private CompoundButton.OnCheckedChangeListener listener;

    public SettingsSwitchItem(Context context) {
        super(context);
        initView(null);
    }

    public SettingsSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public SettingsSwitchItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SettingsSwitchItem(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {

        setClickable(true);
        // Installed through super because setOnClickListener below is overridden to only store the
        // caller's listener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // After setSwitchEnabled(false) a tap neither toggles the switch nor notifies
                // clickListener.
                if (switchView.isEnabled()) {
                    // The toggle fires onCheckedChanged synchronously, so the checked listener
                    // runs before clickListener.
                    switchView.setChecked(!switchView.isChecked());

                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            }
        });
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.settings_switch_item, this);
        linear = view.findViewById(R.id.linear);
        textViewTitle = view.findViewById(R.id.textViewTitle);
        descriptionTextView = view.findViewById(R.id.descriptionTextView);
        switchView = view.findViewById(R.id.switchView);
        // Without this the switch would take taps on itself and toggle without the row handler
        // running, so clickListener would be skipped.
        switchView.setClickable(false);
        if(attrs != null) {
            readAttributeSet(attrs);
        }
        // Checked after the attributes are read, since only the description attribute fills this
        // text; with a description present the switch loses vertical centering and gets an 8 dp
        // top margin.
        if (descriptionTextView.getText().length() > 0) {
            RelativeLayout.LayoutParams layoutParams =
                    (RelativeLayout.LayoutParams) switchView.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.topMargin = AppUtil.dpToPx(8);
            switchView.setLayoutParams(layoutParams);
        }

        // Attached last, so a checked state set from XML in readAttributeSet does not pass through
        // onCheckedChanged.
        switchView.setOnCheckedChangeListener(this);
    }

    /**
     * Same attribute walk as the palette row, except index 0 holds the initial checked state;
     * attributes absent from XML are never visited, and an exception stops the loop while the
     * array is still recycled.
     */
    private void readAttributeSet(AttributeSet attrs) {

        TypedArray styledAttributes = null;
        try {
            styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.SettingsSwitchItem);
            int count = styledAttributes.getIndexCount();
            for (int i = 0; i < count; i++) {
                // indices into R.styleable.SettingsSwitchItem
                int attr = styledAttributes.getIndex(i);
                switch (attr) {
                    case 4: // title text
                        textViewTitle.setText(styledAttributes.getString(attr));
                        break;

                    case 7: // title text size
                        textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                styledAttributes.getDimensionPixelSize(attr, 16));
                        break;

                    case 5: // title text color
                        textViewTitle.setTextColor(styledAttributes.getColor(attr,
                                textViewTitle.getCurrentTextColor()));
                        break;

                    case 1: // description text
                        descriptionTextView.setText(styledAttributes.getString(attr));
                        // The description view is made visible only when description text is
                        // supplied.
                        descriptionTextView.setVisibility(View.VISIBLE);
                        break;

                    case 3: // description text size
                        descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                styledAttributes.getDimensionPixelSize(attr, 16));
                        break;

                    case 2: // description text color
                        descriptionTextView.setTextColor(styledAttributes.
                                getColor(attr, descriptionTextView.getCurrentTextColor()));
                        break;

                    case 6: // title left offset
                        RelativeLayout.LayoutParams layoutParams =
                                (RelativeLayout.LayoutParams) linear.getLayoutParams();
                        layoutParams.leftMargin = styledAttributes.getDimensionPixelSize(attr, 0);
                        linear.setLayoutParams(layoutParams);
                        break;
                    case 0: // initial checked state
                        switchView.setChecked(styledAttributes.getBoolean(attr, false));
                        break;
                }
            }
        }
        catch (Exception ex) {
            Log.e("SettingsSwitchItem", ex.getMessage());
        }
        finally {
            if (styledAttributes != null) {
                styledAttributes.recycle();
            }
        }
    }

    public CompoundButton.OnCheckedChangeListener getListener() {
        return listener;
    }

    /**
     * Boxes the switch's primitive state, so the result is never null.
     */
    public Boolean isChecked() {
        return this.switchView.isChecked();
    }

    /**
     * Forwards with the switch itself as compoundButton, not this row.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (listener != null) {
            listener.onCheckedChanged(compoundButton, isChecked);
        }
    }

    /**
     * A null argument throws NullPointerException when unboxed; a change of state fires the
     * checked listener but not clickListener.
     */
    public void setChecked(Boolean checked) {
          this.switchView.setChecked(checked);
    }

    public void setListener(CompoundButton.OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * Disables only the switch; the row stays clickable, but its click handler then does nothing.
     */
    public void setSwitchEnabled(boolean enabled) {
        switchView.setEnabled(enabled);
    }
}
