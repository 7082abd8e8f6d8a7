/*
 * Shows one MMS image or video attachment as an image loaded from a URL above a caption line.
 * Every constructor calls initView, which inflates the layout into this vertical LinearLayout and
 * caches the image view, the caption view and the caption's inflated text color; the other methods
 * rely on that. drawImageUrl loads through one Picasso instance shared by all instances of this
 * class. The caption color switches between the cached default and MessagePaint's selected color.
 */
package obbefen.com.textmagicmessenger.holders.message;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.util.DrawUtil;

public class ImageChatView extends LinearLayout {

    private ImageView mmsImageView;
    private TextView attachmentName;
    /**
     * Caption color read right after inflation, so applyDefaultTextColors can restore it after the
     * row has been painted as selected.
     */
    private int attachmentTextColor;

    /**
     * Built once from the application context under the class lock, so it keeps no reference to
     * the first caller's activity. Its listener logs each failed load with the URI and the
     * exception message.
     */
    private static Picasso sharedPicasso;

    private static synchronized Picasso getPicasso(Context context) {
        if (sharedPicasso == null) {
            Picasso.Builder builder = new Picasso.Builder(context.getApplicationContext());
            builder.listener(new Picasso.Listener() {
                @Override
                public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                    Log.e("ImageChatView", uri + " error displayed by Picasso - " + exception.getMessage());
                }
            });
            sharedPicasso = builder.build();
        }
        return sharedPicasso;
    }

    /**
     * Makes the image view visible and shows the progress placeholder until the load ends.
     * NO_CACHE and NO_STORE make Picasso neither read nor write its memory cache, so each call
     * loads the image again. Success is only logged; failures reach the shared listener's log.
     */
    public void drawImageUrl(final String url){
        DrawUtil.setVisibility(mmsImageView, View.VISIBLE);
        RequestCreator request = getPicasso(mmsImageView.getContext()).load(url);
        request.noFade();
        request.placeholder(R.drawable.progress_animation);
        request.memoryPolicy(com.squareup.picasso.MemoryPolicy.NO_CACHE, com.squareup.picasso.MemoryPolicy.NO_STORE);
        request.into(mmsImageView, new Callback() {
            @Override
            public void onSuccess() {
                Log.d("ImageChatView", url + " displayed successfully");
            }

            @Override
            public void onError() {

            }
        });
    }

    public ImageChatView(Context context) {
        super(context);
        initView(context);
    }

    public ImageChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ImageChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ImageChatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.image_chat_view, this, true);
        setOrientation(LinearLayout.VERTICAL);
        mmsImageView = findViewById(R.id.image_view);
        attachmentName = findViewById(R.id.attachment_name);
        attachmentTextColor = attachmentName.getCurrentTextColor();
    }

    public void applyDefaultTextColors() {
        attachmentName.setTextColor(attachmentTextColor);
    }

    public void applySelectedTextColors() {
        attachmentName.setTextColor(MessagePaint.getSelectedMessageTextColor());
    }

    /**
     * Sizes are in pixels. The cast requires the image view's layout params to be
     * LinearLayout.LayoutParams.
     */
    public void configImageViewSize(int newWidth, int newHeight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mmsImageView.getLayoutParams();
        layoutParams.width = newWidth;
        layoutParams.height = newHeight;
        mmsImageView.setLayoutParams(layoutParams);
    }

    public void drawText(CharSequence text) {
        attachmentName.setText(text);
    }

    public ImageView getMmsImageView() {
        return mmsImageView;
    }

    /**
     * GONE frees the image's space, so only the caption line takes room.
     */
    public void hideImageView() {
        DrawUtil.setVisibility(mmsImageView, View.GONE);
    }
}
