/*
 * A settings row that shows a title, an optional description and a colored circle, and lets the
 * user pick a new color from a flower-wheel picker dialog opened by tapping the row. Construction
 * inflates the row layout, applies XML attributes to the child views, then paints the circle from
 * the stored color. Confirming the dialog stores the chosen color with its alpha forced to 254,
 * repaints the circle and then calls any listener given through setOnClickListener. That listener
 * therefore fires after a color is confirmed, not on the tap itself.
 */
package obbefen.com.textmagicmessenger.views.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.views.ColorCircleDrawable;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

public class SettingsPaletteItem extends LinearLayout {

    /**
     * Starting color until setColorValue is called, and the fill color painted while the row is
     * disabled.
     */
    private static final int DEFAULT_VALUE = Color.RED;
    /**
     * Outline alpha that updateColorView applies to the circle while the row is disabled.
     */
    public static final int ALPHA_DISABLED = 97;
    /**
     * After setColorValue its alpha is always 254, but the initial DEFAULT_VALUE keeps Color.RED's
     * full alpha of 255.
     */
    private int colorCurrentValue;
    private LinearLayout linear;
    private TextView textViewTitle;
    private TextView descriptionTextView;
    private View colorView;
    /**
     * Outline width handed to the circle drawable; attribute index 0 in XML replaces it with a
     * pixel dimension.
     */
    private int colorOutlineWidth = 2;

    /**
     * Caller's listener; it is called only after OK in the picker, never on the bare tap.
     */
    private OnClickListener clickListener;

    public SettingsPaletteItem(Context context) {
        super(context);
        initView(null);
    }

    public SettingsPaletteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public SettingsPaletteItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SettingsPaletteItem(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(attrs);
    }

    /**
     * Shared by every constructor; attrs is null only from the one-argument constructor, which
     * then skips attribute reading.
     */
    private void initView(AttributeSet attrs) {

        setClickable(true);
        colorCurrentValue = DEFAULT_VALUE;

        // Goes through super because this class overrides setOnClickListener to only store the
        // caller's listener, so calling the override here would never install the dialog-opening
        // handler.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A new dialog is built on every tap and seeded with the current color, so the
                // picker opens at the last stored color.
                Context context = getContext();
                ColorPickerClickListener colorSelectedListener = new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int lastSelectedColor,
                                        Integer[] allColors) {
                        // setColorValue forces alpha to 254 before storing, so a picked 0x80112233
                        // is kept as 0xFE112233; v is the tapped row, passed on to the caller's
                        // listener.
                        setColorValue(lastSelectedColor);
                        if (clickListener != null) {
                            clickListener.onClick(v);
                        }
                    }
                };
                // Cancel leaves the current color unchanged.
                DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                };
                // The positive listener receives the last selected color; the cancel listener does
                // nothing, so dismissing keeps the stored color.
                final AlertDialog alertDialog = ColorPickerDialogBuilder.with(context)
                        .setTitle("Choose color")
                        .initialColor(colorCurrentValue)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(10)
                        .setPositiveButton("OK", colorSelectedListener)
                        .setNegativeButton("CANCEL", negativeListener)
                        .build();
                // Buttons can only be fetched once the dialog is shown, so tinting happens in the
                // show callback; each button gets its own try because getButton may return null
                // for a button that was not set, such as the neutral one here, and that must not
                // stop the others.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        int accentColor = CachedValues.getSelectedBlueColor();

                        try {
                            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
                        } catch (Exception ex) {}
                        try {
                            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(accentColor);
                        } catch (Exception ex) {}
                        try {
                            alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(accentColor);
                        } catch (Exception ex) {}
                    }
                });
                alertDialog.show();

            }
        });

        // Inflating with this as root attaches the layout's views to this LinearLayout, so the
        // lookups below search those children; this must precede readAttributeSet, which writes to
        // them.
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.settings_palette_item, this);
        linear = view.findViewById(R.id.linear);
        textViewTitle = view.findViewById(R.id.textViewTitle);
        descriptionTextView = view.findViewById(R.id.descriptionTextView);
        colorView = view.findViewById(R.id.colorView);
        if(attrs != null) {
            readAttributeSet(attrs);
        }
        // Runs after the attributes so a custom outline width from XML is already used in the
        // first paint.
        updateColorView();
    }

    /**
     * Walks only attributes present in the XML, in the order getIndex returns them; an exception
     * stops the loop but keeps what was already applied, and the TypedArray is recycled in every
     * case.
     */
    private void readAttributeSet(AttributeSet attrs) {

        TypedArray styledAttributes = null;
        try {
            styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.SettingsPaletteItem);
            int count = styledAttributes.getIndexCount();
            for (int i = 0; i < count; i++) {
                // indices into R.styleable.SettingsPaletteItem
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
                        // The cast requires the layout to place linear inside a RelativeLayout;
                        // otherwise the ClassCastException is caught below and the remaining
                        // attributes are skipped.
                        RelativeLayout.LayoutParams layoutParams =
                                (RelativeLayout.LayoutParams) linear.getLayoutParams();
                        layoutParams.leftMargin = styledAttributes.getDimensionPixelSize(attr, 0);
                        linear.setLayoutParams(layoutParams);
                        break;

                    case 0: // color outline width
                        colorOutlineWidth = styledAttributes.getDimensionPixelSize(attr, 2);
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

    /**
     * Builds a fresh drawable on every call, so color, outline width and enabled state are all
     * re-read each time; returns without painting if colorView is absent from the layout.
     */
    private void updateColorView() {

        if (colorView == null) {
            return;
        }
        ColorCircleDrawable colorCircleDrawable = new ColorCircleDrawable(colorCurrentValue);
        colorCircleDrawable.setOutlineWidth(colorOutlineWidth);
        colorCircleDrawable.setOutlineColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.colorPaletteOutline));

        // The stored color is left intact: the circle is painted with DEFAULT_VALUE at alpha 0 and
        // an outline at alpha 97, so re-enabling shows the user's color again.
        if (!isEnabled()) {
            colorCircleDrawable.setColor(DEFAULT_VALUE);
            colorCircleDrawable.setAlpha(0);
            colorCircleDrawable.setOutlineAlpha(ALPHA_DISABLED);
        }
        colorView.setBackground(colorCircleDrawable);
    }

    /**
     * Keeps red, green and blue and replaces the alpha with 254; for example 0x00FF0000 becomes
     * 0xFEFF0000.
     */
    public int adjustAlpha(int color) {
        return Color.argb(254, Color.red(color), Color.green(color), Color.blue(color));
    }

    public int getColorValue() {
        return colorCurrentValue;
    }

    /**
     * Repaints the circle but does not call clickListener; only a confirmed dialog does that.
     */
    public void setColorValue(int color) {
        colorCurrentValue = adjustAlpha(color);
        updateColorView();
    }

    /**
     * Repaints so the circle switches between the stored color and the disabled look.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateColorView();
    }

    /**
     * Stores the listener instead of installing it, so the row's own dialog-opening handler stays
     * in place.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }
}
