/*
 * Plays one fixed remote video in a standard JCVideoPlayer view and uses Glide to load a thumbnail
 * from the same address. Fullscreen is set to landscape and normal mode to sensor portrait. Back
 * first goes to the player, which may use it, for example to leave fullscreen. All videos are
 * released whenever the activity pauses.
 */
package com.torvavik.artstation.main.shopping.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.torvavik.artstation.R;
import com.torvavik.artstation.base.BaseAppcompatActivity;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class MyVideoActivity extends BaseAppcompatActivity{

    private JCVideoPlayerStandard videoPlayer;
    /**
     * The same address is used for playback and for the thumbnail.
     */
    String path = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        videoPlayer = findViewById(R.id.video_player);
    }

    private void initData(){
        // These are static fields, so they affect every player of this type in the process, not
        // only this screen.
        JCVideoPlayerStandard.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JCVideoPlayerStandard.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // setUp returns nothing in this player version, so the thumbnail is always loaded.
        videoPlayer.setUp(path, 1, "");
        // The thumbnail is loaded from the video address itself into the player's thumbImageView.
        Glide.with(this)
                .load(path)
                .into(videoPlayer.thumbImageView);
    }
    private void initListener(){

    }

    @Override
    protected void exitActivity() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the player handled the key itself, and then the activity
        // stays open.
        if (JCVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback as soon as the screen leaves the foreground.
        JCVideoPlayerStandard.releaseAllVideos();
    }

}
