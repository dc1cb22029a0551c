package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer 6's VideoAllCallBack: the player events the app listens to.
 */
public interface VideoAllCallBack {
    /**
     * Only four of the library's callbacks.
     */
    void onClickStartThumb(String url, Object... objects);

    void onClickStop(String url, Object... objects);

    void onClickBlank(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);
}
