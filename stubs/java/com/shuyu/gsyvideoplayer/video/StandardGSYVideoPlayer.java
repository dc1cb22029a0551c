package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.util.Map;

/**
 * Stand-in for GSYVideoPlayer 6's StandardGSYVideoPlayer: renders no video. It keeps the url and the
 * play state (in GSYVideoManager), shows a cover, a top bar and a start button, and reports clicks to
 * the VideoAllCallBack.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    private RelativeLayout mRoot;
    private FrameLayout mThumbContainer;
    private RelativeLayout mTopView;
    private ImageView mBackButton;
    private ImageView mFullscreenButton;
    private ImageView mStartButton;
    private VideoAllCallBack mCallBack;
    private String mUrl;
    private boolean mThumbPlay;
    private boolean mPauseByLifecycle;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mRoot = new RelativeLayout(context);
        addView(mRoot, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 点击空白处
        mRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onClickBlank(mUrl);
                }
            }
        });

        mThumbContainer = new FrameLayout(context);
        mThumbContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mThumbPlay) {
                    clickStart();
                } else if (mCallBack != null) {
                    mCallBack.onClickBlank(mUrl);
                }
            }
        });
        mRoot.addView(mThumbContainer, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTopView = new RelativeLayout(context);
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mRoot.addView(mTopView, topParams);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mTopView.addView(mBackButton);

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStart();
            }
        });
        RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        startParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRoot.addView(mStartButton, startParams);

        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        RelativeLayout.LayoutParams fullParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fullParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        fullParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRoot.addView(mFullscreenButton, fullParams);
    }

    // 开始按钮：未播放则开始，播放中则暂停
    private void clickStart() {
        GSYVideoManager manager = getGSYVideoManager();
        if (manager.isPlaying()) {
            manager.pause();
            mStartButton.setImageResource(android.R.drawable.ic_media_play);
            if (mCallBack != null) {
                mCallBack.onClickStop(mUrl);
            }
        } else {
            manager.start();
            mThumbContainer.setVisibility(GONE);
            mStartButton.setImageResource(android.R.drawable.ic_media_pause);
            if (mCallBack != null) {
                // Reported on every start, resumes included. In the library, onClickStartThumb
                // comes only from a cover click, and the start button reports onClickStartIcon or
                // onClickResume instead.
                mCallBack.onClickStartThumb(mUrl);
            }
        }
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        // Only the url is kept; cache, headers and title are ignored and true is always returned.
        // The library prepares the source and shows the title.
        mUrl = url;
        return true;
    }

    public void setThumbImageView(View view) {
        mThumbContainer.removeAllViews();
        mThumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // 点击封面是否开始播放
    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mCallBack = callBack;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public ViewGroup getTopView() {
        return mTopView;
    }

    // 以下设置只影响渲染，此替身不渲染
    public void setPlayTag(String playTag) {
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setLooping(boolean looping) {
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    public StandardGSYVideoPlayer getCurrentPlayer() {
        // Always this player, as there is no full-screen or small-window copy for it to return the
        // way the library's version does.
        return this;
    }

    public void onVideoPause() {
        if (getGSYVideoManager().isPlaying()) {
            getGSYVideoManager().pause();
            mPauseByLifecycle = true;
        }
    }

    public void onVideoResume() {
        if (mPauseByLifecycle) {
            mPauseByLifecycle = false;
            getGSYVideoManager().start();
        }
    }

    public void release() {
        mPauseByLifecycle = false;
        getGSYVideoManager().release();
    }
}
