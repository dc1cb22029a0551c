/*
 * Base activity for every screen. It implements WeChat's IWXAPIEventHandler with empty request and
 * response callbacks for subclasses to override, hands orientation locks straight to
 * setRequestedOrientation, and estimates whether the soft keyboard is open from the window's
 * visible frame.
 */
package com.privalio.box;

import android.graphics.Rect;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Base of every screen: WeChat's callbacks, the orientation lock and the soft keyboard state.
 */
public class BaseActivity extends FragmentActivity implements IWXAPIEventHandler {

    public void lockScreen(int orientation) {
        setRequestedOrientation(orientation);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
    }

    /**
     * The keyboard counts as shown when the visible frame ends above two thirds of the decor height.
     */
    public boolean isSoftShowing() {
        View decorView = getWindow().getDecorView();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // For example, a decor height of 1920 gives a threshold of 1280, so a visible frame ending
        // at 1100 counts as keyboard shown and one ending at 1920 does not.
        return decorView.getHeight() * 2 / 3 > rect.bottom;
    }
}
