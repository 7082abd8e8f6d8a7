/*
 * Holds a radio button and a text view for one row of the switch_dialog_item layout, built only
 * through init. Clicks and long clicks on the row reach listeners by adapter position through
 * ItemClickHolder.
 */
package obbefen.com.textmagicmessenger.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import obbefen.com.textmagicmessenger.R;

public class SwitchItemHolder extends ItemClickHolder {
    public final AppCompatRadioButton radioButtonView;
    public final TextView textView;

    private SwitchItemHolder(View itemView) {
        super(itemView);
        radioButtonView = itemView.findViewById(R.id.radioButtonView);
        textView = itemView.findViewById(R.id.textView);
    }

    public static SwitchItemHolder init(LayoutInflater inflater, ViewGroup parent) {
        return new SwitchItemHolder(inflater.inflate(R.layout.switch_dialog_item, parent, false));
    }
}
