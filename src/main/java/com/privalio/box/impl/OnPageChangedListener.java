/*
 * Host callbacks for paging, video data, app lists and loading state; RightFragment calls
 * onVisible after feedback returns.
 */
package com.privalio.box.impl;

import com.privalio.box.model.RepoterBean;
import com.privalio.box.model.VideoBean;

public interface OnPageChangedListener {
    void scrollPosition(int position);
    void videoMsg(VideoBean videoBean);
    void setApkList(RepoterBean body, int downType);
    void mineMiniPro(RepoterBean body);
    void showLoading(boolean show);

    void onVisible();
}
