/*
 * Collects a four-digit SMS code, shows the phone number from the host controller, and offers a
 * link to switch to secret-question verification. The digit views go into the inherited array, and
 * text listeners are attached through the base class. notifyUI extends the base blocking to that
 * switch link.
 */
package obbefen.com.textmagicmessenger.activities.sign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.interfaces.ITwoFactorController;

public class SmsLoginFragment extends BaseLoginFragment {

    private View answerTextView;

    @Override
    public int digitsCount() {
        // Four digit views are bound in onViewCreated, which matches this count.
        return 4;
    }

    @Override
    public void notifyUI(boolean block) {
        super.notifyUI(block);
        // The switch link is disabled together with the base controls, so the method cannot change
        // while the screen is blocked.
        answerTextView.setEnabled(!block);
        answerTextView.setClickable(!block);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sms_login_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The phone number is filled in only when the host implements ITwoFactorController.
        if (getActivity() instanceof ITwoFactorController) {
            ((TextView) view.findViewById(R.id.phoneNumberTextTv)).setText(((ITwoFactorController) getActivity()).getAuthPhone());
        }
        answerTextView = view.findViewById(R.id.answerTextView);
        answerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() instanceof ITwoFactorController) {
                    ((ITwoFactorController) getActivity()).onQuestionVerificationChoosen();
                }
            }
        });

        // All four slots are filled before addTextChangedListeners is called.
        digitsViewsArray[0] = view.findViewById(R.id.firstDigit);
        digitsViewsArray[1] = view.findViewById(R.id.secondDigit);
        digitsViewsArray[2] = view.findViewById(R.id.thirdDigit);
        digitsViewsArray[3] = view.findViewById(R.id.fourthDigit);
        addTextChangedListeners();
    }
}
