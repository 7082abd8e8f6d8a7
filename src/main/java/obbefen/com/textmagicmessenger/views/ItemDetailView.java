/*
 * Clickable row with a title and a left icon that also fixes its row height from a dimension
 * resource. Every constructor calls init, which applies the height, inflates the row layout into
 * this RelativeLayout and stores the two public view fields. The setters rely on init having run.
 */
package obbefen.com.textmagicmessenger.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.util.DrawUtil;

public class ItemDetailView extends RelativeLayout {

	public TextView titleTextView;
	public ImageView leftIcon;

	public ItemDetailView(Context context) {
		super(context);
		init();
	}

	public ItemDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ItemDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ItemDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

    public void init() {
		setClickable(true);

		// During construction the view has usually not been added to a parent, so layout params
		// are often null here. The minimum height below still applies in that case.
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		int extraHeight = getContext().getResources().getDimensionPixelSize(R.dimen.item_view_height);
		// When params already exist, their height is forced to the dimension, replacing any height
		// the caller set.
		if (layoutParams != null) {
			layoutParams.height = extraHeight;
			setLayoutParams(layoutParams);
		}
		// The dimension acts as a floor, so the row is never measured shorter than this even if
		// later params ask for less.
		setMinimumHeight(extraHeight);

		// Inflating with this as the root attaches the children here, so the lookups below search
		// this view's own tree.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.item_arrow_view, this);
		titleTextView = view.findViewById(R.id.titleTextView);
		leftIcon = view.findViewById(R.id.leftIcon);
		DrawUtil.paintSelectableView(this);
	}

	public void setIconRes(int resId) {
		leftIcon.setImageResource(resId);
	}

	public void setTitleText(int resId) {
		titleTextView.setText(resId);
	}

	public void setTitleText(CharSequence text) {
		titleTextView.setText(text);
	}
}
