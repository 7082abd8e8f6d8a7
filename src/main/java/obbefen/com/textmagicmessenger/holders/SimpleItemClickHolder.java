/*
 * Base row holder that reports item clicks by adapter position to a PositionClickListener and
 * ignores repeats within DEFAULT_CLICK_DELAY milliseconds of the last accepted click.
 */
package obbefen.com.textmagicmessenger.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import obbefen.com.textmagicmessenger.interfaces.PositionClickListener;

public class SimpleItemClickHolder extends RecyclerView.ViewHolder {
    public static final long DEFAULT_CLICK_DELAY = 500l;
    public PositionClickListener itemClickListener;
    public long lastTimeClick = 0;

    public SimpleItemClickHolder(View itemView) {
        super(itemView);
        initClickListener(itemView);
    }

    public void clearClicks() {
        itemClickListener = null;
    }

    public void initClickListener(View itemView) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    long currentTime = System.currentTimeMillis();
                    // Debounce: with lastTimeClick at 1000, a click at 1400 is dropped because
                    // 1400 < 1500, while one at 1500 passes. The initial 0 lets the first click
                    // through. The time is stored before the position check, so a click on an
                    // unbound row still starts the window.
                    if (currentTime < lastTimeClick + DEFAULT_CLICK_DELAY) {
                        return;
                    }
                    lastTimeClick = currentTime;
                    int position = getAdapterPosition();
                    if (position >= 0) {
                        itemClickListener.onClick(position);
                    }
                }
            }
        });
    }

    public void setItemClickListener(PositionClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
