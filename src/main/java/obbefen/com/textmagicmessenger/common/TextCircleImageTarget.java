/*
 * A Picasso target that shows a contact avatar in a CircularImageView: the loaded bitmap when one
 * arrives, otherwise the initials, or the localResId icon when there are no initials, drawn on
 * bgColor. The target sets itself as the view's tag at construction and clears it in
 * clearResources; nothing is drawn once it is canceled or the view is cleared. Blocked-contact
 * mode adds a closed-chat color filter to the icon or bitmap.
 */
package obbefen.com.textmagicmessenger.common;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;

import obbefen.com.textmagicmessenger.util.DrawUtil;
import obbefen.com.textmagicmessenger.views.CircularImageView;

public class TextCircleImageTarget extends BaseTarget {
	private CircularImageView imageView;
	private boolean isBlockedContactMode;
	private String initials;
	private String url;
	private int bgColor = CachedValues.getDefaultGreyColor();
	private boolean isUseBlinkAnimation = true;

	public TextCircleImageTarget(CircularImageView imageView, String initials) {
		this.imageView = imageView;
		this.initials = initials;
		imageView.setTag(this);
	}

	@Override
	public void clearResources() {
		if (imageView != null) {
			imageView.setTag(null);
			imageView = null;
		}
	}

	@Override
	public void drawPlaceHolder() {
		drawImageOrInitials();
	}

	private void drawImageOrInitials() {
		if (imageView != null) {
			imageView.applyBackgroundColor(bgColor);
			if (TextUtils.isEmpty(initials)) {
				if (isBlockedContactMode) {
					// For blocked contacts the default icon is drawn through the closed-chat
					// filter.
					imageView.drawImage(localResId, DrawUtil.getClosedChatFilterForDefaultIcon());
				} else {
					imageView.setImageResource(localResId);
				}
			} else {
				imageView.drawInitialsText(initials);
			}
		}
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void onBitmapFailed(Drawable errorDrawable) {
		if (!isCanceled()) {
			drawImageOrInitials();
		}
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		// A null bitmap falls back to the initials or icon.
		if (!isCanceled() && imageView != null) {
			if (bitmap != null) {
				if (isUseBlinkAnimation) {
					ViewsManager.playAlphaAnimation(imageView);
				}
				imageView.drawBitmap(bitmap, bgColor);
				if (isBlockedContactMode) {
					imageView.setColorFilter(DrawUtil.getClosedChatFilterForContactIcon());
				}
			} else {
				drawImageOrInitials();
			}
		}
	}

	@Override
	public void onPrepareLoad(Drawable placeHolderDrawable) {
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public void setBlockedContactMode(boolean blockedContactMode) {
		isBlockedContactMode = blockedContactMode;
	}

	/**
	 * Unlike the constructor, this does not set the view's tag.
	 */
	public void setImageView(CircularImageView imageView) {
		this.imageView = imageView;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUseBlinkAnimation(boolean isUseBlinkAnimation) {
		this.isUseBlinkAnimation = isUseBlinkAnimation;
	}
}
