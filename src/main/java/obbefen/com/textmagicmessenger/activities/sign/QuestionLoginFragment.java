/*
 * Shows the security question of a two-factor sign-in and passes the typed answer, a switch to SMS
 * verification or a logout to the hosting activity; each of these acts only when the host
 * implements ITwoFactorController. The submit button is enabled only while the trimmed answer is
 * non-empty, and notifyUI lets the host lock the submit and SMS controls during a request.
 */
package obbefen.com.textmagicmessenger.activities.sign;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.interfaces.IBlockUIObserver;
import obbefen.com.textmagicmessenger.interfaces.ITwoFactorController;

public class QuestionLoginFragment extends Fragment implements IBlockUIObserver {

    private EditText answerEditText;
    private View authButtonLayout;
    private View sendMeSmsView;

    /**
     * Enabled and clickable are always set together so the button looks and acts the same.
     */
    private void updateButton(boolean enabled) {
        authButtonLayout.setEnabled(enabled);
        authButtonLayout.setClickable(enabled);
    }

    @Override
    public void notifyUI(boolean blockUI) {
        updateButton(!blockUI);
        sendMeSmsView.setEnabled(!blockUI);
        sendMeSmsView.setClickable(!blockUI);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.question_login_layout, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The question text is filled only for a controller host; otherwise the layout's text
        // stays.
        if (getActivity() instanceof ITwoFactorController) {
            final String question = ((ITwoFactorController) getActivity()).getQuestion();
            final TextView questionTextTv = view.findViewById(R.id.questionTextTv);
            questionTextTv.setText(question);
        }

        authButtonLayout = view.findViewById(R.id.authButtonLayout);

        answerEditText = view.findViewById(R.id.answerEditText);
        answerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only answers count as empty and keep the button disabled.
                final boolean enabled = s.toString().trim().length() > 0;
                updateButton(enabled);
            }
        });

        authButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is trimmed before it is handed to the host.
                if (getActivity() instanceof ITwoFactorController) {
                    ((ITwoFactorController) getActivity()).acceptQuestionAuth(answerEditText.getText().toString().trim());
                }
            }
        });

        sendMeSmsView = view.findViewById(R.id.sendMeSmsView);
        sendMeSmsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof ITwoFactorController) {
                    ((ITwoFactorController) getActivity()).onSmsVerificationChoosen();
                }
            }
        });

        final View logOutTextView = view.findViewById(R.id.logOutTextView);
        logOutTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof ITwoFactorController) {
                    ((ITwoFactorController) getActivity()).logout();
                }
            }
        });

        // The button starts disabled because the answer field starts empty.
        updateButton(false);
    }
}
