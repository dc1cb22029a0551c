/*
 * A FrameLayout that the user can drag around inside its parent; a touch that never moves past the
 * system touch slop counts as a click instead. Each touch is first offered to the children.
 * onInterceptTouchEvent only records the down point and takes over once the finger passes the
 * slop, after which onTouchEvent moves the view. The isDrag flag is reset on every down and
 * carries that decision through the rest of the gesture.
 */
package com.privalio.box.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 首页的视频浮窗:手指拖动时在父布局内移动,没拖动的一次点按算作它的点击。
 * 拖动从子控件上开始也移动浮窗,点按子控件(如 iv_clear)仍交给子控件。
 */
public class DragButton extends FrameLayout {
    private int mTouchSlop;
    private float mDownX, mDownY;
    private float mLastX, mLastY;
    private boolean isDrag;

    public DragButton(Context context) {
        this(context, null);
    }

    public DragButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returns false so that a child still receives the down and can handle its own
                // tap.
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // 超过 touch slop 就拦下,之后的事件交给 onTouchEvent 拖动
                if (isMoved(ev)) {
                    isDrag = true;
                }
                // Returning true sends the child a cancel and routes the following moves to
                // onTouchEvent.
                return isDrag;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDrag && isMoved(ev)) {
                    isDrag = true;
                }
                if (isDrag) {
                    // Raw screen coordinates are used because the view's own position shifts while
                    // it moves. The first move after taking over jumps by the whole distance from
                    // the down point.
                    moveBy(ev.getRawX() - mLastX, ev.getRawY() - mLastY);
                    mLastX = ev.getRawX();
                    mLastY = ev.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isDrag) {
                    // Only a gesture that never passed the slop counts as a click.
                    performClick();
                }
                break;
        }
        return true;
    }

    private void onDown(MotionEvent ev) {
        mDownX = mLastX = ev.getRawX();
        mDownY = mLastY = ev.getRawY();
        isDrag = false;
    }

    private boolean isMoved(MotionEvent ev) {
        return Math.abs(ev.getRawX() - mDownX) > mTouchSlop || Math.abs(ev.getRawY() - mDownY) > mTouchSlop;
    }

    /**
     * 移动 dx、dy,不出父布局
     */
    private void moveBy(float dx, float dy) {
        float x = getX() + dx;
        float y = getY() + dy;
        View parent = (View) getParent();
        // Clamp example: with a parent 1080 wide and a view 200 wide, x stays within 0 to 880.
        x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
        y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        setX(x);
        setY(y);
    }
}
