/*
 * Shows one attachment as an icon, a title, a description, a document-type label and a close icon,
 * all inflated from one layout in init. Callers fill the icon in one of two ways.
 * drawFileAttachmentIcon loads a remote image and hides the type label. drawFileAttachmentDocIcon
 * draws a bordered blank tile and shows the type label over it. Taps on the close icon go to an
 * optional listener, which receives this whole item as the clicked view, not the icon.
 */
package obbefen.com.textmagicmessenger.views.chat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.util.AppUtil;
import obbefen.com.textmagicmessenger.util.DrawUtil;

public class AttachmentMessageItem extends RelativeLayout {

	private ImageView attachmentIcon;
	private TextView attachmentTitleView;
	private TextView attachmentDescriptionView;

	private TextView  docTypeView;
	private View.OnClickListener closeClickListener;
	private ImageView attachmentCloseIcon;
	/**
	 * Built on the first image load and then shared by every instance of this class; it is built
	 * from the application context, not from this view's context.
	 */
	private static Picasso sharedPicasso;


    public AttachmentMessageItem(Context context) {
        super(context);
        init(context);
    }

    public AttachmentMessageItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AttachmentMessageItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AttachmentMessageItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * White fill, rounded corners and a thin border in the selected text color. DocChatView uses
     * the same tile as its type background, so a change here changes both.
     */
    public static Drawable buildDocDrawable(Context context)
    {
        int cornerRadiusPx = AppUtil.dpToPx(3);
        int strokeWidthPx = AppUtil.dpToPx(1);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(0xffffffff);
        gradientDrawable.setCornerRadius(cornerRadiusPx);
        gradientDrawable.setStroke(strokeWidthPx, context.getResources().getColor(R.color.selected_text_color));
        return gradientDrawable;
    }

    public void drawFileAttachmentIcon(final String url) {
		if (sharedPicasso == null) {
		Picasso.Builder builder = new Picasso.Builder(getContext().getApplicationContext());
		// Failed loads are only logged, with the URI and the exception message.
		builder.listener(new Picasso.Listener() {
            @Override
            public void onImageLoadFailed(Picasso picasso, Uri uri, Exception e) {
                Log.e("AttachmentMessageItem", uri + " error displayed by Picasso - " + e.getMessage());
            }
        });
		sharedPicasso = builder.build();
		}
		RequestCreator request = sharedPicasso.load(url);
		request.noFade();
		// No callback is passed, so completion is not reported back. The type label is hidden
		// because the loaded image takes the tile's place.
		request.into(attachmentIcon, null);
		docTypeView.setVisibility(GONE);
	}

	public void drawFileAttachmentDocIcon(CharSequence docItemType) {
		// A new drawable is built on each call, so no two items share one tile object.
		attachmentIcon.setImageDrawable(buildDocDrawable(getContext()));
		docTypeView.setText(docItemType);
		docTypeView.setVisibility(VISIBLE);
	}

	public void drawTitle(CharSequence title) {
		attachmentTitleView.setText(title);
	}

	public void drawDescription(CharSequence description) {
		attachmentDescriptionView.setText(description);
	}
	
	public void setCloseClickListener(OnClickListener closeClickListener)
	{
		this.closeClickListener = closeClickListener;
	}

	private void init(Context context)
	{
		LayoutInflater.from(context).inflate(R.layout.attachment_message_item, this, true);
		attachmentIcon = (ImageView) findViewById(R.id.attachment_icon);
		attachmentCloseIcon = (ImageView) findViewById(R.id.attachment_close_icon);
		attachmentTitleView = (TextView) findViewById(R.id.attachment_title_tv);
		attachmentDescriptionView = (TextView) findViewById(R.id.attachment_description_tv);
		docTypeView = (TextView) findViewById(R.id.doc_type_tv);
		DrawUtil.loadImageResourceByPicasso(R.drawable.ic_clear_editext_grey, (ImageView)findViewById(R.id.attachment_close_icon));
		// The listener field is read at click time, so setCloseClickListener may be called before
		// or after init. While it is null, taps do nothing.
		attachmentCloseIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (closeClickListener != null)
				{
					closeClickListener.onClick(AttachmentMessageItem.this);
				}
			}
		});
	}
}
