/*
 * Plays a video MMS attachment and lets the user download it. The static start method puts an
 * MmsInfo into the launching Intent. onCreate reads it back and finishes at once if it or its
 * download URL is missing; otherwise it hands the URL to a VideoView that starts playing once
 * prepared and rewinds when the clip ends. The toolbar shows the attachment name and size over a
 * half-transparent black background. The download menu item creates a FileWorkingManager on first
 * use, and permission results are forwarded to that same instance once it exists.
 */
package obbefen.com.textmagicmessenger.activities.messages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.URLUtil;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.obbefen.sdk.resource.instance.MmsInfo;

import obbefen.com.textmagicmessenger.R;
import obbefen.com.textmagicmessenger.activities.base.BackToolBarActivity;
import obbefen.com.textmagicmessenger.common.FileWorkingManager;
import obbefen.com.textmagicmessenger.util.AppUtil;

public class VideoActivity extends BackToolBarActivity {
    /**
     * Extra key shared by start, which writes the MmsInfo, and onCreate, which reads it back with
     * getSerializableExtra.
     */
    private static final String MMS_INFO_KEY = "pr_link_key";
    private MmsInfo mmsInfo;
    private FileWorkingManager fileManager;

    private Uri getMedia(String mediaName) {
        if (URLUtil.isValidUrl(mediaName)) {
            return Uri.parse(mediaName);
        } else {
            return Uri.parse(new StringBuilder("android.resource://")
                    .append(getPackageName())
                    .append("/raw/")
                    .append(mediaName)
                    .toString());
        }
    }

    public static void start(MmsInfo mmsInfo, Context context) {
        Intent videoActivity = new Intent(context, VideoActivity.class);
        videoActivity.putExtra(MMS_INFO_KEY, mmsInfo);
        context.startActivity(videoActivity);
    }

    @Override
    public int getBundleId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MmsInfo mmsInfo = (MmsInfo) getIntent().getSerializableExtra(MMS_INFO_KEY);
        // With no attachment or no URL there is nothing to play, so the screen closes before any
        // view is set up.
        if (mmsInfo == null) {
            finish();
            return;
        }
        this.mmsInfo = mmsInfo;
        String attachmentDownloadUrl = mmsInfo.getAttachmentDownloadUrl();
        if (attachmentDownloadUrl == null) {
            finish();
            return;
        }

        final VideoView videoView = (VideoView) findViewById(R.id.video_view);
        // Playback begins as soon as the media is prepared, with no tap needed.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After the clip ends, the position moves back to 1 ms, so pressing play again
                // starts from the beginning.
                videoView.seekTo(1);
            }
        });
        videoView.setVideoURI(getMedia(attachmentDownloadUrl));

        MediaController mediaController = new MediaController(this);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);

        Toolbar toolbar = getToolbar();
        // The "#80000000" colour is black at half alpha, so the video stays visible behind the
        // toolbar.
        toolbar.setBackgroundColor(Color.parseColor("#80000000"));
        toolbar.setSubtitle(AppUtil.nullToEmpty(mmsInfo.getName()) + " " + mmsInfo.getSizeText());
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setSubtitleTextColor(Color.WHITE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.preview_menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.download) {
            if (mmsInfo != null) {
                String attachmentDownloadUrl = mmsInfo.getAttachmentDownloadUrl();
                if (attachmentDownloadUrl != null) {
                    // The manager is created on the first download tap and then reused, because
                    // onRequestPermissionsResult must reach the same instance that asked for
                    // permission.
                    if (fileManager == null) {
                        fileManager = new FileWorkingManager(this);
                    }
                    fileManager.openMmsAttachment(attachmentDownloadUrl);
                }
            }
            // The click counts as handled even when there is no URL to download.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nothing is forwarded until a download has created the manager.
        if (fileManager != null) {
            fileManager.onRequestPermissionsResult(requestCode, grantResults);
        }
    }
}
