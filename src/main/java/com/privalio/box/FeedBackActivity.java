/*
 * Feedback screen where the user picks one option in a radio group or chooses rg_other_input and
 * types free text, then submits it through ApiUrl.postComplain. onCreate binds the views before
 * wiring listeners, because the listeners dereference the fields that initView sets. On submit, a
 * type code and optional text are taken from the selection, reported to two analytics services,
 * validated with toasts, and sent while a PopLoading popup is shown. A global layout listener
 * tracks soft-keyboard visibility and shows the extra view only while the keyboard is up; tapping
 * that view toggles the keyboard.
 */
package com.privalio.box;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.privalio.box.OkHttpUtils.ResultCallback;
import com.privalio.box.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class FeedBackActivity extends BaseActivity {

    private ImageView iv_back;
    private Button btn_submit;
    /**
     * Keyboard state from the previous layout pass; starts false, matching a closed keyboard.
     */
    boolean isVisiableForLast = false;
    private RadioGroup rg_choice;
    private RadioButton rg_other_input;
    private EditText et_other_idea;
    /**
     * Decor height minus visible frame height, rewritten on every layout pass.
     */
    int keyboardHeight = 0;
    private View view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        StringUtils.stasticEvent(this, "FeedBackActivity");
        StatService.onEvent(this, "FeedBackActivity", getString(R.string.come_in_feedback), 1);
        // Must run before initListener, or the listeners would be attached to null fields.
        initView();
        initListener();
        addOnSoftKeyBoardVisibleListener(this);
    }

    private void initListener() {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // This view is shown only while the keyboard is visible, so toggling here closes
                // the keyboard.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        rg_choice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing any other button hides the text field, which also makes submit ignore
                // text typed earlier.
                switch (checkedId) {
                    case R.id.rg_other_input:
                        if (rg_other_input.isChecked()) {
                            et_other_idea.setVisibility(View.VISIBLE);
                            et_other_idea.requestFocus();
                        }
                        break;
                    default:
                        et_other_idea.setVisibility(View.GONE);
                        break;
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String feedBack = "";
                String upload = "";
                // Every child of rg_choice must be a RadioButton or the cast throws. The
                // visibility test runs first, so when the text field is visible the first pass
                // takes code "6" with the typed text without looking at which button is checked.
                for (int i = 0; i < rg_choice.getChildCount(); i++) {
                    RadioButton r = (RadioButton) rg_choice.getChildAt(i);
                    if (et_other_idea.getVisibility() == View.VISIBLE) {
                        upload = et_other_idea.getText().toString();
                        feedBack = "6";
                        break;
                    }
                    if (r.isChecked()) {
                        // The checked button's tag, turned into a string, is the type code sent to
                        // the server; upload stays empty in this case.
                        feedBack = r.getTag() + "";
                        break;
                    }
                }
                Map<String, String> params = new HashMap<>();
                params.put("feedback", feedBack + "");
                // Both analytics events fire before validation, so attempts with no choice are
                // recorded as well.
                MobclickAgent.onEvent(FeedBackActivity.this, "feedback", feedBack);
                StatService.onEvent(FeedBackActivity.this, "feedback", getString(R.string.idea_feedback), 1, params);
                System.out.println(feedBack + "反馈内容");
                // When no button is checked and the text field is hidden, feedBack keeps its empty
                // initial value and is checked here.
                if (StringUtils.isNull(feedBack)) {
                    Toast.makeText(FeedBackActivity.this, getString(R.string.choice_feedback), Toast.LENGTH_SHORT).show();
                } else {
                    // Code "6" also needs typed text; other codes are sent with an empty content
                    // string.
                    if ("6".equals(feedBack) && StringUtils.isNull(upload)) {
                        Toast.makeText(FeedBackActivity.this, getString(R.string.input_feedback), Toast.LENGTH_SHORT).show();
                    } else {
                        // The popup stays up until the success callback handles the response code.
                        PopLoading.getInstance().setText("提交中").show(FeedBackActivity.this);
                        ApiUrl.postComplain(upload, feedBack, new ResultCallback(FeedBackActivity.this) {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                super.onError(call, e, id);
                            }

                            @Override
                            public void onSuccessString(String string, String message, int code) {
                                super.onSuccessString(string, message, code);
                                // Only code 200 closes the screen; any other code hides the popup
                                // and shows the server's message, so the feedback can be sent again.
                                if (code == 200) {
                                    PopLoading.getInstance().hide(FeedBackActivity.this);
                                    Toast.makeText(FeedBackActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    onResultError(message);
                                }
                            }

                            @Override
                            public void onResponseString(String responseString) {
                                super.onResponseString(responseString);
                            }
                        });

                    }
                }
            }
        });
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        rg_choice = findViewById(R.id.rg_choice);
        rg_other_input = findViewById(R.id.rg_other_input);
        et_other_idea = findViewById(R.id.et_other_idea);
        btn_submit = findViewById(R.id.btn_submit);
        view = findViewById(R.id.view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Runs on every global layout pass of the decor view. The keyboard counts as visible when the
     * visible frame is under 80% of the decor height: with a 2000 px decor and a 1400 px frame,
     * 0.7 is below 0.8, so it is visible and keyboardHeight becomes 600.
     */
    public void addOnSoftKeyBoardVisibleListener(Activity activity) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取屏幕的可见区域
                decorView.getWindowVisibleDisplayFrame(rect);

                int displayHight = rect.bottom - rect.top;
                int hight = decorView.getHeight();
                keyboardHeight = hight - displayHight;
                boolean visible = ((double) displayHight / hight) < 0.8;

                // The view's visibility changes only when the state flips, not on every layout
                // pass.
                if (visible != isVisiableForLast) {
                    if (visible) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
                isVisiableForLast = visible;
            }
        });

    }

    @Override
    public void finish() {
        // Every close that goes through finish, including the back icon and a successful submit,
        // reports RESULT_OK to the caller.
        setResult(RESULT_OK);
        super.finish();
    }
}
