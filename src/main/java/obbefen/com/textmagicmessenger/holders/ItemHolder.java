/*
 * Holds one conversation message row with an inbound section, an outbound section and a date
 * header. The show methods choose the combination, and each one shows exactly one of the two
 * message sections. Every visibility change goes through helpers that skip null sections and write
 * only when the value differs. A separate alert listener is tied to the not-delivered icon and
 * receives the row's adapter position through alertViewClickListener, while item clicks and long
 * clicks come from ItemClickHolder.
 */
package obbefen.com.textmagicmessenger.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;
import obbefen.com.textmagicmessenger.views.CheckBox;
import obbefen.com.textmagicmessenger.views.ConversationStatusItemView;
import obbefen.com.textmagicmessenger.views.SimpleConversationContentView;

public class ItemHolder extends ItemClickHolder {
    private View inBoundSection;
    private View outPutSection;
    private View headerSection;
    private TextView textViewTimeHeader;
    /**
     * Created once per holder and attached to the not-delivered icon only while an alert listener
     * is set. It reads alertClickListener at click time and drops clicks when the holder has no
     * adapter position.
     */
    private View.OnClickListener alertViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (alertClickListener != null && position >= 0) {
                alertClickListener.onClick(position);
            }
        }
    };
    public ConversationStatusItemView outPutConversationView;
    public SimpleConversationContentView inBoundConversationView;
    public ImageView imageViewOutPutNotDelivered;
    public ImageView inBoundImageView;
    public ImageView outBoundImageView;
    public PositionClickListener alertClickListener;
    public CheckBox inBoundCheckBox;
    public CheckBox outBoundCheckBox;

    private ItemHolder(View itemView) {
        super(itemView);
        inBoundSection = itemView.findViewById(R.id.inBoundSection);
        outPutSection = itemView.findViewById(R.id.outPutSection);
        headerSection = itemView.findViewById(R.id.headerSection);
        // The time header text is searched inside the header section, not the whole row.
        textViewTimeHeader = headerSection.findViewById(R.id.textViewTimeHeader);
        outPutConversationView = itemView.findViewById(R.id.outPutConversationView);
        inBoundConversationView = itemView.findViewById(R.id.inBoundConversationView);
        imageViewOutPutNotDelivered = itemView.findViewById(R.id.imageViewOutPutNotDelivered);
        inBoundImageView = itemView.findViewById(R.id.inBoundImageView);
        outBoundImageView = itemView.findViewById(R.id.outBoundImageView);
        inBoundCheckBox = itemView.findViewById(R.id.inBoundCheckBox);
        outBoundCheckBox = itemView.findViewById(R.id.outBoundCheckBox);
    }

    public static ItemHolder initHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ItemHolder(inflater.inflate(R.layout.connected_conversation_item, parent, false));
    }


    /**
     * Makes the header visible before setting its text, so a date set here is never left hidden by
     * an earlier GONE.
     */
    public void setHeaderDate(String headerDate) {
        updateHeaderSection(View.VISIBLE);
        textViewTimeHeader.setText(headerDate);
    }

    private void updateHeaderSection(int visibility) {
        if (headerSection != null) {
            if (headerSection.getVisibility() != visibility) {
                headerSection.setVisibility(visibility);
            }
        }
    }

    public void updateHeaderSectionVisibility(boolean visible) {
        updateHeaderSection(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The four show methods set header, outbound and inbound visibility in that order, with
     * inbound and outbound always opposite. For example, this one gives header VISIBLE, outbound
     * GONE and inbound VISIBLE.
     */
    public void showOnlyInBoundSectionAndHeader() {
        updateHeaderSection(View.VISIBLE);
        updateOutPutVisibility(View.GONE);
        updateInPutVisibility(View.VISIBLE);
    }

    public void showOnlyInBoundSection() {
        updateHeaderSection(View.GONE);
        updateOutPutVisibility(View.GONE);
        updateInPutVisibility(View.VISIBLE);
    }

    public void showOnlyOutBoundSection() {
        updateHeaderSection(View.GONE);
        updateOutPutVisibility(View.VISIBLE);
        updateInPutVisibility(View.GONE);
    }

    public void showOutBoundSectionAndHeader() {
        updateHeaderSection(View.VISIBLE);
        updateOutPutVisibility(View.VISIBLE);
        updateInPutVisibility(View.GONE);
    }

    private void updateInPutVisibility(int visibility) {
        if (inBoundSection != null) {
            if (inBoundSection.getVisibility() != visibility) {
                inBoundSection.setVisibility(visibility);
            }
        }
    }

    private void updateOutPutVisibility(int visibility) {
        if (outPutSection != null) {
            if (outPutSection.getVisibility() != visibility) {
                outPutSection.setVisibility(visibility);
            }
        }
    }

    /**
     * Passing null detaches the icon's click listener and clears the field. A non-null listener
     * installs the shared alertViewClickListener, which forwards the position to it. The icon
     * update is skipped when the layout has no such view.
     */
    public void setAlertClickListener(PositionClickListener positionClickListener) {
        if (imageViewOutPutNotDelivered != null) {
            imageViewOutPutNotDelivered.setOnClickListener(positionClickListener == null ? null : alertViewClickListener);
        }
        this.alertClickListener = positionClickListener;
    }
}
