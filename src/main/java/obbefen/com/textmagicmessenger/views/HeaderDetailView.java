/*
 * Lays out a detail-screen header, inflated from a layout into this FrameLayout: a
 * FavoriteCircleImageView profile icon with a 1dp white border, a title and a description. Its
 * methods pass through to those children, and the star toggles and the large-star option go to
 * FavoriteCircleImageView.
 */
package obbefen.com.textmagicmessenger.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.util.AppUtil;

public class HeaderDetailView extends FrameLayout {
    private FavoriteCircleImageView profileIcon;
    private TextView textViewHeaderTitle;
    private TextView descriptionTextView;

    public HeaderDetailView(Context context) {
        super(context);
       initViews();
    }

    public HeaderDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HeaderDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public HeaderDetailView(Context context, AttributeSet attrs, int defStyle, int defStyleAttr) {
        super(context, attrs, defStyle, defStyleAttr);
        initViews();
    }

    private void initDefaultIconSettings() {
        // The border width is given in pixels, so 1dp is converted before the call.
        profileIcon.setBackgroundDivider(AppUtil.dpToPx(1f), Color.WHITE);
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.correct_top_detail_section,
                this);
        profileIcon = view.findViewById(R.id.profileIcon);
        textViewHeaderTitle = view.findViewById(R.id.textViewHeaderTitle);
        descriptionTextView = view.findViewById(R.id.descriptionTextView);
        // Runs only after profileIcon is bound, since it dereferences that field.
        initDefaultIconSettings();
    }

    public void enableLargeFavoriteIcon() {
        profileIcon.changeStarToLargeStyle();
     }

    public CircularImageView getProfileIcon() {
        // Returns the inner circular image, not the FavoriteCircleImageView wrapper, so callers
        // cannot reach the star through it.
        return profileIcon.getTextCircleImageView();
    }

    public void hideFavoriteIcon() {
        profileIcon.hideStar();
    }

    public void setDescriptionText(String description) {
        descriptionTextView.setText(description);
    }

    public void setHeaderTitle(CharSequence headerTitle) {
        textViewHeaderTitle.setText(headerTitle);
        // The helper is called after the new title is set, so it sees the current text.
        AppUtil.showToastForLongTextView(textViewHeaderTitle, false);
    }

    public void setOnTextClickListener(View.OnClickListener listener) {
        // The title and description share one listener, so a tap on either runs the same handler.
        textViewHeaderTitle.setOnClickListener(listener);
        descriptionTextView.setOnClickListener(listener);
    }

    public void setOnlyIcon(int iconRes) {
        profileIcon.drawImage(iconRes);
    }

    public void setProfileIconBackgroundColor(int colorRes) {
        profileIcon.setBgColor(colorRes);
    }

    public void showFavoriteIcon() {
        profileIcon.showStar();
    }
}
