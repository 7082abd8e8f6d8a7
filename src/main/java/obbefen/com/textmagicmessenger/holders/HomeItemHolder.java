/*
 * Holds the views of one home item: icon, selection icon, icon container, title, counter, progress
 * view and card content, each found once at construction from the home_item layout. Click and
 * long-click handling by adapter position come from ItemClickHolder, and instances are made only
 * through init.
 */
package obbefen.com.textmagicmessenger.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;

public class HomeItemHolder extends ItemClickHolder {
    public final ImageView iconView;
    public final ImageView selectIconView;
    public final RelativeLayout iconHolderView;
    public final TextView title;
    public final View progressView;
    public final View cardViewContent;
    public final TextView textViewCounter;

    private HomeItemHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        iconView = itemView.findViewById(R.id.iconView);
        selectIconView = itemView.findViewById(R.id.selectIconView);
        cardViewContent = itemView.findViewById(R.id.cardViewContent);
        iconHolderView = itemView.findViewById(R.id.iconHolderView);
        textViewCounter = itemView.findViewById(R.id.textViewCounter);
        // The progress view is looked up by id progressBarViewId, not by its field name.
        progressView = itemView.findViewById(R.id.progressBarViewId);
    }

    public static HomeItemHolder init(LayoutInflater inflater, ViewGroup parent) {
        return new HomeItemHolder(inflater.inflate(R.layout.home_item, parent, false));
    }
}
