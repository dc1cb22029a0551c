/*
 * A StandardGSYVideoPlayer that adds only the two constructors used from code and from XML
 * inflation; all playback is inherited.
 */
package com.privalio.box.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * VideoActivity's video player (activity_video's videoPlayer).
 */
public class MyVideoView extends StandardGSYVideoPlayer {

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
