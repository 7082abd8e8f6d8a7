package obbefen.com.textmagicmessenger.activities.messages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.obbefen.sdk.resource.instance.MmsInfo;
import com.squareup.picasso.Picasso;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BackToolBarActivity;

/**
 * Full-screen view of one MMS image attachment, opened through start() from a chat message, as
 * VideoActivity is for a video.
 */
public class ImagePreviewActivity extends BackToolBarActivity {
    private static final String MMS_INFO_KEY = "pr_link_key";

    public static void start(MmsInfo mmsInfo, Context context) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(MMS_INFO_KEY, mmsInfo);
        context.startActivity(intent);
    }

    @Override
    public int getBundleId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_preview_layout);
        MmsInfo mmsInfo = (MmsInfo) getIntent().getSerializableExtra(MMS_INFO_KEY);
        String link = mmsInfo == null ? null
                : (mmsInfo.getAttachmentDownloadUrl() != null ? mmsInfo.getAttachmentDownloadUrl() : mmsInfo.getImagePreviewLink());
        if (link == null) {
            finish();
            return;
        }
        setToolbarTitle(mmsInfo.getName());
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        Picasso.with(this).load(link).into(imageView);
    }
}
