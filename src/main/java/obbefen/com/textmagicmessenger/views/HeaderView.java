/*
 * Header container that makes room for the status bar and caps its own height. Each constructor
 * runs initView, which reads the status bar height once and sets the padding; onMeasure then
 * limits the height to the header dimension plus that same status bar height.
 */
package obbefen.com.textmagicmessenger.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.util.AppUtil;

public class HeaderView extends RelativeLayout {

	/**
	 * Read once in initView and reused for both the top padding and the height cap; it is not
	 * refreshed later.
	 */
	private int statusBarHeight = 0;
	private Resources resources;

	public HeaderView(Context context) {
		super(context);
		initView();
	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public HeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public HeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	private void initView() {
		Context context = getContext();
		resources = context.getResources();
		statusBarHeight = AppUtil.getStatusBarHeight(context);

		setHeaderPadding();
	}

	private void setHeaderPadding() {
		// Left padding comes from a dimension resource and top padding equals the status bar
		// height, while right and bottom keep whatever padding is already set.
		setPadding(resources.getDimensionPixelSize(R.dimen.header_side_margins),statusBarHeight , getPaddingRight(), getPaddingBottom());
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int headerHeight = resources.getDimensionPixelSize(R.dimen.header_height);

		// The incoming height spec is discarded; for example, a 56px header and a 24px status bar
		// allow at most 80px.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(headerHeight+statusBarHeight, MeasureSpec.AT_MOST));
	}
}
