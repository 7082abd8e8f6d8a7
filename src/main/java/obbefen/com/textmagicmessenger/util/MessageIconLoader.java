/*
 * Shows a chat icon in a CircularImageView. loadChatIcon records the fallback inputs and draws the
 * fallback at once. When a picture URL is given, it asks Picasso to load that URL into this
 * object, and the Target callbacks then replace the fallback with the bitmap, a Picasso-supplied
 * drawable, or the fallback again. Every draw goes through a guard that does nothing after
 * setCanceled. Cancelling is one-way, so a cancelled instance stays silent even if loadChatIcon is
 * called again.
 */
package obbefen.com.textmagicmessenger.util;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import obbefen.com.textmagicmessenger.App;
import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.views.CircularImageView;

public class MessageIconLoader implements Target {

    private final CircularImageView textCircleImageView;
    private String initials;
    private boolean isBulk;
    private boolean isContact;
    /**
     * Set only by setCanceled and never reset. drawBitmap, both drawImage overloads and
     * drawInitials read it before touching the view.
     */
    private volatile boolean isCanceled;
    private int localResId;

    public MessageIconLoader(CircularImageView textCircleImageView) {
        this.textCircleImageView = textCircleImageView;
    }

    private void drawBitmap(Bitmap bitmap) {
        if (!isCanceled()) {
            this.textCircleImageView.setImageBitmap(bitmap);
        }
    }

    private void drawImage(int resId) {
        if (!isCanceled()) {
            this.textCircleImageView.setImageResource(resId);
        }
    }

    private void drawImage(Drawable drawable) {
        if (!isCanceled()) {
            this.textCircleImageView.setImageDrawable(drawable);
        }
    }

    /**
     * Fallback order: bulk chats always use localResId; otherwise non-empty initials win;
     * otherwise the contact icon when isContact is set, else the phone icon. Example: isBulk
     * false, initials "" and isContact true draws index_contact_ic.
     */
    private void drawImageOrInitials() {
        if (isBulk) {
            drawImage(localResId);
        } else {
            if (!TextUtils.isEmpty(initials)) {
                drawInitials(initials);
            } else {
                int localDefault = (isContact) ? R.drawable.index_contact_ic : R.drawable.ic_phone;
                drawImage(localDefault);
            }
        }
    }

    private void drawInitials(String initials) {
        if (!isCanceled()) {
            this.textCircleImageView.drawInitialsText(initials);
        }
    }

    public synchronized boolean isCanceled() {
        return isCanceled;
    }

    public void loadChatIcon(int localResId, boolean isBulk, boolean isContact, String pictureUrl, String initials) {
        this.localResId = localResId;
        this.isBulk = isBulk;
        this.isContact = isContact;
        this.initials = initials;
        // The fallback is drawn before any network load starts, so the view is never left showing
        // a previous chat's image while the picture loads.
        drawImageOrInitials();
        if (!TextUtils.isEmpty(pictureUrl)) {
            Picasso.with(App.getContext())
                    .load(pictureUrl)
                    .into(this);
            // Picasso holds its targets only weakly, so tagging the view with this loader keeps it
            // reachable until the request ends. setCanceled clears the tag again.
            this.textCircleImageView.setTag(this);
        }
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        if (errorDrawable != null) {
            drawImage(errorDrawable);
        } else {
            // An error with no error drawable, like a null bitmap below, shows the same fallback
            // that loadChatIcon drew first.
            drawImageOrInitials();
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFromSource) {
        if (bitmap == null) {
            drawImageOrInitials();
        } else {
            drawBitmap(bitmap);
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        if (placeHolderDrawable != null) {
            drawImage(placeHolderDrawable);
        } else {
            drawImageOrInitials();
        }
    }

    public synchronized void setCanceled() {
        this.isCanceled = true;
        this.textCircleImageView.setTag(null);
    }
}
