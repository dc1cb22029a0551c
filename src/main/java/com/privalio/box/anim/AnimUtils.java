/*
 * Swings a layout back and forth and alternates that swing with a toggle of a second view through
 * HiddenAnimUtils, plus a helper that builds a bouncing vertical drop. The swing repeats until the
 * second repeat callback cancels it. Cancelling fires onAnimationEnd, which calls toggle and
 * registers callbacks that start the swing again once the line view is GONE.
 */
package com.privalio.box.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;

import com.privalio.box.utils.ViewUtils;

public class AnimUtils {
    /**
     * Counts repeat callbacks of the swing; static, so it is shared by every swingAnimation call.
     */
    private static int repeat = 0;

    public static void swingAnimation(View view_line, LinearLayout ll_anim, Context context) {
        HiddenAnimUtils animUtils = HiddenAnimUtils.newInstance(context, view_line, 80);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ll_anim, "rotation",
                 0f, 30f, 0f, -30f, 0f);
        objectAnimator.setDuration(2000);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // Pivot at the top edge and half of dp2px(context, 55) across, so a 55 dp wide layout
        // swings from its top centre.
        ll_anim.setPivotY(0);
        ll_anim.setPivotX(ViewUtils.dp2px(context,55)/2);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Reset so the next start again runs two full 2000 ms cycles, about 4 s, before
                // cancelling.
                repeat = 0;
                animUtils.toggle();
                // Set again on each end, replacing the previous listener.
                animUtils.setOnAnimationEnd(new HiddenAnimUtils.OnAnimationEnd() {
                    @Override
                    public void end() {
                        if (view_line.getVisibility() == View.GONE) {
                            objectAnimator.start();
                        }
                    }

                    @Override
                    public void delay() {
                        animUtils.toggle();
                    }
                });

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // The first cycle end makes 1 and the second makes 2, so the cancel lands at the
                // start of the third cycle.
                repeat++;
                if (repeat == 2) {
                    objectAnimator.cancel();
                }
            }
        });
        objectAnimator.start();
    }

    /**
     * Returns an unstarted animator that moves the view from 0 to start on translationY over time
     * ms with a bounce; the caller must start it.
     */
    public static ObjectAnimator objAnimator(View view, int time,float start) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY",
                0f,start);
        objectAnimator.setInterpolator(new BounceInterpolator());
        objectAnimator.setDuration(time);
        return objectAnimator;
    }
}
