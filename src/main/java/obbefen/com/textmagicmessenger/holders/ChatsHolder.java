/*
 * Holds the views of one chat list row, inflated from the chats_item layout and looked up once so
 * binding code can reach the icon, texts, status images and date section directly. Click and
 * long-click dispatch by adapter position come from ItemClickHolder. The constructor is private,
 * so rows are made only through init.
 */
package obbefen.com.textmagicmessenger.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.views.FavoriteCircleImageView;

public class ChatsHolder extends ItemClickHolder {
    public final FavoriteCircleImageView icon;
    public final TextView titleView;
    public final TextView descriptionTextView;
    public final TextView updatedAtTextView;
    public final TextView unreadTextView;
    public final ImageView inBoundQuietIcon;
    public final View dateSection;
    public final ImageView callStatusImageView;
    public final ImageView pinnedIcon;

    private ChatsHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.icon);
        titleView = itemView.findViewById(R.id.titleView);
        descriptionTextView = itemView.findViewById(R.id.descriptionTextView);
        updatedAtTextView = itemView.findViewById(R.id.updatedAtTextView);
        unreadTextView = itemView.findViewById(R.id.unreadTextView);
        inBoundQuietIcon = itemView.findViewById(R.id.inBoundQuietIcon);
        dateSection = itemView.findViewById(R.id.dateSection);
        callStatusImageView = itemView.findViewById(R.id.callStatusImageView);
        pinnedIcon = itemView.findViewById(R.id.pinnedIcon);
    }

    /**
     * Inflates without attaching because the RecyclerView adds the row itself; passing parent
     * still lets the layout's root parameters be resolved against it.
     */
    public static ChatsHolder init(LayoutInflater inflater, ViewGroup parent) {
        return new ChatsHolder(inflater.inflate(R.layout.chats_item, parent, false));
    }
}
