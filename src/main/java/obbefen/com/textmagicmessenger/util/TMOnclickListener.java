package obbefen.com.textmagicmessenger.util;

import android.view.View;

/**
 * Passes a click on only if at least a second has gone by since the last accepted one.
 */
public class TMOnclickListener implements View.OnClickListener {
    private long previousClicked = -1;
    private View.OnClickListener onClickListener;

    public TMOnclickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // The first click seeds the timestamp, so the equality test lets it through. Any later
        // click needs a gap of at least 1000 ms.
        if (previousClicked == -1) {
            previousClicked = now;
        }
        if (now - 1000 >= previousClicked || now == previousClicked) {
            previousClicked = now;
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        }
    }
}
