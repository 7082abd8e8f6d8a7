/*
 * Clickable row with a left icon and a title, built by inflating a layout into this FrameLayout.
 * Every constructor calls init, which fills the two public view fields, so the setters and
 * changeTextViewColor rely on init having run and on the layout containing both ids.
 */
package obbefen.com.textmagicmessenger.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.util.DrawUtil;

public class IconDetailItemView extends FrameLayout {

	/**
	 * Filled by init from the inflated layout; it stays null if the layout lacks the id, and the
	 * setters would then throw.
	 */
	public ImageView imageLeftIcon;
	public TextView titleTextView;

	public IconDetailItemView(Context context) {
		super(context);
		init();
	}

	public IconDetailItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IconDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public IconDetailItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init();
	}

	public void changeTextViewColor(int color) {
		titleTextView.setTextColor(color);
	}

    public void init() {
		setClickable(true);
		// Inflating with this as the root attaches the layout's children here and returns this
		// view, so the lookups below search this view's own tree.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.typical_blue_detail_item, this);
		imageLeftIcon = view.findViewById(R.id.imageLeftIcon);
		titleTextView = view.findViewById(R.id.titleTextView);
		// Applied after inflation so the selectable look is set up on the finished view.
		DrawUtil.paintSelectableView(this);
	}

	public void setIconRes(int resId) {
		// The icon is loaded through the DrawUtil helper rather than set directly as
		// ItemDetailView does, so how it is loaded depends on that helper.
		DrawUtil.loadImageResourceByPicasso(resId, imageLeftIcon);
	}

	public void setTitleText(int resId) {
		titleTextView.setText(resId);
	}

	public void setTitleText(CharSequence text) {
		titleTextView.setText(text);
	}

}
