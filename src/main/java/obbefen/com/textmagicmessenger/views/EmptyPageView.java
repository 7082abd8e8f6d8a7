/*
 * Provides an empty-state panel with an image, a header and a description, inflated into a
 * transparent RelativeLayout that starts out GONE. Callers fill the image and texts through the
 * methods below, and nothing in this class makes the panel visible, so whoever owns it must change
 * its visibility.
 */
package obbefen.com.textmagicmessenger.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;

public class EmptyPageView extends RelativeLayout {
    public EmptyPageView(Context context) {
        super(context);
        initViews();
    }

    public EmptyPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EmptyPageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmptyPageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.universal_empty_state_layout,
                this);
        setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        setVisibility(GONE);
    }

    /**
     * Each of these methods looks up its child by id on every call instead of keeping a field.
     */
    public void applyDescriptionCenterGravity() {
        ((TextView) findViewById(R.id.descriptionTextView)).setGravity(Gravity.CENTER);
    }

    public void applyTopMargin() {
        // Sets a 48dp top margin, but has no effect while the view has no layout params yet, for
        // example before it is added to a parent. The cast requires params that support margins.
        ViewGroup.MarginLayoutParams params =
                ((ViewGroup.MarginLayoutParams)getLayoutParams());
        if (params != null) {
            params.topMargin = AppUtil.dpToPx(48f);
        }
    }

    public void loadEmptyImageResource(int imageResource) {
        // The image is loaded through the shared Picasso helper rather than with setImageResource.
        DrawUtil.loadImageResourceByPicasso(imageResource,
                (ImageView) findViewById(R.id.emptyImageView));
    }

    public void setDescriptionText(int stringResource) {
        ((TextView)findViewById(R.id.descriptionTextView)).setText(stringResource);
    }

    public void setHeaderText(int stringResource) {
        ((TextView)findViewById(R.id.emptyTextHeader)).setText(stringResource);
    }
}
