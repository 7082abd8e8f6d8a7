/*
 * Drives a row of single-character EditText boxes for a verification code. Subclasses size the
 * array through digitsCount, fill it after super.onViewCreated, then call addTextChangedListeners.
 * Typing into a box refreshes the confirm button and moves focus right; back on an empty box moves
 * focus left. The confirm, resend and logout views act only when the host activity implements
 * ITwoFactorController. notifyUI locks the controls and swaps the button label while a task runs.
 */
package obbefen.com.textmagicmessenger.activities.sign;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.interfaces.IBackKeyCodeCallback;
import obbefen.com.textmagicmessenger.interfaces.IBlockUIObserver;
import obbefen.com.textmagicmessenger.interfaces.ITwoFactorController;
import obbefen.com.textmagicmessenger.util.DrawUtil;

public abstract class BaseLoginFragment extends Fragment implements IBackKeyCodeCallback, IBlockUIObserver {

    /**
     * Sets the length of digitsViewsArray. onViewCreated allocates the array with this size, and
     * its entries stay null until the subclass fills them.
     */
    public abstract int digitsCount();

    private ProgressBar authProgressBar;
    private TextView authTextView;
    private View sendAgainTextView;
    private View authButtonLayout;

    /**
     * Every loop in this class dereferences each entry, so all entries must be set before
     * addTextChangedListeners or any UI event.
     */
    public EditText[] digitsViewsArray;

    private void setButonEnabled(boolean enabled) {
        // Toggles both enabled and clickable so that the two states stay in step.
        authButtonLayout.setEnabled(enabled);
        authButtonLayout.setClickable(enabled);
    }

    public String getInputDigitCode() {
        // Joins each box's trimmed text in array order; for example, boxes "1", "2" and " 3" give
        // "123". Empty boxes add nothing, so the result can be shorter than the box count, which
        // the confirm click checks.
        StringBuilder builder = new StringBuilder();
        for (EditText editText : digitsViewsArray) {
            builder.append(editText.getText().toString().trim());
        }
        return builder.toString().trim();
    }

    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateConfirmButton();
            Activity activity = getActivity();
            if (activity != null) {
                View view = activity.getCurrentFocus();
                if (view instanceof EditText) {
                    EditText editText = (EditText) view;
                    if (editText.getText().toString().equals(s.toString())) {
                        if (s.length() > 0) {//If user write digit
                            int nextFocusRight = editText.getNextFocusRightId();
                            for (EditText et : digitsViewsArray) {
                                // Focus moves to the box whose id equals the focused box's
                                // nextFocusRightId. If no box matches, for example on the last
                                // box, focus stays where it is.
                                if (nextFocusRight == et.getId()) {
                                    et.requestFocus();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    };

    public void addTextChangedListeners() {
        for (EditText editText : digitsViewsArray) {
            editText.addTextChangedListener(textWatcher);
        }
        // Sets the initial button state, which is disabled unless every box already has text.
        updateConfirmButton();
    }

    @Override
    public void notifyUI(boolean isAppTaskRunning) {
        // true disables confirm and resend and shows the progress bar with the in-progress label;
        // false reverses all of these.
        setButonEnabled(!isAppTaskRunning);

        sendAgainTextView.setEnabled(!isAppTaskRunning);
        sendAgainTextView.setClickable(!isAppTaskRunning);

        if (isAppTaskRunning) {
            authProgressBar.setVisibility(View.VISIBLE);
            authTextView.setText(R.string.login_action_process);
        } else {
            authProgressBar.setVisibility(View.GONE);
            authTextView.setText(R.string.log_me_in_securely);
        }
    }

    @Override
    public boolean onBackClicked() {
        for (final EditText editText : digitsViewsArray) {
            if (editText.isFocused() && editText.getText().toString().isEmpty()) {
                int nextFocusLeft = editText.getNextFocusLeftId();
                for (final EditText et : digitsViewsArray) {
                    if (nextFocusLeft == et.getId()) {
                        et.requestFocus();
                        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                et.setOnFocusChangeListener(null);
                                if (hasFocus) {
                                    et.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            et.setSelection(et.length());
                                        }
                                    });
                                }
                            }
                        });
                        return true;
                    }
                }
            }
        }
        // false means no box was found to move focus to.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // This allocation happens before the subclass's own assignments run, so subclasses must
        // call super first.
        digitsViewsArray = new EditText[digitsCount()];


        authProgressBar = (ProgressBar) view.findViewById(R.id.authProgressBar);
        DrawUtil.paintProgressBar(authProgressBar, Color.WHITE);


        authTextView = (TextView) view.findViewById(R.id.authTextView);


        sendAgainTextView = view.findViewById(R.id.sendSmsAgainTextView);
        sendAgainTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ITwoFactorController) {
                    ((ITwoFactorController) getActivity()).requestCode();
                }
            }
        });
        authButtonLayout = view.findViewById(R.id.authButtonLayout);
        authButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ITwoFactorController) {
                    String inputCode = getInputDigitCode();
                    // A code shorter than the box count, for example 5 characters for 6 boxes, is
                    // ignored without any message.
                    if (inputCode.length() == digitsViewsArray.length) {
                        ((ITwoFactorController) getActivity()).acceptCodeAuth(inputCode);
                    }
                }
            }
        });

        View logOutTextView = view.findViewById(R.id.logOutTextView);
        logOutTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ITwoFactorController) {
                    ((ITwoFactorController) getActivity()).logout();
                }
            }
        });
    }

    public void updateConfirmButton() {
        // The button is disabled at the first box whose trimmed text is empty, including a box
        // that holds only a space. It is enabled only when every box has text.
        for (EditText editText : digitsViewsArray) {
            if (editText.getText().toString().trim().isEmpty()) {
                setButonEnabled(false);
                return;
            }
        }
        setButonEnabled(true);
    }
}
