/*
 * Builds an input row by inflating edit_list_item into this LinearLayout: an EditText inside a
 * TextInputLayout, a right icon that starts invisible, and a container whose margins can be
 * adjusted. The field's own focus listener and text watcher are installed once in initView and act
 * as a hub. When plus-sign validation is on and the input type is exactly TYPE_CLASS_PHONE, they
 * normalise the plus prefix, then pass events on to the registered focus listeners, the single
 * external TextWatcher and the optional search touch listener. Other methods switch input types,
 * set hints, adjust spacing or turn the row into a tap-only selector.
 */
package obbefen.com.textmagicmessenger.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.common.CachedValues;
import obbefen.com.textmagicmessenger.common.NumberGenerator;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.util.EditTextSearchTouchListener;
import obbefen.com.textmagicmessenger.util.TMOnclickListener;

public class EditableIconView extends LinearLayout {

    private ImageView rightIcon;

    public EditText descriptionEditText;

    public TextInputLayout appTextInputLayout;

    private TextWatcher textWatcher;

    public RelativeLayout relativeContainer;

    /**
     * A set, so adding the same listener twice registers it once; HashSet gives no order for
     * calling them.
     */
    private Set<OnFocusChangeListener> listListeners = new HashSet<>();

    /**
     * When set, it refreshes the field's compound drawable after each text change that the phone
     * normalisation does not rewrite.
     */
    public EditTextSearchTouchListener editTextSearchTouchListener = null;

    /**
     * Prefix the text watcher shortens by one character, e.g. "+0012" becomes "0012".
     */
    private String invalidPhoneFormat = "+00";

    private String fewZeroPhoneChars = "00";

    private String zeroPhoneChars = "0";

    private boolean usePlusSignValidation = true;

    public EditableIconView(Context context) {
        super(context);

        initView();
    }

    public EditableIconView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public EditableIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    @TargetApi(21)
    public EditableIconView(Context context,
                            AttributeSet attrs,
                            int defStyleAttr,
                            int defStyleRes) {

        super(context, attrs, defStyleAttr, defStyleRes);

        initView();
    }

