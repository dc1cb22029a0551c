package com.shuyu.gsyvideoplayer;

import android.content.Context;

/**
 * Stand-in for GSYVideoPlayer 6's GSYVideoManager: renders nothing, it only keeps the play state and
 * measures the time played.
 */
public class GSYVideoManager {
    private static GSYVideoManager sInstance;

    private boolean mPlaying;
    private long mStartTime; // 本次开始播放的时刻
    private long mPlayedTime; // 之前已播放的毫秒数

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    // 没有小窗和全屏，所以没有可以退出的
    public static boolean backFromWindowFull(Context context) {
        return false;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    public void start() {
        if (!mPlaying) {
            mPlaying = true;
            mStartTime = System.currentTimeMillis();
        }
    }

    public void pause() {
        if (mPlaying) {
            mPlayedTime += System.currentTimeMillis() - mStartTime;
            mPlaying = false;
        }
    }

    // 已播放的毫秒数
    public long getCurrentPosition() {
        // Counts wall-clock time while playing, not a media position as in GSYVideoPlayer, so it
        // keeps growing past any video length.
        return mPlayedTime + (mPlaying ? System.currentTimeMillis() - mStartTime : 0);
    }

    // 停止并清零，换下一个视频
    public void release() {
        mPlaying = false;
        mPlayedTime = 0;
    }
}
