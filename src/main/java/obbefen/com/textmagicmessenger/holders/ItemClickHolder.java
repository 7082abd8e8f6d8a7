/*
 * Adds long-click dispatch by adapter position to the debounced item click of
 * SimpleItemClickHolder. Both listeners are attached once in the constructors and read the
 * listener fields at event time, so listeners can be swapped or cleared when the row is rebound.
 */
package obbefen.com.textmagicmessenger.holders;

import android.view.View;

import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;

public class ItemClickHolder extends SimpleItemClickHolder {
    public PositionClickListener longClickListener;

    public ItemClickHolder(View itemView) {
        super(itemView);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    int position = getAdapterPosition();
                    // A negative position means the holder is not bound, for example during
                    // removal; the press is then consumed without a report.
                    if (position >= 0) {
                        longClickListener.onClick(position);
                    }
                    return true;
                }
                // Without a long-click listener the long press stays unconsumed. The view may then also deliver
                // its normal click on release.
                return false;
            }
        });
    }

    @Override
    public void clearClicks() {
        itemClickListener = null;
        longClickListener = null;
    }

    public void setLongClickListener(PositionClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

}
