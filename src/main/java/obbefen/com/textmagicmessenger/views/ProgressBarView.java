/*
 * Centred vertical LinearLayout that holds a single ProgressBar created in code. Each constructor
 * runs initViews, which sets layout and click behaviour, assigns a fixed id, styles the bar
 * through DrawUtil and adds it.
 */
package obbefen.com.textmagicmessenger.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.util.DrawUtil;

public class ProgressBarView extends LinearLayout {
	public ProgressBarView(Context context) {
		super(context);
		initViews();
	}

	public ProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	private void initViews() {
		setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		// As a clickable view it consumes taps, so touches on the area it covers do not reach
		// views underneath.
		setClickable(true);
		setOrientation(LinearLayout.VERTICAL);
		// Every instance gets this same id, so a lookup by id finds whichever instance the search
		// reaches first.
		setId(R.id.progressBarViewId);

		ProgressBar progressBar = new ProgressBar(getContext());
		// Styled before being added, so the bar is already painted when it first appears.
		DrawUtil.paintProgressBar(progressBar);
		addView(progressBar);
	}
}
