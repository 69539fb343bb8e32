/*
 * Plays one video through the shared VideoPlayer singleton. The cover image and a progress view
 * stay up until the player reports prepared.
 */
package com.prilevio.app.activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.TextureView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prilevio.app.R;
import com.prilevio.app.model.VideoModel;
import com.prilevio.app.utils.VideoPlayer;

/**
 * Plays one video through the shared VideoPlayer, showing the cover frame until playback
 * is prepared.
 */
public class MediaPlayerActivity extends BaseActivity {

    /**
     * Read from the serializable "data" extra, and assumed non-null, since its frame image and URL
     * are used straight away.
     */
    protected VideoModel video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_media_player);
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        setToolbarTitle(R.string.video);
        video = (VideoModel) getIntent().getSerializableExtra("data");
        final TextureView view=(TextureView)findViewById(R.id.ac_media_player_texture_view);
        final SimpleDraweeView cover=(SimpleDraweeView)findViewById(R.id.ac_media_player_cover);
        cover.setImageURI(Uri.parse(video.video_frame_image));
        // The prepared callback may not arrive on the UI thread, so the views are hidden through
        // toolbar.post.
        VideoPlayer.getInstance().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                toolbar.post(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.ac_media_player_progress).setVisibility(View.GONE);
                        cover.setVisibility(View.GONE);
                    }
                });
            }
        });
        VideoPlayer.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The play button reappears at completion only when the progress view is already
                // hidden, which happens after preparation.
                if(findViewById(R.id.ac_media_player_progress).getVisibility() == View.GONE){
                    findViewById(R.id.ac_media_player_play).setVisibility(View.VISIBLE);
                }
            }
        });
        VideoPlayer.getInstance().setLooping(false);
        // Texture binding and preparation run on a new thread, so onCreate returns without waiting
        // for the source to load.
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoPlayer.getInstance().setTextureView(view);
                VideoPlayer.getInstance().prepare(MediaPlayerActivity.this, video.video_url);
            }
        }).start();
        findViewById(R.id.ac_media_player_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayer.getInstance().start();
                v.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoPlayer.getInstance().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayer.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the singleton player when this screen is destroyed.
        VideoPlayer.getInstance().release();
    }
}
