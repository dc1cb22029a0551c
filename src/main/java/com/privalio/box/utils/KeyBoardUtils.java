/*
 * Hides the soft keyboard, either for the activity remembered by getInstance or for a given
 * EditText. getInstance must run before hideKeyboard, because hideKeyboard reads the activity from
 * static state and takes no parameter.
 */
package com.privalio.box.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * 收起软键盘。先用 getInstance(activity) 记下界面,再调 hideKeyboard()。
 */
public class KeyBoardUtils {
    private static final KeyBoardUtils instance = new KeyBoardUtils();
    /**
     * A weak reference, so remembering the activity does not keep it alive after it is destroyed;
     * each getInstance call replaces it.
     */
    private static WeakReference<Activity> mActivity;

    public static KeyBoardUtils getInstance(Activity activity) {
        mActivity = new WeakReference<>(activity);
        return instance;
    }

    /**
     * 收起 getInstance 记下的界面的软键盘
     */
    public static void hideKeyboard() {
        Activity activity = mActivity.get();
        View view = activity.getCurrentFocus();
        if (view == null) {
            // When nothing has focus, the decor view still supplies the window token that
            // hideSoftInputFromWindow needs.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 收起该输入框的软键盘
     */
    public static void hideKeyBroad(EditText editText) {
        // Uses the field's own context and window token, so it does not depend on the activity
        // stored by getInstance.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
