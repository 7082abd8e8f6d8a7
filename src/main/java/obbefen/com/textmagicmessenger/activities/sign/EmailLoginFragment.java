/*
 * Six-box code-entry screen built from email_login_layout. It shows the controller's auth email
 * when the host implements ITwoFactorController, and binds the six digit views in left-to-right
 * order before attaching the watchers.
 */
package obbefen.com.textmagicmessenger.activities.sign;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.interfaces.ITwoFactorController;

public class EmailLoginFragment extends BaseLoginFragment {

    @Override
    public int digitsCount() {
        return 6;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.email_login_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run first: it allocates digitsViewsArray with digitsCount() entries and wires the
        // buttons.
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof ITwoFactorController) {
            TextView emailTextTv = (TextView) view.findViewById(R.id.emailTextTv);
            emailTextTv.setText(((ITwoFactorController) getActivity()).getAuthEmail());
        }

        // This array order is the order in which getInputDigitCode joins the digits. Focus moves
        // use each view's next-focus ids, not this order.
        digitsViewsArray[0] = ((EditText) view.findViewById(R.id.firstDigit));
        digitsViewsArray[1] = ((EditText) view.findViewById(R.id.secondDigit));
        digitsViewsArray[2] = ((EditText) view.findViewById(R.id.thirdDigit));
        digitsViewsArray[3] = ((EditText) view.findViewById(R.id.fourthDigit));
        digitsViewsArray[4] = ((EditText) view.findViewById(R.id.fifthDigit));
        digitsViewsArray[5] = ((EditText) view.findViewById(R.id.sixthDigit));

        // Runs only after all six slots are filled, since updateConfirmButton reads every entry.
        addTextChangedListeners();
    }

}
