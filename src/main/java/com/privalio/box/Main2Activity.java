/*
 * Runs the home screen: a two-page ViewPager kept in step with a radio-button tab bar, plus a
 * draggable floating window that loops a video above the pages. The page fragments call back into
 * this activity to hand over the APK list, the "mine" mini-program entry, the video info and the
 * scroll position, and these fields decide what later clicks do. Player preparation runs on a
 * worker thread, and the prepared flag gates every attempt to show or resume the window. Tapping
 * the window either downloads an APK into the cache directory and opens it, or launches a mini
 * program, depending on the video's type.
 */
package com.privalio.box;

import android.content.BroadcastReceiver;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Patterns;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.privalio.box.OkHttpUtils.OkHttpUtils;
import com.privalio.box.OkHttpUtils.ResultCallback;
import com.privalio.box.OkHttpUtils.callback.FileCallBack;
import com.privalio.box.adapter.FragAdapter;
import com.privalio.box.data.SharedPreference;
import com.privalio.box.fragment.LeftFragment;
import com.privalio.box.fragment.RightFragment;
import com.privalio.box.impl.OnNumberListener;
import com.privalio.box.impl.OnPageChangedListener;
import com.privalio.box.model.MyBean;
import com.privalio.box.model.ReporterItemBean;
import com.privalio.box.model.RepoterBean;
import com.privalio.box.model.UpdateBean;
import com.privalio.box.model.VideoBean;
import com.privalio.box.utils.GsonUtils;
import com.privalio.box.utils.ScreenUtil;
import com.privalio.box.utils.StringUtils;
import com.privalio.box.utils.UpdateUtils;
import com.privalio.box.utils.ViewUtils;
import com.privalio.box.view.DragButton;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

/**
 * @function 首页模块
 */