    private void initView() {
        View view = inflateLayout();

        rightIcon = (ImageView) view.findViewById(R.id.rightIcon);
        rightIcon.setVisibility(View.INVISIBLE);

        descriptionEditText = (EditText) view.findViewById(R.id.descriptionEditText);
        // The field gets an id from NumberGenerator in place of the layout id, so several rows on
        // one screen need not share one EditText id.
        descriptionEditText.setId(NumberGenerator.generateRandomViewId());

        appTextInputLayout = (TextInputLayout) view.findViewById(R.id.appTextInputLayout);

        // This replaces the field's focus listener, so outside code must use
        // addFocusChangeListener; calling setOnFocusChangeListener on the EditText directly would
        // drop the plus-sign handling and the forwarding.
        descriptionEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (usePlusSignValidation) {
                    int inputType = descriptionEditText.getInputType();
                    // Equality, not a flag test, so a phone type with extra variation bits skips
                    // this handling.
                    if (inputType == InputType.TYPE_CLASS_PHONE) {
                        String phoneNumber = descriptionEditText.getText().toString().trim();
                        if (hasFocus){
                            if (TextUtils.isEmpty(phoneNumber)) {
                                // Focusing an empty phone field pre-fills the plus sign, and
                                // leaving it with only that sign clears it, so an untouched field
                                // stays empty; both setText calls also run the text watcher below.
                                descriptionEditText.setText(CachedValues.getPlusSign());
                            }
                        } else {
                            if (phoneNumber.equals(CachedValues.getPlusSign())){
                                descriptionEditText.setText("");
                            }
                        }
                    }
                }

                int size = listListeners.size();
                if (size > 0){
                    Iterator<OnFocusChangeListener> iterator = listListeners.iterator();
                    while (iterator.hasNext()){
                        OnFocusChangeListener current = iterator.next();
                        current.onFocusChange(v, hasFocus);
                    }
                }

            }
        });

        // The field only ever holds this one watcher, which forwards to the external textWatcher;
        // that field can be swapped or set to null at any time.
        descriptionEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (usePlusSignValidation) {
                    int inputType = descriptionEditText.getInputType();
                    if (inputType == InputType.TYPE_CLASS_PHONE) {
                        String txtPhoneNumber = s.toString();
                        String newPhone = null;

                        // Trace: "+0012" starts with "+00" and loses its first character, giving
                        // "0012". Otherwise, non-empty text not starting with the plus sign gets
                        // the sign prefixed only when it begins with a single "0" and is longer
                        // than one character: "012" gains it, while "0", "0012" and "12" stay
                        // unchanged.
                        if (txtPhoneNumber.startsWith(invalidPhoneFormat) || txtPhoneNumber.equals(invalidPhoneFormat)){
                            newPhone = txtPhoneNumber.substring(1, txtPhoneNumber.length());
                        } else if (!txtPhoneNumber.startsWith(CachedValues.getPlusSign()) && !txtPhoneNumber.isEmpty()) {
                            if (!txtPhoneNumber.startsWith(fewZeroPhoneChars)) {
                                if (txtPhoneNumber.startsWith(zeroPhoneChars)) {
                                    if (txtPhoneNumber.length() != 1) {
                                        newPhone = CachedValues.getPlusSign() + txtPhoneNumber;
                                    }
                                }
                            }
                        }

                        // setText runs afterTextChanged again with the new text, and that nested
                        // pass forwards to the watchers unless it rewrites once more; returning
                        // here keeps the replaced text from being forwarded too.
                        if (newPhone != null){
                            descriptionEditText.setText(newPhone);
                            descriptionEditText.setSelection(newPhone.length());
                            return;
                        }

                    }
                }

                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }
                if (editTextSearchTouchListener != null){
                    editTextSearchTouchListener.updateCompoundDrawableByInput(descriptionEditText);
                }
            }
        });

        makeCustomInits(view);
    }

    public void addEllipsize() {
        descriptionEditText.setEllipsize(TextUtils.TruncateAt.END);
    }

    public void addFocusChangeListener(View.OnFocusChangeListener active) {
        listListeners.add(active);
    }

    public EditText getDescriptionEditText() {
        return descriptionEditText;
    }

    public String getDescriptionText() {
        return String.valueOf(descriptionEditText.getText());
    }

    public String getInputText() {
        return descriptionEditText.getText().toString();
    }

    public String getTrimmedInputText() {
        String inputText = getInputText();
        return inputText.trim();
    }

    /**
     * GONE frees the icon's space, unlike the INVISIBLE set in initView; setRightIconDrawable
     * makes it visible again.
     */
    public void hideRightIcon() {
        rightIcon.setVisibility(GONE);
    }

    /**
     * Public and called from initView during construction, so an override runs before any subclass
     * field initialisers; makeCustomInits receives the view it returns.
     */
    public View inflateLayout() {
        return LayoutInflater.from(getContext()).inflate(R.layout.edit_list_item, this);
    }

    public boolean isInputFieldFocused() {
        return descriptionEditText.isFocused();
    }

    public void makeCustomInits(View view) {
        relativeContainer = (RelativeLayout) view.findViewById(R.id.relativeContainer);
    }

    public void removeHintHeader() {
        appTextInputLayout.setHintEnabled(false);
    }

    /**
     * This method is for removing the left padding for the included view
     */
    public void removeLeftPadding() {
        View parentLayout = findViewById(R.id.rootLayout);
        parentLayout.setPadding(0, parentLayout.getPaddingTop(), parentLayout.getPaddingRight(), parentLayout.getPaddingBottom());
    }

    public void removeTopMargin() {
        // The cast needs relativeContainer's layout params to be LinearLayout params and throws
        // ClassCastException otherwise; the root layout's left padding is cleared as well.
        LayoutParams params = (LayoutParams) relativeContainer.getLayoutParams();
        params.topMargin = 0;
        relativeContainer.setLayoutParams(params);
        removeLeftPadding();
    }

    public void selectEditText() {
        setInputTextFocus();
    }

    /**
     * Resolves the string resource and reuses setHint(String), which suppresses the animation for
     * this one change.
     */
    public void setHint(int id) {
        String hint = getContext().getString(id);
        setHint(hint);
    }

    public void setHint(String hint) {
        appTextInputLayout.setHintAnimationEnabled(false);
        appTextInputLayout.setHint(hint);
        appTextInputLayout.post(new Runnable() {
            @Override
            public void run() {
                appTextInputLayout.setHintAnimationEnabled(true);
            }
        });
    }

    public void setHintColor(int colorId) {
        descriptionEditText.setHintTextColor(colorId);
    }

    public void setInputText(CharSequence charSequence) {
        descriptionEditText.setText(charSequence);
    }

    public void setInputTextColor(int color) {
        descriptionEditText.setTextColor(color);
    }

    public void setInputTextFocus() {
        descriptionEditText.requestFocus();
        int length = descriptionEditText.getText().length();
        descriptionEditText.setSelection(length);
    }

    /**
     * The external watcher is detached while the text is set, so it misses all three callbacks,
     * while the plus-sign rewrite and the search listener still run. When a watcher existed, it is
     * restored in a posted runnable after setText has finished, replacing any watcher set
     * meanwhile.
     */
    public void setInputTextIgnoreWatchers(CharSequence charSequence) {
        final TextWatcher tempWatcher = textWatcher;
        textWatcher = null;
        descriptionEditText.setText(charSequence);
        if (descriptionEditText.isFocused()) {
            descriptionEditText.setSelection(charSequence.length());
        }
        descriptionEditText.post(new Runnable() {
            @Override
            public void run() {
                if (tempWatcher != null) {
                    textWatcher = tempWatcher;
                }
            }
        });
    }

    public void setInputTextMaxLength(int maxLength){
        descriptionEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setRightIconDrawable(Drawable rightIconDrawable) {
        // The icon starts invisible, so it is shown before the image is set.
        if (rightIcon.getVisibility() != VISIBLE) {
            rightIcon.setVisibility(VISIBLE);
        }
        rightIcon.setImageDrawable(rightIconDrawable);
    }

    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    public void setToClickableStateIgnoreIcon(View.OnClickListener onclickListener) {
        descriptionEditText.setClickable(true);
        // Not focusable, so a tap goes to the click listener instead of opening the keyboard; the
        // row gets the same listener so taps outside the field count too. Unlike
        // transformToClickableState, the icon and key listener are left as they are.
        descriptionEditText.setFocusable(false);
        descriptionEditText.setOnClickListener(onclickListener);
        setOnClickListener(onclickListener);
    }

    public void setTopMargin(float dpMargin) {
        LayoutParams params = (LayoutParams) relativeContainer.getLayoutParams();
        params.topMargin = AppUtil.dpToPx(dpMargin);
        relativeContainer.setLayoutParams(params);
        removeLeftPadding();
    }

    public void setUsePlusSignValidation(boolean usePlusSignValidation) {
        this.usePlusSignValidation = usePlusSignValidation;
    }

    /**
     * Enlarges the right icon by half of its size, used for flag images
     */
    public void transformForAssetsFlags() {
        // Each side grows by half, e.g. a 20px width becomes 30; the params object is edited in
        // place.
        ViewGroup.LayoutParams flagLibraryParams = rightIcon.getLayoutParams();
        if (flagLibraryParams != null) {
            int flagWidth = flagLibraryParams.width;
            flagLibraryParams.width = (int)(flagWidth +flagWidth*0.5);

            int flagHeight = flagLibraryParams.height;
            flagLibraryParams.height = (int)(flagHeight + flagHeight*0.5);
        }
    }

    public void transformToClickableState(View.OnClickListener onclickListener) {
        // Turns the row into a read-only selector: hint animation stays off, the arrow icon is
        // shown, and focus and key input are removed so the text cannot be edited.
        appTextInputLayout.setHintAnimationEnabled(false);
        rightIcon.setVisibility(VISIBLE);
        DrawUtil.loadImageResourceByPicasso(R.drawable.open_arrow_edit_account, rightIcon);
        descriptionEditText.setClickable(true);
        descriptionEditText.setFocusable(false);

        descriptionEditText.setKeyListener(null);

        descriptionEditText.setMaxLines(1);

        // Add ELLIPSIZE
        addEllipsize();

        // Hide cursor
        try {
            // Reflection on TextView's private mCursorDrawableRes swaps in a transparent cursor
            // drawable; if this throws, the error is logged and the remaining setup still runs.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(descriptionEditText, R.drawable.cursor_transparent);
        } catch (Exception e) {
            Log.e("EditableIconView", e.getMessage());
        }

        // One TMOnclickListener wraps the caller's listener and is shared by the field and the
        // row, so taps on either go through the same wrapper.
        TMOnclickListener tmOnclickListener = new TMOnclickListener(onclickListener);
        descriptionEditText.setOnClickListener(tmOnclickListener);
        setOnClickListener(tmOnclickListener);
    }

    public void triggerCapSentencesInputType(){
        // Each trigger replaces the whole input type; the result is not TYPE_CLASS_PHONE, so the
        // plus-sign handling stops for this field.
        descriptionEditText.setInputType(InputType.TYPE_CLASS_TEXT
                |InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                |InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    public void triggerCapWordsInputType(){
        descriptionEditText.setInputType(InputType.TYPE_CLASS_TEXT
                |InputType.TYPE_TEXT_FLAG_CAP_WORDS
                |InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    public void triggerEmailInputType() {
        descriptionEditText.setInputType(InputType.TYPE_CLASS_TEXT
                |InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                |InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    }

    public void triggerPhoneInputType(){
        // Plain TYPE_CLASS_PHONE, which the equality checks in the listeners compare against.
        descriptionEditText.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * Same caret move as setInputTextFocus, without requesting focus.
     */
    public void updateCursorToEnd() {
        int length = descriptionEditText.getText().length();
        descriptionEditText.setSelection(length);
    }
}
