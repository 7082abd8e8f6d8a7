/*
 * Builds an input row with an icon on the left, the inherited description edit text inside a text
 * input layout, and a thin bottom line that thickens and recolours while focused. inflateLayout
 * and makeCustomInits override the base class: the first inflates the layout into this view, the
 * second binds the child views and installs FocusChangeListener, which then owns the bottom line's
 * height, margin and colour. The other public methods adjust margins, padding, input type and
 * editability. Several of them cast layout params to LinearLayout.LayoutParams, so the affected
 * views must sit in a LinearLayout.
 */
package obbefen.com.textmagicmessenger.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.EditTextSearchTouchListener;

public class EditableImageIconView extends EditableIconView {
    private View bottomLine;
    private LinearLayout rightContainer;
    private ImageView leftIcon;
    /**
     * Unfocused height of the bottom line, 1dp in pixels; the focused height is derived from it.
     */
    private int defaultDividerHeight = AppUtil.dpToPx(1f);

    /**
     * Scales the bottom line while focused: with a 3px default height, 3 * 1.5 = 4.5, which the
     * int cast truncates to 4px.
     */
    public static final double FOCUS_FACTOR = 1.5;

    /**
     * Both colours are resolved from resources once per instance, and the focus listener switches
     * between them.
     */
    private final int focusedLineColor = ContextCompat.getColor(getContext(),
            R.color.selected_text_color);
    private final int unfocusedLineColor = ContextCompat.getColor(getContext(),
            R.color.colorDivider);

    public EditableImageIconView(Context context) {
        super(context);
    }

    public EditableImageIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditableImageIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditableImageIconView(Context context, AttributeSet attrs, int defStyle,
                                 int defStyleAttr) {
        super(context, attrs, defStyle, defStyleAttr);
    }

    // Replaces the cursor drawable through TextView's private field
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setBlueCursor() {
        // If the field lookup or write fails, the stack trace is printed and the edit text keeps
        // its default cursor.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(descriptionEditText, R.drawable.edit_cursor_drawable);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void addTextChangedListener(TextWatcher watcher) {
        descriptionEditText.addTextChangedListener(watcher);
    }

    public void changeIconLayoutParams() {
        // Pins the icon column to the top with a 21.33dp top margin and no bottom margin; the cast
        // needs iconLayout's parent to be a LinearLayout.
        LinearLayout iconLayout = findViewById(R.id.iconLayout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iconLayout.getLayoutParams();
        params.topMargin = AppUtil.dpToPx(21.33f);
        params.bottomMargin = 0;
        params.gravity = Gravity.TOP;
        iconLayout.setLayoutParams(params);
    }


    public void createMultyline() {
        // Does nothing if the edit text is not bound yet. IME_FLAG_NO_ENTER_ACTION keeps the
        // keyboard's Enter key from becoming an action button.
        if (descriptionEditText != null) {
            descriptionEditText.setSingleLine(false);
            descriptionEditText.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES |
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            descriptionEditText.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
        }
    }

    public void editTextToTextView() {
        // Turns the field into a read-only display: the hint animation is disabled before the hint
        // header is removed, and the field refuses focus, so no keyboard opens. Clicks still
        // arrive through setOnDescriptionClickListener.
        appTextInputLayout.setHintAnimationEnabled(false);
        removeHintHeader();
        descriptionEditText.setFocusableInTouchMode(false);
        descriptionEditText.setFocusable(false);
    }

    public float getTextSize() {
        return descriptionEditText.getTextSize();
    }

    public void hideBottomLine() {
        // GONE also frees the line's space; the focus listener still updates its params later but
        // never makes it visible again.
        bottomLine.setVisibility(GONE);
    }

    @Override
    public View inflateLayout() {
        return LayoutInflater.from(getContext())
                .inflate(R.layout.editable_image_icon_layout, this);
    }

    @Override
    public void makeCustomInits(View v) {
        // Binds the child views first; the focus listener and the margin methods dereference these
        // fields and would throw if used before this ran.
        leftIcon = v.findViewById(R.id.leftIcon);
        relativeContainer = v.findViewById(R.id.relativeContainer);
        rightContainer = v.findViewById(R.id.rightContainer);
        appTextInputLayout = v.findViewById(R.id.appTextInputLayout);
        bottomLine = v.findViewById(R.id.bottomLine);
        setBlueCursor();
        setHintColor(ContextCompat.getColor(getContext(), R.color.grey_b8));

        addFocusChangeListener(new FocusChangeListener());
    }

    public void removeBottomMargin() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeContainer
                .getLayoutParams();
        params.bottomMargin = 0;
        relativeContainer.setLayoutParams(params);
    }

