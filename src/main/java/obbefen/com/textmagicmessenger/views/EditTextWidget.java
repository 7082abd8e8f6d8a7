/*
 * Wraps an EditText inside a TextInputLayout by inflating edittext_widget_layout into this
 * FrameLayout, then forwards text, typeface, hint, length and focus calls to those two inner
 * views. All four constructors go through initView, which must inflate before anything touches
 * editText, because readAttributeSet and the focus listener both use it. When the field gains
 * focus with text already in it, the caret is moved to the end.
 */
package obbefen.com.textmagicmessenger.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.material.textfield.TextInputLayout;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.StyleAppearance;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.EditTextPasswordTouchListener;

public class EditTextWidget extends FrameLayout {
    private EditText editText;
    private TextInputLayout appTextInputLayout;
    /**
     * Captured once in initView; changeTypeFace reapplies it after another typeface has been set
     * on the field.
     */
    private Typeface defaultTypeface;


    public EditTextWidget(Context context) {
        super(context);

        initView(null);
    }

    public EditTextWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(attrs);
    }

    public EditTextWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(attrs);
    }

    @TargetApi(21)
    public EditTextWidget(Context context,
                          AttributeSet attrs,
                          int defStyleAttr,
                          int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

        initView(attrs);
    }

    /**
     * Inflation comes first so editText exists before the font is applied and before XML
     * attributes, such as the input type, override the layout defaults.
     */
    private void initView(AttributeSet attributeSet) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.edittext_widget_layout, this);
        appTextInputLayout = view.findViewById(R.id.appTextInputLayout);
        editText = view.findViewById(R.id.editText);
        defaultTypeface = StyleAppearance.getRobotoRegularTypeFace(App.getContext());
        StyleAppearance.setFont(1, editText);


        // The one-argument constructor passes null, so instances created in code keep the input
        // type from the layout.
        if (attributeSet!= null){
            readAttributeSet(attributeSet);
        }

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && !TextUtils.isEmpty(editText.getText())) {
                    // Posted rather than run at once so the caret move happens after the current
                    // focus event has been handled; the text is checked again because it may have
                    // changed before the runnable runs.
                    editText.post(new Runnable() {
                            @Override
                            public void run() {
                                Editable editable = editText.getText();
                                if (!TextUtils.isEmpty(editable)) {
                                    int position = editable.length();
                                    editText.setSelection(position);
                                }
                            }
                    });

                }
            }
        });
    }

    private void readAttributeSet(AttributeSet attributeSet) {
        TypedArray typedArray = null;
        try {
            // setting attributes from XML
            typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.EditTextWidget);

            int attributesCount = typedArray.getIndexCount();
            for (int i = 0; i < attributesCount; i++) {
                int attribute = typedArray.getIndex(i);

                // Index 0 of the EditTextWidget styleable is read as an input type, defaulting to
                // plain text; any other index is ignored.
                switch (attribute) {
                    case 0:
                        editText.setInputType(typedArray.getInt(attribute, InputType.TYPE_CLASS_TEXT));
                        break;
                }
            }

        } catch (Exception exp) {
            Log.e("SettingItemArrow", exp.getMessage());
        } finally {
            // The TypedArray is recycled even when reading fails; it stays null only if
            // obtainStyledAttributes itself threw.
            if (typedArray != null){
                typedArray.recycle();
            }
        }
    }

    public void addTextChangeListener(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    public void changeTypeFace() {
        if (defaultTypeface != null) {
            editText.setTypeface(defaultTypeface);
        }
    }

    public void enablePasswordBehavior() {
        // Right padding becomes 15dp while the other three paddings are kept, before the touch
        // listener is attached with the field and its current typeface.
        editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), AppUtil.dpToPx(15.0F), editText.getPaddingBottom());
        EditTextPasswordTouchListener editTextPasswordTouchListener = new EditTextPasswordTouchListener(editText, editText.getTypeface());
        editTextPasswordTouchListener.attachAsListener();
    }

    public String getTrimmedText(){
        return editText.getText().toString().trim();
    }

    public void requestFocusByInputField() {
        editText.requestFocus();
    }

    public void setHint(String hint) {
        // Animation is off while the hint is set, so this change does not animate, and it is
        // switched back on in a posted runnable once the current main-thread pass ends.
        appTextInputLayout.setHintAnimationEnabled(false);
        appTextInputLayout.setHint(hint);
        appTextInputLayout.post(new Runnable() {
            @Override
            public void run() {
                appTextInputLayout.setHintAnimationEnabled(true);
            }
        });
    }

    public void setInputTextMaxLength(int maxLength){
        // Replaces every existing filter with a single LengthFilter, so earlier filters are
        // dropped.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
