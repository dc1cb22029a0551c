/*
 * Drives the feedback screen under Robolectric against the AppTest server. Each test picks a
 * reason or types one, clicks submit, and then checks the JSON bodies the server recorded under
 * the complaint path, along with the latest toast and whether the activity is finishing.
 */
package com.privalio.box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Feedback. */
public class FeedBackTest extends AppTest {

    /**
     * Key under which the server lists the complaint bodies it received, in order. Entry 0 is the
     * first complaint posted in the test.
     */
    private static final String COMPLAINT = "/api/complaint/v1";

    @Test
    public void chosenReasonIsPostedWithItsTypeThenTheScreenCloses() {
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        // The test takes the expected type from the view tag of child 1, the second radio button,
        // so no type value is fixed here.
        RadioGroup choice = (RadioGroup) activity.findViewById(R.id.rg_choice);
        ((RadioButton) choice.getChildAt(1)).setChecked(true);
        activity.findViewById(R.id.btn_submit).performClick();
        // The recorded complaint is read only once the activity is finishing, which is after the
        // post has completed.
        waitFor(activity::isFinishing);
        JsonObject complaint = server.received(COMPLAINT).get(0);
        assertEquals(choice.getChildAt(1).getTag(), complaint.get("type").getAsString());
        assertEquals(MyApplication.DEVICE_ID, complaint.get("deviceId").getAsString());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noChoiceOrEmptyOtherTextIsRefusedOtherTextIsType6AndBackCloses() {
        FeedBackActivity activity = Robolectric.setupActivity(FeedBackActivity.class);
        View submit = activity.findViewById(R.id.btn_submit);
        // No reason is checked yet, so submit is refused with the choice_feedback prompt.
        submit.performClick();
        assertEquals(activity.getString(R.string.choice_feedback), ShadowToast.getTextOfLatestToast());

        ((RadioButton) activity.findViewById(R.id.rg_other_input)).setChecked(true);
        EditText other = (EditText) activity.findViewById(R.id.et_other_idea);
        assertEquals(View.VISIBLE, other.getVisibility());
        // The other-input button is checked but its text box is still empty. Submit is then
        // refused with a second prompt, the screen stays open and nothing reaches the server.
        submit.performClick();
        assertEquals(activity.getString(R.string.input_feedback), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(server.received(COMPLAINT).isEmpty());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());

        // The back click has already set the activity finishing, yet its views still respond.
        // Typed text now posts type 6, with the text as the content.
        other.setText("希望多一些游戏");
        submit.performClick();
        waitFor(() -> server.received(COMPLAINT).size() == 1);
        assertEquals("6", server.received(COMPLAINT).get(0).get("type").getAsString());
        assertEquals("希望多一些游戏", server.received(COMPLAINT).get(0).get("content").getAsString());
    }

}
