/*
 * Plays one looping video, sends view, download and watch-time analytics, and shows a pulsing
 * download button over the player. onCreate reads the intent extras and derives itemId and icon,
 * which the click listener and staticLength both use later; it then starts playback through play.
 * A download click either picks an APK and passes it to startDownLoad, or calls
 * StringUtils.openMiNi. startDownLoad reuses a file of the same name in the cache directory or
 * fetches it with OkHttpUtils, then opens it. Watch time is reported when playback completes and
 * again in onDestroy.
 */
package com.privalio.box;

import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.privalio.box.OkHttpUtils.OkHttpUtils;
import com.privalio.box.OkHttpUtils.callback.FileCallBack;
import com.privalio.box.data.SharedPreference;
import com.privalio.box.model.ApkSend;
import com.privalio.box.model.ReporterItemBean;
import com.privalio.box.utils.DateUtils;
import com.privalio.box.utils.GsonUtils;
import com.privalio.box.utils.StringUtils;
import com.privalio.box.view.MyVideoView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class VideoActivity extends BaseActivity {
    private MyVideoView videoPlayer;
    private RelativeLayout back_layout;
    private LinearLayout ll_anim;
    private View view_line;
    private Button btn_download;
    private ImageView iv_icon;
    /**
     * APK list from the "apkList" extra, consulted only when a download click is accepted.
     */
    private ApkSend mApkSend;
    private String itemId;
    /**
     * Time in milliseconds of the last accepted download click. Starting at 0 lets the first click
     * through.
     */
    private long lastTime=0;
    /**
     * Shared pulsing animation. It is built by initAnimation and rebuilt on demand by scaleBtn.
     */
    private ScaleAnimation scaleAnimation;
    /**
     * Icon of the video, sent with every analytics event from this screen.
     */
    private String icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        videoPlayer = findViewById(R.id.videoPlayer);
        back_layout = findViewById(R.id.back_layout);
        btn_download = findViewById(R.id.btn_download);
        ll_anim = findViewById(R.id.ll_anim);
        view_line = findViewById(R.id.view_line);
        iv_icon = findViewById(R.id.iv_icon);
        initBack();
        mApkSend = (ApkSend) getIntent().getSerializableExtra("apkList");
        final ReporterItemBean item = (ReporterItemBean) getIntent().getSerializableExtra("item");
        final ReporterItemBean orign= (ReporterItemBean) getIntent().getSerializableExtra("orign");
        if (item != null) {
            // Prefers the item's connectId and falls back to its itemId. When there is no item at
            // all, the fixed id "VD001" is used.
            itemId = (item.getConnectId() == null ? item.getItemId() : item.getConnectId());
        } else {
            itemId = "VD001";
        }
        // A blank bean stands in for a missing item so the getter calls below and the download
        // flow always have an object to work on.
        final ReporterItemBean bean = item == null ? new ReporterItemBean() : item;
        final ReporterItemBean.VideoListBean videoBean = (ReporterItemBean.VideoListBean) getIntent().getSerializableExtra("video");
        // Appending "" turns a null icon into the text "null", not an empty string. Only a missing
        // video extra gives "".
        icon = videoBean == null ? "" : videoBean.getIcon() + "";
        Map<String, String> params = new HashMap<>();
        // Stored as the button's tag (see below) and read back by staticLength as the watched
        // address.
        String videoPath = videoBean == null ? "" : videoBean.getPath() + "";
        params.put("itemId", bean.getConnectId() + "");
        params.put("position", bean.getPosition() + "");
        params.put("name", bean.getTargetName() + "");
        params.put("type", bean.getTargetType() + "");
        params.put("icon", icon);
        StringUtils.stasticEvent(this, "video_look",params);

        StringUtils.baduStasticVideo(bean.getConnectId() + "",bean.getPosition() + "",bean.getTargetType() + "", icon,this);
        initAnimation();
        play(videoBean == null ? "" : videoBean.getPath());

        btn_download.setTag(videoPath);
        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.stasticEvent(VideoActivity.this,"startDownLoad");
                Map<String, String> params = new HashMap<>();
                params.put("itemId", itemId);
                params.put("icon", icon);
                StatService.onEvent(VideoActivity.this, "video_look_download", "视频页下载按钮点击次数", 1, params);
                // Without an "orign" extra, no download is possible and a toast is shown instead.
                if(orign!=null){
                    // A package name on orign selects the APK download path. Otherwise orign's
                    // ysId and download URL go to StringUtils.openMiNi.
                    if (!StringUtils.isNull(orign.getPackageName())) {
                        // 防止重复点击
                        long ctime = System.currentTimeMillis();
                        // Clicks within 2500 ms of the last accepted one are ignored. For example,
                        // with lastTime at 8000, a click at 10000 (a gap of 2000) is dropped.
                        // lastTime is not updated by a dropped click.
                        if (ctime - lastTime > 2500) {
                            // If an APK is chosen from the list, its name, itemId and path replace
                            // the bean's, so the chosen APK's path is downloaded. If none is
                            // chosen, the bean keeps its own path.
                            ReporterItemBean itemBean = StringUtils.installChoiceWithMini(mApkSend.getApkList(), VideoActivity.this, false);
                            if (itemBean != null) {
                                bean.setName(itemBean.getName());
                                bean.setItemId(itemBean.getItemId());
                                bean.setPath(itemBean.getPath());
                            }
                            startDownLoad(bean);
                            lastTime = ctime;
                        }
                    }else {
                        StringUtils.openMiNi(orign.getYsId(), orign.getDownloadUrl(), VideoActivity.this);
                    }
                }else {
                    Toast.makeText(VideoActivity.this,"非法参数",Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_download.startAnimation(scaleBtn());
    }


    private void initAnimation(){
        // Grows from 80% to 100% size around the view's centre over 1 s. It then reverses, and
        // repeats for as long as it runs.
        scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1000);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
    }

    private void initBack() {
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void play(String url) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.ic_launcher);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this)
                .load("")
                .into(imageView);

        //增加封面
        videoPlayer.setThumbImageView(imageView);
        // Exit goes through back_layout instead of the player's back button, and fullscreen
        // switching is hidden.
        videoPlayer.getBackButton().setVisibility(View.INVISIBLE);
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.setPlayTag("fh");
        videoPlayer.setAutoFullWithSize(true);
        //音频焦点冲突时是否释放
        videoPlayer.setReleaseWhenLossAudio(false);
        //全屏动画
        videoPlayer.setShowFullAnimation(true);
        //非全屏触摸操作
        videoPlayer.setIsTouchWiget(false);
        videoPlayer.setUp(url, true, null,null,"");
        videoPlayer.setThumbPlay(true);
        videoPlayer.setLooping(true);
        // Clicking the blank area toggles between pause and play; pausing also brings the download
        // button back. A stop click brings the button back too.
        videoPlayer.setVideoAllCallBack(new GSYSampleCallBack(){
            //点击空白处：播放中则暂停并显示下载按钮，否则继续播放
            @Override
            public void onClickBlank(String url, Object... objects) {
                super.onClickBlank(url, objects);
                if(videoPlayer.getGSYVideoManager().isPlaying()){
                    videoPlayer.getGSYVideoManager().pause();
                    isShowBtn();
                }else{
                    videoPlayer.getGSYVideoManager().start();
                }

            }

            //播放结束后统计观看时长
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // Reports how far playback got, using the same path as onDestroy.
                staticLength();
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStop(url, objects);
                isShowBtn();
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
                super.onClickStartThumb(url, objects);
            }


        });

        // Simulates a tap on the start button so playback begins without user input.
        videoPlayer.getStartButton().performClick();

        // Stretches the player's top bar to full width and gives it fixed padding.
        RelativeLayout.LayoutParams lpTop = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoPlayer.getTopView().setLayoutParams(lpTop);
        videoPlayer.getTopView().setPadding(0, 25, 20, 20);
    }

    /**
     * Does nothing when the button is already showing, so a running pulse is not restarted.
     */
    public void isShowBtn() {
        if(btn_download.getVisibility()==View.GONE) {
            btn_download.setVisibility(View.VISIBLE);
            btn_download.startAnimation(scaleBtn());
        }
    }

    /**
     * Checks the path first: an empty path or one that is not a web URL ends here with a toast,
     * and no loading popup is shown.
     */
    public void startDownLoad(final ReporterItemBean adBean) {
        if (StringUtils.isNull(adBean.getPath())) {
            Toast.makeText(this, "哎呀,迷路了!", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Patterns.WEB_URL.matcher(adBean.getPath()).matches()) {
            Toast.makeText(this, "链接地址不合法", Toast.LENGTH_SHORT).show();
            return;
        }

        final String url = adBean.getPath();
        PopLoading.getInstance().show(VideoActivity.this);
        String[] split = url.split("/");
        String path = getCacheDir().getPath();
        String fileName = split == null ? "privalio.apk" : split[split.length - 1];
        final File file = new File(path + File.separator + fileName);
        // Any file already in the cache directory under that name is treated as downloaded and
        // opened at once.
        if (file.exists()) {
            PopLoading.getInstance().hide(VideoActivity.this);
            // The bean is saved as JSON under "file_msg" before the file is opened. The download
            // branch does the same.
            SharedPreference.setStringPreference("file_msg", GsonUtils.toJson(adBean));
            StringUtils.openFile(VideoActivity.this, file, adBean);
        } else {
            // FileCallBack writes the body to the cache directory under fileName. Progress updates
            // drive the loading popup, and both success and error hide it.
            OkHttpUtils.get().url(url).build().execute(new FileCallBack(path, fileName) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    PopLoading.getInstance().hide(VideoActivity.this);
                    Toast.makeText(VideoActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(File response, int id) {
                    PopLoading.getInstance().hide(VideoActivity.this);
                    Map<String, String> params = new HashMap<>();
                    params.put("itemId", adBean.getItemId() + "");
                    params.put("name", adBean.getName() + "");
                    params.put("path", adBean.getPath() + "");
                    params.put("icon", adBean.getTargetIcon() + "");
                    params.put("type", adBean.getTargetType()+"");
                    StringUtils.stasticEvent(VideoActivity.this, "video_look_download", params);
                    SharedPreference.setStringPreference("file_msg", GsonUtils.toJson(adBean));
                    StringUtils.openFile(VideoActivity.this, response, adBean);
                }

                @Override
                public void inProgress(int progress, long total, int id) {
                    super.inProgress(progress, total, id);
                    PopLoading.getInstance().setProgress(progress);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Returns early when GSYVideoManager leaves a full-window player, so that back press does
        // not also close the activity.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // The player is paused before the base class and page analytics are paused. onResume
        // mirrors this order.
        videoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        MobclickAgent.onPageEnd("video"); //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        videoPlayer.getCurrentPlayer().onVideoResume();
        super.onResume();
        MobclickAgent.onPageStart("video"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Watch time is reported before the player is released, while the position can still be
        // read. scaleBtn rebuilds the animation first if it was never created.
        staticLength();
        scaleBtn().cancel();
        videoPlayer.getCurrentPlayer().release();
        super.onDestroy();

    }


    @Override
    public void finish() {
        // Every way of closing, through back_layout or a system back press, returns RESULT_OK to
        // the caller.
        setResult(RESULT_OK);
        super.finish();
    }

    public void staticLength() {
        if (videoPlayer != null) {
            // Current playback position in milliseconds, formatted by DateUtils.
            long time = videoPlayer.getGSYVideoManager().getCurrentPosition();
            Map<String, String> params = new HashMap();
            String look_time = DateUtils.formatDate(time);
            String look_url = (String) btn_download.getTag();
            // Joins the watched address taken from the button tag and the formatted time into one
            // value, "地址:<url>#时间:<time>".
            String message = "地址:"+look_url+"#"+"时间:"+look_time;
            params.put("look_time", message);
            params.put("itemId", itemId + "");
            params.put("icon", icon + "");
            StringUtils.stasticEvent(this, "video_look_time", params);
        }
    }

    /**
     * Returns the shared animation, creating it first if it is still null.
     */
    public ScaleAnimation scaleBtn(){
        if(scaleAnimation==null){
            initAnimation();
        }
        return scaleAnimation;
    }
}
