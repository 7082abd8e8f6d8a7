/*
 * Vertical layout that shows a missing-network message in one of two inflated variants. Each
 * constructor passes its attributes to initView, which reads one boolean flag from the styled
 * attributes and inflates the grey or the default layout into this view.
 */
package obbefen.com.textmagicmessenger.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import obbefen.com.textmagicmessenger.R;

public class MissingConnectionView extends LinearLayout {
	public MissingConnectionView(Context context) {
		super(context);

		// With no attributes the flag cannot be read, so the default layout is always used here.
		initView(context, null);
	}

	public MissingConnectionView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView(context, attrs);
	}

	public MissingConnectionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		initView(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public MissingConnectionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);

		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);

		boolean grey = false;
		if (attrs != null) {
			TypedArray a = null;
			try {
				a = getContext().obtainStyledAttributes(attrs, R.styleable.MissingConnectionView);

				int indexCount = a.getIndexCount();
				// Only attributes actually present in XML are visited, so grey stays false unless
				// the flag is written explicitly.
				for (int i = 0; i < indexCount; i++) {
					int index = a.getIndex(i);
					switch (index) {
						// styleable index of the grey-variant flag
						case 0:
							grey = a.getBoolean(index, false);
							break;

						default:
							break;
					}
				}
			} catch (Exception e) {
				// A failure while reading attributes is only logged, and inflation still runs with
				// whatever value grey had reached.
				Log.e("EmptyPageTextView", "", e);
			}finally {
				if (a != null) {
					// Recycled in finally so the TypedArray is returned even when reading fails.
					a.recycle();
				}
			}
		}

		// Inflating with this view as the root appends the chosen layout's children here.
		LayoutInflater.from(context).inflate(grey ? R.layout.missing_network_view_grey : R.layout.missing_network_view, MissingConnectionView.this);
	}
}