public class Main2Activity extends BaseActivity implements View.OnClickListener, OnPageChangedListener, OnNumberListener {
    private ViewPager vp_fragment;
    private RadioGroup rg_tab;
    private RadioButton rb_left, rb_mini, rb_right;
    private List<Fragment> mFragments;
    private LeftFragment leftFragment;
    private RightFragment rightFragment;
    private DragButton fl_layout;
    private MediaPlayer player;
    private SurfaceView float_surface;
    private ImageView iv_blur;
    private ImageView iv_pause;
    /**
     * Set only by the OnPreparedListener in playerHolder; onVisible and onRestart start playback
     * only once it is true.
     */
    private boolean isPrepared;
    private ImageView iv_clear;
    private int currentPostion;//当前视频位置
    private VideoBean mVideoBean;//视频信息
    /**
     * Candidate download entries taken from setApkList; read by installChoiceWithMini when the
     * window is tapped.
     */
    private List<ReporterItemBean> mApkList;
    /**
     * When non-null with enable == 1, the right tab opens this mini program instead of switching
     * pages.
     */
    private MyBean miniPro;
    /**
     * Returned by UpdateUtils when an update download starts; kept so onDestroy can unregister it.
     */
    private BroadcastReceiver receiver;
    private long lastTime;//上次下载点击时间
    /**
     * Becomes true only after videoMsg receives a video with a non-empty path, so the window is
     * never re-shown for a missing video.
     */
    private boolean isShowCK;
    /**
     * Stays 0 until setPlayer first runs, which lets scrollPosition skip its retry check before
     * any preparation has begun.
     */
    private long initTime=0;//播放器初始化时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        //首页统计
        StatService.start(this);
        // Views must be bound first because initData attaches the adapter to vp_fragment and
        // initLister sets listeners on fl_layout and iv_clear.
        initViews();
        initData();
        //上传渠道信息
        uploadChannelInfo();
        initLister();
        //更新
        initUpdate();
    }

    private void initUpdate() {
        // The update check runs only while nothing is cached under this key.
        String time = MyApplication.aCache.getAsString("qu_xiu_xian");
        if (time == null) {
            ApiUrl.update(new ResultCallback<UpdateBean>(this) {
                @Override
                public void onSuccessString(String response, String msg, int code) {
                    super.onSuccessString(response, msg, code);
                    if (code == 200) {
                        System.out.println("更新" + response);
                        UpdateBean wrapperBean = GsonUtils.gson2Bean(response, UpdateBean.class);
                        if (wrapperBean != null) {
                            if (wrapperBean.getWrapper() != null) {
                                UpdateBean.WrapperBean wrapper = wrapperBean.getWrapper();
                                // Only an upgrade flag of 1 with a usable URL starts a download;
                                // an empty URL or the placeholder path does nothing.
                                if (wrapper.getUpgrade() == 1) {
                                    String url = wrapper.getDownloadUrl();
                                    if (StringUtils.isNull(url)) {

                                    } else if (url.contains("/adminid/filename")) {
                                        //占位地址，不下载
                                    } else {
                                        // The returned receiver is stored so it can be
                                        // unregistered in onDestroy.
                                        receiver = UpdateUtils.intoDownloadManager(Main2Activity.this,url);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onResultError(String str) {
                    super.onResultError(str);

                    System.out.println("错误" + str);
                }
            }, Main2Activity.this);
        }
    }

    private void initLister() {
        fl_layout.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
    }

    private void uploadChannelInfo() {
        // Both overrides just defer to the base callback, so the upload result is not used here.
        ApiUrl.postChannelInfo(new ResultCallback(this) {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onSuccessString(String response, String msg, int code) {
                super.onSuccessString(response, msg, code);
            }
        });
    }

    private void initViews() {
        vp_fragment = findViewById(R.id.vp_fragment);
        rg_tab = findViewById(R.id.rg_tab);
        rb_left = findViewById(R.id.rb_left);
        rb_mini = findViewById(R.id.rb_mini);
        rb_right = findViewById(R.id.rb_right);
        fl_layout = findViewById(R.id.fl_layout);
        float_surface = findViewById(R.id.float_surface);
        iv_blur = findViewById(R.id.iv_blur);
        iv_pause = findViewById(R.id.iv_pause);
        iv_clear = findViewById(R.id.iv_clear);
        //屏幕宽度
        int displayWidth = ScreenUtil.getDisplayWidth();
        // Width is two fifths of the screen and height two thirds of that, using integer division;
        // for a 1080 px screen, 1080/5*2 = 432 and 432/9*6 = 288.
        int w = displayWidth / 5 * 2;
        int h = w / 9 * 6;
        // The frame, the surface and the cover image get the same size so the cover lies exactly
        // over the video.
        ViewUtils.setViewSize(fl_layout, h, w);
        ViewUtils.setViewSize(float_surface, h, w);
        ViewUtils.setViewSize(iv_blur, h, w);
        rb_left.setOnClickListener(this);
        rb_right.setOnClickListener(this);
        rb_mini.setOnClickListener(this);
        setCompDrawables(R.mipmap.ic_main, rb_left, true, 90);
        setCompDrawables(R.mipmap.ic_unmine, rb_right, false, 60);
    }

    private void initData() {
        player = new MediaPlayer();
        mFragments = new ArrayList<>();
        leftFragment = new LeftFragment();
        rightFragment = new RightFragment();
        // An empty Bundle is set up front so setApkList can write into the arguments before the
        // fragment is shown.
        rightFragment.setArguments(new Bundle());
        mFragments.add(leftFragment);
        mFragments.add(rightFragment);
        FragAdapter fragAdapter = new FragAdapter(getSupportFragmentManager(), mFragments);
        vp_fragment.setAdapter(fragAdapter);
        vp_fragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Takes the group's child at the page index as that page's button, so a swipe and
                // the tab bar stay in step.
                RadioButton radioButton = (RadioButton) rg_tab.getChildAt(position);
                radioButton.setChecked(true);
                StringUtils.setComDrawablesWithPageIndex(getApplicationContext(), position, rb_left, rb_right);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setCurrent(int position) {
        // Switches without animation and refreshes the tab icons, because a programmatic switch
        // still needs the icon update done in onPageSelected.
        vp_fragment.setCurrentItem(position, false);
        StringUtils.setComDrawablesWithPageIndex(getApplicationContext(), position, rb_left, rb_right);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_layout:
                ReporterItemBean adBean;
                // Any tap on the window toggles playback first, showing the pause icon while
                // paused, before it handles the download or mini-program action.
                if (player.isPlaying()) {
                    iv_pause.setVisibility(View.VISIBLE);
                    player.pause();
                } else {
                    iv_pause.setVisibility(View.GONE);
                    player.start();
                }
                if (mVideoBean != null) {
                    if (mVideoBean.getType() == 0) {
                        //点击弹窗下载
                        StatService.onEvent(this, "window_download", "窗口下载", 1);
                        // If the video's own package is not installed, the download target is
                        // built from the video itself; otherwise a different entry is chosen from
                        // mApkList.
                        if (!StringUtils.isAvilible(this, mVideoBean.getPackageName())) {
                            adBean = getDefault(mVideoBean);
                        } else {
                            adBean = StringUtils.installChoiceWithMini(mApkList, this,false);
                        }
                        excuteDownload(adBean);
                    } else {
                        //点击弹窗小程序
                        StatService.onEvent(this, "window_open_mini", "窗口跳转小程序", 1);
                        //小程序跳转
                        StringUtils.openMiNi(mVideoBean.getYsId(), mVideoBean.getDownloadUrl(), this);
                    }
                } else {
                    //窗口下载
                    StatService.onEvent(this, "window_download", "窗口下载", 1);
                    // With no video info, the tap always falls back to choosing an entry from
                    // mApkList.
                    adBean = StringUtils.installChoiceWithMini(mApkList, this,false);
                    excuteDownload(adBean);
                }
                break;
            case R.id.rb_left:
                setCurrent(0);
                break;
            case R.id.rb_right:
                if(miniPro!=null){
                    if(miniPro.getEnable()==1){
                        // When the mini program is enabled, the pager is forced back to the left
                        // page and the tab is unchecked before launching, so the right page is
                        // never left selected.
                        if(rb_right.isChecked()){
                            rb_right.setChecked(false);
                            rb_left.setChecked(true);
                            setCurrent(0);
                        }
                        StringUtils.openMiNi(miniPro.getYsId()+"",miniPro.getPath(),this);
                    }else {
                        setCurrent(1);
                    }
                }else {
                    setCurrent(1);
                }
                break;
            case R.id.iv_clear:
                if(player.isPlaying()){
                    player.pause();
                }
                fl_layout.setVisibility(View.GONE);
                StatService.onEvent(this, "close_video", "关闭窗口", 1);
                // Hands the current scroll position back to the left fragment so it can resume
                // from there.
                leftFragment.setLastPosition(currentPostion);
                break;
        }
    }

    public void excuteDownload(ReporterItemBean adBean) {
        // A null entry, such as when no candidate could be chosen, is silently ignored.
        if (adBean != null) {
            // 防止重复点击
            long ctime = System.currentTimeMillis();
            // Clicks within 2 s of the last accepted one are dropped, and lastTime moves only on
            // accepted clicks; with an accept at t=0, a click at 1500 ms is ignored and one at
            // 2100 ms goes through.
            if (ctime - lastTime > 2000) {
                startDownLoad(adBean);
                lastTime = ctime;
            }
        }
    }

    public void setCompDrawables(int drawId, RadioButton btn, boolean negative, int imageSize) {
        Drawable drawable = ContextCompat.getDrawable(this, drawId);
        // The icon is drawn as an imageSize square in the top slot; -30 or 8 is passed as the
        // second margin argument depending on negative.
        drawable.setBounds(0, 0, imageSize, imageSize);
        btn.setCompoundDrawables(null, drawable, null, null);
        ViewUtils.setViewMargin(btn, 0, negative ? -30 : 8, 0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 页面时长统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面时长统计
        MobclickAgent.onPause(this);
    }

    @Override
    public void setApkList(RepoterBean mBean, int downType) {
        // The list is replaced only when both the bean and its data are present, but the bean,
        // even null, is always written to the right fragment's arguments.
        if (mBean != null) {
            if (mBean.getData() != null) {
                mApkList = mBean.getData().getApkList();
            }
        }
        if (rightFragment != null) {
            Bundle bundle = rightFragment.getArguments();
            // Recreates the arguments if they are missing, so the put calls below never act on a
            // null Bundle.
            if (bundle == null) {
                rightFragment.setArguments(new Bundle());
            }
            rightFragment.getArguments().putSerializable("apk", mBean);
            rightFragment.getArguments().putSerializable("downType", downType);
        }
    }

    @Override
    public void mineMiniPro(RepoterBean mData) {//我的小程序
        if (mData != null) {
            if (mData.getData() != null) {
                // Stores the entry that the right tab and onRestart consult to decide between
                // opening the mini program and switching pages.
                miniPro = mData.getData().getMineMiniPro();
                if (miniPro != null) {
                    if (miniPro.getEnable() == 1) {
                    }

                }
            }
        }
    }

    @Override
    public void onVisible() {//窗口
        // The window is brought back only if a video was delivered and prepared, it is currently
        // hidden and the player is not playing.
        if (isShowCK&&isPrepared) {
            if (fl_layout.getVisibility() == View.GONE) {
                if (player != null && !player.isPlaying()) {
                    player.start();
                    iv_pause.setVisibility(View.GONE);
                    fl_layout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void scrollPosition(int position) {//位置
        this.currentPostion = position;
        // If preparation started more than 10 s ago and still has not finished, the player is
        // discarded and preparation starts again; since setPlayer resets initTime, the next retry
        // waits another 10 s.
        if (initTime != 0) {
            long currentTime = System.currentTimeMillis();
            long time = currentTime - initTime;
            if (time > 10 * 1000) {
                if (!isPrepared) {
                    if (player != null) {
                        player.release();
                        player = null;
                    }
                    setPlayer();
                }
            }
        }
    }

    @Override
    public void showLoading(final boolean show) {
        // Posted to the UI thread because callers may run on background threads and the loading
        // popup touches views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!show) {
                    PopLoading.getInstance().hide(Main2Activity.this);
                } else {
                    PopLoading.getInstance().show(Main2Activity.this);
                }
            }
        });
    }

    @Override
    public void videoMsg(VideoBean videoBean) {//视频信息
        if (this == null) {
            return;
        }
        mVideoBean = videoBean;
        // A null video or an empty path hides the window and leaves isShowCK false.
        if (mVideoBean != null && !StringUtils.isNull(mVideoBean.getPath())) {
            isShowCK=true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (!isDestroyed()) {
                    Glide.with(this).load(mVideoBean.getIcon()).into(iv_blur);
                }
            } else {
                if (this != null) {
                    Glide.with(this).load(mVideoBean.getIcon()).into(iv_blur);
                }
            }
            //后台准备播放器
            if (this != null) {
                PopLoading.getInstance().hide(this);
                // setPlayer runs on a two-thread pool that is shut down right after the single
                // task is queued, so the activity thread is not held up by setDataSource.
                ExecutorService fixedThreadPool = Executors.newFixedThreadPool(2);
                fixedThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        setPlayer();
                    }
                });
                fixedThreadPool.shutdown();
            }
        } else {
            fl_layout.setVisibility(View.GONE);
        }
    }

    public void setPlayer() {
        // The timestamp is taken before preparation so scrollPosition can measure how long
        // preparation has been pending.
        initTime = System.currentTimeMillis();
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(this, Uri.parse(mVideoBean.getPath()));
            // Preparation is asynchronous; isPrepared flips only when the listener registered in
            // playerHolder fires.
            player.prepareAsync();
            playerHolder();
        } catch (Exception e) {
            // Any failure, such as a bad path or a null mVideoBean, is only printed, so isPrepared
            // stays false and scrollPosition may retry later.
            e.printStackTrace();
        }
    }

    public void playerHolder() {
        SurfaceHolder holder = float_surface.getHolder();
        // The surface callback attaches the current player to the surface once the surface exists.
        holder.addCallback(new MyCallBack());
        if (player != null) {
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrepared = true;
                    // Looping is turned on once ready so the floating video replays continuously.
                    player.setLooping(true);
                }
            });
        }
    }

    public ReporterItemBean getDefault(VideoBean mVideoBean) {
        // Builds a download entry from the video itself, with fixed name, id and type values, for
        // when the video's package is not installed.
        ReporterItemBean adBean = new ReporterItemBean();
        adBean.setName("窗口下载");
        adBean.setPath(mVideoBean.getDownloadUrl());
        adBean.setItemId("ck001");
        adBean.setTargetName("窗口下载");
        adBean.setTargetIcon(mVideoBean.getIcon());
        adBean.setConnectId("ck001");
        adBean.setTargetType("3");
        adBean.setPosition(0);
        adBean.setType(0);
        adBean.setPackageName(mVideoBean.getPackageName());
        return adBean;
    }

    //声明一个内部类，并且实现SurfeceHolder.Callback接口

    private class MyCallBack implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            //绑定媒体播放器
            if (player != null) {
                // Without this binding the player would have no surface to render to.
                player.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Losing the surface pauses playback, hides the window, saves the scroll position and
            // detaches the display.
            try {
                if (player != null) {
                    if (player.isPlaying()) {
                        player.pause();
                    }
                }
                fl_layout.setVisibility(View.GONE);
                leftFragment.setLastPosition(currentPostion);
                if (player != null) {
                    player.setDisplay(null);
                }
            } catch (IllegalStateException e) {
                // If a player call throws because of its state, the player is stopped and reset
                // and marked unprepared, so the window stays hidden until a new preparation
                // succeeds.
                fl_layout.setVisibility(View.GONE);
                player.stop();
                player.reset();
                isPrepared = false;
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (vp_fragment != null) {
            if (miniPro != null) {
                // Returning to the activity with the mini program enabled puts the left page back
                // in front.
                if (miniPro.getEnable() == 1) {
                    setCurrent(0);
                }
            }
        }
        // Same resume conditions as onVisible: a delivered, prepared video and a hidden, idle
        // window.
        if (isShowCK) {
            if (isPrepared) {
                if (fl_layout.getVisibility() == View.GONE) {
                    if (!player.isPlaying()) {
                        player.start();
                        fl_layout.setVisibility(View.VISIBLE);
                        iv_pause.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released and nulled so that no later callback uses a released instance.
        if (player != null) {
            player.release();
            player = null;
        }

        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onDownload(ReporterItemBean adBean) {
        excuteDownload(adBean);
    }

    //下载
    public void startDownLoad(final ReporterItemBean adBean) {
        // Missing or malformed links are rejected with a toast before the loading popup is shown.
        if (StringUtils.isNull(adBean.getPath())) {
            Toast.makeText(this, getString(R.string.lost_road), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Patterns.WEB_URL.matcher(adBean.getPath()).matches()) {
            Toast.makeText(this, getString(R.string.link_error), Toast.LENGTH_SHORT).show();
            return;
        }

        String url = adBean.getPath();
        PopLoading.getInstance().show(this);
        String[] strings = url.split("/");
        String path = getCacheDir().getPath();
        if (strings != null && strings.length > 0) {
            String fileName;
            if (strings == null) {
                fileName = "privalio.apk";
            } else {
                fileName = strings[strings.length - 1];
            }
            File filePath = new File(path + File.separator + fileName);
            // A file already in the cache is opened directly without downloading again; either way
            // the entry's JSON is saved under "file_msg" before opening.
            if (filePath.exists()) {
                PopLoading.getInstance().hide(this);
                SharedPreference.setStringPreference("file_msg", GsonUtils.toJson(adBean));
                StringUtils.openFile(this, filePath, adBean);
                return;
            }else {
                OkHttpUtils.get().url(url).build().execute(new FileCallBack(path, fileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        PopLoading.getInstance().hide(Main2Activity.this);
                        Toast.makeText(Main2Activity.this, "下载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        PopLoading.getInstance().hide(Main2Activity.this);
                        //安装APK
                        StatService.onEvent(Main2Activity.this, "window_success", "窗口下载成功", 1);
                        SharedPreference.setStringPreference("file_msg", GsonUtils.toJson(adBean));
                        StringUtils.openFile(Main2Activity.this, response, adBean);
                    }

                    @Override
                    public void inProgress(int progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Download progress is shown in the same popup that was opened before the
                        // request.
                        PopLoading.getInstance().setProgress(progress);
                    }
                });
            }
        } else {
            Toast.makeText(Main2Activity.this, getString(R.string.link_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only responses to a mini-program launch are read.
        if (baseResp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp resp = ((WXLaunchMiniProgram.Resp) baseResp);
            String extMsg = resp.extMsg;
        }
    }

    @Override
    public void lockScreen(int orientation) {
        super.lockScreen(orientation);
    }
}
