/*
 * Loads the path from the VIDEO_PATH extra into a VideoView and starts playback as soon as the
 * screen is created. Tapping the play mark hides the mark before starting, so it cannot be tapped
 * again while hidden.
 */
package com.zaldavan.sdk.cservice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.VideoView;

import com.zaldavan.sdk.R;

/** Plays a video of a ticket; the play mark starts it again. */
public class CssVideoPlayActivity extends BaseActivity {
    /**
     * Intent extra key whose string value is passed unchanged to VideoView.setVideoPath.
     */
    public static final String VIDEO_PATH = "video_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.css_activity_video_play);
        final VideoView videoView = findViewById(R.id.video_view);
        final View play = findViewById(R.id.iv_play);
        videoView.setVideoPath(getIntent().getStringExtra(VIDEO_PATH));
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play.setVisibility(View.GONE);
                videoView.start();
            }
        });
        videoView.start();
    }
}
