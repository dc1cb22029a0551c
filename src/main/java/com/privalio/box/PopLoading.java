/*
 * A single shared loading dialog, built in code and tied to one activity at a time. show creates
 * the dialog for the given activity, or moves it there, and displays the current text. setText and
 * setProgress update the label. hide closes the dialog only for that same activity and restores
 * the default text. Dialog calls make this main-thread only.
 */
package com.privalio.box;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载弹窗: 只在没有关闭的Activity上显示, 其他Context时什么也不做
 */
public class PopLoading {
    private static final String DEFAULT_TEXT = "加载中";
    private static PopLoading instance;
    private Dialog mDialog;
    private TextView mTextView;
    private Activity mActivity;
    private String mText = DEFAULT_TEXT;

    public static PopLoading getInstance() {
        if (instance == null) {
            instance = new PopLoading();
        }
        return instance;
    }

    /**
     * Text set before show is kept in mText and applied when the dialog appears, until hide
     * restores the default.
     */
    public PopLoading setText(String text) {
        mText = text;
        if (mTextView != null) {
            mTextView.setText(text);
        }
        return this;
    }

    //下载进度
    public void setProgress(int progress) {
        // With no dialog there is no label, so progress is dropped and not stored.
        if (mTextView != null) {
            mTextView.setText("下载中 " + progress + "%");
        }
    }

    public void show(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // A dialog belonging to another activity is closed first, so the popup always follows the
        // activity passed last.
        if (mDialog != null && mActivity != activity) {
            close();
        }
        if (mDialog == null) {
            create(activity);
        }
        // Applied on every show, so text set while no dialog existed still appears.
        mTextView.setText(mText);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void hide(Context context) {
        // Compared by identity, so a different context, such as the application context, never
        // closes the dialog.
        if (mDialog != null && mActivity == context) {
            close();
            mText = DEFAULT_TEXT;
        }
    }

    private void create(Activity activity) {
        // 16dp in pixels, for example 48 at density 3.0.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        mTextView = new TextView(activity);
        layout.addView(mTextView);
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(layout);
        // Touches outside do not dismiss it. A back-key dismiss keeps mDialog, so a later show
        // redisplays the same dialog.
        mDialog.setCanceledOnTouchOutside(false);
        mActivity = activity;
    }

    private void close() {
        // 页面销毁时窗口已被系统移除, 不能再dismiss
        if (mDialog.isShowing() && !mActivity.isDestroyed()) {
            mDialog.dismiss();
        }
        // The fields are cleared even when dismiss is skipped, so the next show builds a fresh
        // dialog.
        mDialog = null;
        mTextView = null;
        mActivity = null;
    }
}