    public void removeContentLayoutRightPadding() {
        rightContainer.setPadding(0,0,0,0);
    }

    public void removeLeftIconBottomMargin() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) leftIcon.
                getLayoutParams();
        params.bottomMargin = 0;
        leftIcon.setLayoutParams(params);
    }

    @Override
    public void removeTopMargin() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeContainer
                .getLayoutParams();
        params.topMargin = 0;
        relativeContainer.setLayoutParams(params);
    }

    public void setDescriptionToWrapContent() {
        ViewGroup.LayoutParams params = descriptionEditText.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        descriptionEditText.setLayoutParams(params);
    }

    public void setFilters(InputFilter[] filters) {
        descriptionEditText.setFilters(filters);
    }

    public void setInputType(int type) {
        // The no-suggestions flag is always OR-ed in, so TYPE_CLASS_PHONE becomes TYPE_CLASS_PHONE
        // | TYPE_TEXT_FLAG_NO_SUGGESTIONS.
        descriptionEditText.setInputType(type | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    public void setLeftIconRes(int resId) {
        leftIcon.setImageResource(resId);
    }

    public void setOnDescriptionClickListener(View.OnClickListener listener) {
        descriptionEditText.setOnClickListener(listener);
    }

    public void setSelection(int index) {
        descriptionEditText.setSelection(index);
    }

    @Override
    public void setTopMargin(float dp) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) relativeContainer
                .getLayoutParams();
        // Takes the margin in dp and converts it to pixels; removeTopMargin writes the same field
        // as 0 directly.
        params.topMargin = AppUtil.dpToPx(dp);
        relativeContainer.setLayoutParams(params);
    }

    public void showCrossIcon() {
        // The clear-icon listener is created only once, so repeated calls do not attach a second
        // one. Tapping the icon empties the text, which also fires any TextWatcher added through
        // addTextChangedListener.
        if (editTextSearchTouchListener == null) {
            editTextSearchTouchListener = new EditTextSearchTouchListener(
                    descriptionEditText,
                    R.drawable.ic_clear_editext_grey,
                    true,
                    new EditTextSearchTouchListener.OnClearIconClickListener() {
                        @Override
                        public void onClearIconClicked() {
                            descriptionEditText.setText("");
                        }
                    });

            editTextSearchTouchListener.attachAsListener();
        }
    }

    /**
     * Keeps the bottom line's footprint near 1.5dp in both states: focused, it is 1.5dp tall with
     * no top margin; unfocused, it is 1dp tall below a 0.5dp margin. This way the text above does
     * not shift when focus moves.
     */
    private class FocusChangeListener implements OnFocusChangeListener {
        @Override
        public void onFocusChange(final View view, boolean gainFocus) {
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
            if (gainFocus) {
                params.height = (int) (defaultDividerHeight * FOCUS_FACTOR);
                params.topMargin = 0;
                bottomLine.setBackgroundColor(focusedLineColor);
                // The cursor move is posted so it runs after the current focus event is handled.
                // The text is checked again inside the runnable because it may have been cleared
                // in between. For "hello", length 5 puts the cursor after the last character.
                if (!TextUtils.isEmpty(descriptionEditText.getText())) {
                    descriptionEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            Editable text = descriptionEditText.getText();

                            if (!TextUtils.isEmpty(text)) {
                                int length = text.length();
                                descriptionEditText.setSelection(length);
                            }
                        }
                    });
                }
            } else {
                params.height = defaultDividerHeight;
                params.topMargin = AppUtil.dpToPx(.5f);
                bottomLine.setBackgroundColor(unfocusedLineColor);

            }
            bottomLine.setLayoutParams(params);
            // Refreshes the clear icon for the new focus state, but only after showCrossIcon has
            // created it.
            if (editTextSearchTouchListener != null) {
                editTextSearchTouchListener.updateCompoundDrawableByInput(descriptionEditText);
            }
        }
    }
}
