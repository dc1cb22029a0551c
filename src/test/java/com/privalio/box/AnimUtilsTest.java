/*
 * Robolectric test that checks the order of visibility changes AnimUtils.swingAnimation makes on
 * its line view.
 */
package com.privalio.box;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.privalio.box.anim.AnimUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** AnimUtils.swingAnimation swings, then shows view_line and hides it again. */
@RunWith(RobolectricTestRunner.class)
public class AnimUtilsTest {

    @Test
    public void swingShowsTheLineAndHidesItAgain() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Integer> shown = new ArrayList<>();
        // Records every setVisibility call, so the test can see the order of changes.
        View line = new View(activity) {
            @Override
            public void setVisibility(int visibility) {
                super.setVisibility(visibility);
                shown.add(visibility);
            }
        };
        // Starts hidden, and this call is itself the first recorded entry.
        line.setVisibility(View.GONE);
        LinearLayout swing = new LinearLayout(activity);
        swing.addView(line);
        activity.setContentView(swing);
        AnimUtils.swingAnimation(line, swing, activity);

        // Advances the main looper's virtual clock by ten seconds so that delayed steps and
        // animations run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        // Only the first three entries are compared, so later repeats do not fail the test.
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE), shown.subList(0, 3));
    }
}
