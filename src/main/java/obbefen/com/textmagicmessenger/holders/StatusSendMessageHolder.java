/*
 * Holds the views of one sent-message status row: a send status icon plus title, content and date
 * text, found once from the status_send_message_item layout. Instances come only from init, and
 * clicks and long clicks by adapter position come from ItemClickHolder.
 */
package obbefen.com.textmagicmessenger.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.views.SendStatusIcon;

public class StatusSendMessageHolder extends ItemClickHolder {
    public SendStatusIcon sendIconView;
    public TextView titleTextView;
    public TextView textViewDate;
    public TextView contentTextView;

    private StatusSendMessageHolder(View itemView) {
        super(itemView);
        sendIconView = itemView.findViewById(R.id.sendIconView);
        titleTextView = itemView.findViewById(R.id.titleTextView);
        contentTextView = itemView.findViewById(R.id.contentTextView);
        textViewDate = itemView.findViewById(R.id.textViewDate);
    }

    public static StatusSendMessageHolder init(LayoutInflater from, ViewGroup parent) {
        return new StatusSendMessageHolder(from.inflate(R.layout.status_send_message_item,parent,false));
    }
}
