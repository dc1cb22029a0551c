/*
 * Animates a view's layout height. toggle opens a hidden view from 0 to the configured height, or
 * closes a visible one from its current height to 0 and then sets it to GONE. When each run ends,
 * the listener's end is called, and after an opening, delay follows three seconds later.
 */
package com.privalio.box.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.privalio.box.utils.ViewUtils;

/**
 * 展开/收起一个控件的高度。展开后过一会儿回调 delay(),每次动画结束回调 end()。
 */
public class HiddenAnimUtils {
    /**
     * 展开后多久回调 delay()
     */
    private static final long DELAY = 3000;
    private View mView;
    /**
     * Target height in pixels, converted once from dp in the constructor. For example, 40dp at
     * density 2 gives 80.
     */
    private int mHeight;
    private OnAnimationEnd mOnAnimationEnd;

    public interface OnAnimationEnd {
        void end();

        void delay();
    }

    public static HiddenAnimUtils newInstance(Context context, View view, int heightDp) {
        return new HiddenAnimUtils(context, view, heightDp);
    }

    private HiddenAnimUtils(Context context, View view, int heightDp) {
        mView = view;
        mHeight = ViewUtils.dp2px(context, heightDp);
    }

    public void setOnAnimationEnd(OnAnimationEnd onAnimationEnd) {
        mOnAnimationEnd = onAnimationEnd;
    }

    /**
     * 隐藏时展开,显示时收起
     */
    public void toggle() {
        // Any state but VISIBLE, INVISIBLE included, counts as closed and opens.
        final boolean open = mView.getVisibility() != View.VISIBLE;
        ValueAnimator animator;
        if (open) {
            // Made visible first so the growing height is drawn from the first frame.
            mView.setVisibility(View.VISIBLE);
            animator = ValueAnimator.ofInt(0, mHeight);
        } else {
            // Closing starts from the measured height rather than mHeight, which is 0 if the view
            // has not been laid out yet.
            animator = ValueAnimator.ofInt(mView.getHeight(), 0);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = mView.getLayoutParams();
                params.height = (int) animation.getAnimatedValue();
                // Reassigning the params makes the view request a new layout, so each frame's
                // height is applied.
                mView.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!open) {
                    mView.setVisibility(View.GONE);
                }
                // 监听在动画结束时再取,调用方可以先 toggle() 后设监听
                if (mOnAnimationEnd == null) {
                    return;
                }
                mOnAnimationEnd.end();
                if (open) {
                    // delay is scheduled only after openings, and only when a listener was set at
                    // the moment the animation ended.
                    mView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mOnAnimationEnd.delay();
                        }
                    }, DELAY);
                }
            }
        });
        animator.start();
    }
}
